/*
 * Keeps one Application in a static field. get, getContext and getApplication all return that same
 * object, so each of them returns null until init has run.
 */
package app.core;

import android.app.Application;
import android.content.Context;

/**
 * The one holder of the application context, set by InitApplication.onCreate.
 */
public final class AppContext {

    private static Application application;

    private AppContext() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Context get() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }
}
