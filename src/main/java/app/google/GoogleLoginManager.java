package app.google;

import com.zalnovio.sdk.AwInSDK;

/**
 * Play Games sign-in, through Google Sign-In's games options (AwInSDK.onActivityResult routes only code 869 to Google).
 */
public final class GoogleLoginManager {
    public static void login(int mode) {
        GoogleSignInHelper.start(AwInSDK.mActivity, mode, true);
    }
}
