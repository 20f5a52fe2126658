/*
 * Builds Facebook share content for a link, a bitmap or an image URL. It then opens a ShareDialog
 * on the current activity, on the main looper. The dialog's success, cancel or error is forwarded
 * to the SDK's share callback, which is read again at the moment each answer arrives.
 */
package app.facebook;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.renvino.util.MainLooper;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.FacebookShareCallback;

/**
 * Facebook sharing: kind 1 a link, 2 a bitmap, 3 an image URL. AwInSDK sets up initialized and callbackManager.
 */
public final class FacebookShareManager {
    public static boolean initialized;
    public static CallbackManager callbackManager;

    public static void share(int kind, String url, Bitmap bitmap) {
        ShareContent content;
        switch (kind) {
            case 1:
                content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
                break;
            case 2:
                content = new SharePhotoContent.Builder().addPhoto(new SharePhoto.Builder().setBitmap(bitmap).build()).build();
                break;
            case 3:
                content = new SharePhotoContent.Builder().addPhoto(new SharePhoto.Builder().setImageUrl(Uri.parse(url)).build()).build();
                break;
            // Any kind other than 1 to 3 returns without opening a dialog or calling the share
            // callback.
            default:
                return;
        }
        // The content is built on the calling thread; only creating and showing the dialog move to
        // the main looper.
        MainLooper.getInstance().post(() -> {
            ShareDialog dialog = new ShareDialog(AwInSDK.mActivity);
            dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    // The callback is read when the result arrives, so a callback set or cleared
                    // after share() was called still applies.
                    FacebookShareCallback cb = AwInSDK.facebookShareCallback;
                    if (cb != null) {
                        cb.onFacebookShareSuccess();
                    }
                }

                @Override
                public void onCancel() {
                    FacebookShareCallback cb = AwInSDK.facebookShareCallback;
                    if (cb != null) {
                        cb.onFacebookShareCancel();
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    // The Facebook error message is passed on as is and may be null.
                    FacebookShareCallback cb = AwInSDK.facebookShareCallback;
                    if (cb != null) {
                        cb.onFacebookShareError(error.getMessage());
                    }
                }
            });
            dialog.show(content);
        });
    }
}
