// Stand-in for AIHelp's net.aihelp.config.UserConfig.
package net.aihelp.config;

public final class UserConfig {
    public String userId;
    public String userName;
    public String userTags;
    public String serverId;
    public String customData;

    public static final class Builder {
        private final UserConfig c = new UserConfig();

        public Builder setUserId(String v) {
            c.userId = v;
            return this;
        }

        public Builder setUserName(String v) {
            c.userName = v;
            return this;
        }

        public Builder setUserTags(String v) {
            c.userTags = v;
            return this;
        }

        public Builder setServerId(String v) {
            c.serverId = v;
            return this;
        }

        public Builder setCustomData(String v) {
            c.customData = v;
            return this;
        }

        public UserConfig build() {
            return c;
        }
    }
}
