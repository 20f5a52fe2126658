// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignInOptions: the plain or the games
// sign-in, and the server client id for which an id token or a server auth code is asked.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null, false);
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(true, null, false);

    final boolean games;
    final String serverClientId;
    final boolean serverAuthCode;

    private GoogleSignInOptions(boolean games, String serverClientId, boolean serverAuthCode) {
        this.games = games;
        this.serverClientId = serverClientId;
        this.serverAuthCode = serverAuthCode;
    }

    public static final class Builder {
        private final boolean games;
        private String serverClientId;
        private boolean serverAuthCode;

        public Builder(GoogleSignInOptions base) {
            games = base.games;
            serverClientId = base.serverClientId;
            serverAuthCode = base.serverAuthCode;
        }

        /**
         * Only the client id is stored, with no id-token flag, and a later call with another id
         * overwrites it, while the SDK rejects two different server client ids.
         */
        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            serverAuthCode = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(games, serverClientId, serverAuthCode);
        }
    }
}
