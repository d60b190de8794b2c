package com.draviria.crashreport;

/**
 * Uncaught-exception hook installed by the host: logs the crash and marks the session closed by
 * a crash before the process dies. handleException logs a non-fatal one.
 */
public interface ICustomExceptionHandler extends Thread.UncaughtExceptionHandler {

	public void handleException(Throwable t);

	public void registerGameClosed();
}
