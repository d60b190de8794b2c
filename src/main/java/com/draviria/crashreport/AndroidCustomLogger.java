package com.draviria.crashreport;

import com.crittercism.app.Crittercism;
import com.draviria.Log.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Android crash logger. Breadcrumbs and custom data are kept in memory (the last MAX_BREADCRUMBS
 * lines) and written to the log; a handled exception is logged with its type, the custom data
 * and the breadcrumbs so far, and handed to the crash reporter.
 */
public class AndroidCustomLogger implements ICustomLogger {
	private static final String TAG = "CUSTOM_LOGGER";
	private static final int MAX_BREADCRUMBS = 50;

	private static AndroidCustomLogger instance;

	private final List<String> breadcrumbs = new ArrayList<String>();
	private final Map<String, String> customData = new LinkedHashMap<String, String>();

	private AndroidCustomLogger() {
	}

	public static synchronized AndroidCustomLogger getInstance() {
		if (instance == null) {
			instance = new AndroidCustomLogger();
		}
		return instance;
	}

	@Override
	public void handleException(Exception e) {
		handleException(e, null);
	}

	@Override
	public synchronized void handleException(Exception e, LogEventType type) {
		String message = "Handled exception" + (type != null ? " [" + type + "]" : "")
				+ " data=" + customData + " breadcrumbs=" + breadcrumbs;
		if (e != null) {
			Log.e(TAG, message, e);
			Crittercism.logHandledException(e);
		} else {
			Log.e(TAG, message);
		}
	}

	@Override
	public synchronized void log(String text) {
		breadcrumbs.add(text);
		if (breadcrumbs.size() > MAX_BREADCRUMBS) {
			breadcrumbs.remove(0);
		}
		Log.d(TAG, text);
	}

	@Override
	public synchronized void logKeyValuePair(String key, String value) {
		customData.put(key, value);
	}

	@Override
	public void initCustomData(String userId, String level, String payerFlag) {
		logKeyValuePair("user_id", userId);
		logKeyValuePair("level", level);
		logKeyValuePair("payer_flag", payerFlag);
	}
}
