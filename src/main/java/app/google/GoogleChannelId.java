package app.google;

/** The server's id of its Google Play pay channel, from the SDK config; sent as "channel" with PAY_GOOGLE orders. */
public final class GoogleChannelId {
    public static volatile String value = "";
}
