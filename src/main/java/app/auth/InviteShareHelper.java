/*
 * Shares an invite URL through the SDK's Facebook URL share, or reports why it can't to the share
 * callback, if one is set.
 */
package app.auth;

import com.renvino.util.Kits;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;

import app.facebook.FacebookConfig;

/**
 * Shares the invite link the server made for an invite code on Facebook.
 */
public class InviteShareHelper {
    private final String extraInfo;

    public InviteShareHelper(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void share(String url) {
        LogTool.d("invite " + extraInfo + ": " + url);
        // An empty URL is checked first, so it wins over a disabled Facebook; a null reason means
        // both checks passed.
        String reason = Kits.Empty.check(url) ? "invite url is empty" : !FacebookConfig.enabled ? "facebook disabled" : null;
        if (reason == null) {
            AwInSDK.getInstance().shareFacebookUrl(url);
        } else if (AwInSDK.facebookShareCallback != null) {
            AwInSDK.facebookShareCallback.onFacebookShareError(reason);
        }
    }
}
