package app.state;

/**
 * Whether an activity of the app is in the foreground (set by the activity lifecycle callbacks).
 */
public final class AppState {
    public static volatile boolean active;
}
