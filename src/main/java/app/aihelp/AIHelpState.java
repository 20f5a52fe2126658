package app.aihelp;

/** AIHelp is usable only when the SDK config enables it (disabled false) and its init has finished (initialized). */
public final class AIHelpState {
    public static volatile boolean disabled = true;
    public static volatile boolean initialized;
}
