package development.apps.ru.newtomorrow.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
