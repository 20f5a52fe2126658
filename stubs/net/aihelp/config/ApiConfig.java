// Stand-in for AIHelp's net.aihelp.config.ApiConfig.
package net.aihelp.config;

public final class ApiConfig {
    public String entranceId;
    public String welcomeMessage;

    public static final class Builder {
        private final ApiConfig c = new ApiConfig();

        public Builder setEntranceId(String entranceId) {
            c.entranceId = entranceId;
            return this;
        }

        public Builder setWelcomeMessage(String welcomeMessage) {
            c.welcomeMessage = welcomeMessage;
            return this;
        }

        public ApiConfig build() {
            return c;
        }
    }
}
