package com.draviria.crashreport;

/**
 * Category attached to a handled exception sent to the crash logger.
 */
public enum LogEventType {
	DATABASE_COPY_ERROR,
	DATABASE_STATE_ERROR,
	INCONSISTENT_BORDER_ERROR,
	INCONSISTENT_DATA_ERROR,
	IN_APP_PURCHASE,
	PLAN_PURCHASE_ERROR;
}
