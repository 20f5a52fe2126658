// Stand-in for Play In-App Review's com.google.android.play.core.review.ReviewInfo (holds nothing).
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
