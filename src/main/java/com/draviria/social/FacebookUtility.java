package com.draviria.social;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Facebook helpers.
 */
public class FacebookUtility {
	private static final Uri ATTRIBUTION_ID_CONTENT_URI = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");
	private static final String ATTRIBUTION_ID_COLUMN_NAME = "aid";

	/**
	 * The attribution id the Facebook app publishes, or null when the app (or the id) is not
	 * there.
	 */
	public static String getAttributionId(ContentResolver contentResolver) {
		Cursor cursor = contentResolver.query(ATTRIBUTION_ID_CONTENT_URI, new String[] { ATTRIBUTION_ID_COLUMN_NAME }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(cursor.getColumnIndex(ATTRIBUTION_ID_COLUMN_NAME));
		} finally {
			cursor.close();
		}
	}
}
