package com.draviria.crashreport;

/**
 * Uncaught-exception hook installed by the host: logs the crash and marks the session closed by
 * a crash before the process dies.
 */
public interface ICustomExceptionHandler extends Thread.UncaughtExceptionHandler {
}
