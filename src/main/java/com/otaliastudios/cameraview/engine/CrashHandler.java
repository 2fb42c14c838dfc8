package com.otaliastudios.cameraview.engine;

import com.fennotro.data.Application;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's handler for uncaught exceptions (kind 1): the crash is recorded, then handed to the
 * handler that was installed before the app's.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final int kind;
    public final Object host;

    public CrashHandler(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Application application = (Application) this.host;
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (application.defaultHandler != null) {
            application.defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
