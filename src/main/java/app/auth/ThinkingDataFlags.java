package app.auth;

/**
 * ThinkingData switch: stays disabled until init starts TDAnalytics for a config that enables it.
 */
public final class ThinkingDataFlags {
    public static volatile boolean disabled = true;
}
