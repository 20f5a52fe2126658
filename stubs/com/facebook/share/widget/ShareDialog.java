// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: starts the share screen for request code 64207
// with the content as extras, and answers from the result Intent (RESULT_CANCELED -> cancel, extra "error" -> error,
// else success).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

/**
 * Only the last photo's bitmap and URL reach the Intent, since each photo writes the same two
 * extras; the SDK shares every photo.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (error != null) {
                callback.onError(new FacebookException(error));
            } else {
                callback.onSuccess(new Sharer.Result());
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent("com.facebook.SHARE");
        if (content instanceof ShareLinkContent) {
            intent.putExtra("content_url", ((ShareLinkContent) content).getContentUrl());
        } else if (content instanceof SharePhotoContent) {
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                if (photo.getBitmap() != null) {
                    intent.putExtra("bitmap", photo.getBitmap());
                }
                if (photo.getImageUrl() != null) {
                    intent.putExtra("image_url", photo.getImageUrl());
                }
            }
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
