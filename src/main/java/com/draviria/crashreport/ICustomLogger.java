package com.draviria.crashreport;

/**
 * Crash-report logger: handled exceptions, breadcrumb lines and custom key/value data that go
 * with a crash report.
 */
public interface ICustomLogger {

	public void handleException(Exception e);

	public void handleException(Exception e, LogEventType type);

	public void log(String text);

	public void logKeyValuePair(String key, String value);

	public void initCustomData(String userId, String level, String payerFlag);
}
