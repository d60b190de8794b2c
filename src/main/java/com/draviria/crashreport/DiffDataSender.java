package com.draviria.crashreport;

import com.draviria.Log.Log;
import com.draviria.util.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps debug copies of server data in the app's private files folder, for crash reports: the
 * last user diff, and a running expansion log.
 */
public class DiffDataSender {
	private static final String TAG = "DIFF_DATA_SENDER";
	private static final String EXPANSION_DEBUG_FILE = "expansion_debug.txt";
	private static final String DIFF_DATA_FILE_PREFIX = "diff_data_";

	/**
	 * Writes the diff text of the user to its own file, replacing the previous copy.
	 */
	public static void saveDiffDataLocal(String userId, String diffData) {
		File dir = getDirectory();
		if (dir == null || diffData == null) {
			return;
		}
		writeFile(new File(dir, DIFF_DATA_FILE_PREFIX + userId + ".txt"), diffData, false);
	}

	/**
	 * Appends text to the expansion debug file.
	 */
	public static void saveExpansionDebugData(String data) {
		File dir = getDirectory();
		if (dir == null || data == null) {
			return;
		}
		writeFile(new File(dir, EXPANSION_DEBUG_FILE), data, true);
	}

	/**
	 * Replaces the expansion debug file with the given text.
	 */
	public static void refreshExpansionDebugFile(String data) {
		File dir = getDirectory();
		if (dir == null) {
			return;
		}
		writeFile(new File(dir, EXPANSION_DEBUG_FILE), data == null ? "" : data, false);
	}

	/**
	 * The expansion debug file's text, or "" when there is none.
	 */
	public static String getExpansionDebugData() {
		File dir = getDirectory();
		if (dir == null) {
			return "";
		}
		File file = new File(dir, EXPANSION_DEBUG_FILE);
		if (!file.exists()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(data, 0, read, "UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "Unable to read " + file, e);
			return "";
		} finally {
			close(in);
		}
	}

	private static File getDirectory() {
		if (Utilities.getContext() == null) {
			return null;
		}
		return Utilities.getContext().getFilesDir();
	}

	private static void writeFile(File file, String data, boolean append) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file, append);
			out.write(data.getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e(TAG, "Unable to write " + file, e);
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
