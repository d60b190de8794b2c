// Stand-in for the Crittercism crash-reporting SDK (com.crittercism.app.Crittercism).
// No crash-reporting service here: handled exceptions are not recorded or sent.
package com.crittercism.app;

public class Crittercism {

	public static void logHandledException(Throwable t) {
	}
}
