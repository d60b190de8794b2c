/*
 * Application subclass that carries the ACRA crash-report settings: where reports are sent and
 * which fields they include.
 */
package com.velvivia.garfield;

import android.app.Application;

import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

/**
 * Logcat arguments attach the last 400 log lines with timestamps.
 */
@ReportsCrashes(formKey = "",
formUri = KiwiApplication.SERVER_LOGGER_URL, logcatArguments = { "-t", "400", "-v", "time" }, customReportContent = { 
        ReportField.APP_VERSION_NAME, 
        ReportField.ANDROID_VERSION,
        ReportField.PHONE_MODEL,
        ReportField.CUSTOM_DATA,
        ReportField.STACK_TRACE,
        ReportField.LOGCAT
        })
public class KiwiApplication extends Application {

    public static final String SERVER_LOGGER_URL = "http://crash-logger.example/logger/log";
}
