/*
 * Handles uncaught exceptions by sending the message plus stack trace to a RemoteLogger with the
 * user id and appending the bare message to logcat.txt in the storage directory. It then passes
 * the exception to the handler that was the default when this object was built.
 */
package com.taldedor.player;

import com.taldedor.player.content.RemoteLogger;
import com.taldedor.player.utils.LoginSession;

import java.io.FileOutputStream;
import java.io.IOException;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    private String prefix;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(String prefix) {
        this.prefix = prefix;
        // Captured at construction, so the object must be built before it is installed as the
        // default handler, as PlayerApp.onCreate does.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable exception) {
        String extraInfo = exception.getMessage();
        StackTraceElement[] exceptionStackTraceElements = exception.getStackTrace();
        if (exceptionStackTraceElements != null) {
            StringBuilder buffer = new StringBuilder();
            for (StackTraceElement traceElement : exceptionStackTraceElements) {
                buffer.append(traceElement.toString()).append(" \n ");
            }
            extraInfo += "\n" + buffer;
        }
        new RemoteLogger(LoginSession.getUserId(), "UncaughtExceptionHandler", extraInfo);
        try (FileOutputStream fObj = new FileOutputStream(PlayerApp.getStorageDir() + "/logcat.txt", true)) {
            // String.valueOf writes "null" for a missing message; the file is opened in append
            // mode.
            String message = String.valueOf(exception.getMessage());
            fObj.write(message.getBytes(), 0, message.getBytes().length);
        } catch (IOException e) {
            e.getMessage();
            PlayerApp.onSafeIoError();
        }
        defaultHandler.uncaughtException(thread, exception);
    }

}
