// Stand-in for the json-io fork's writer (com.cedarsoftware.util.io.android.JsonWriter): hands on to the
// served json-io 2.9.4 (com.cedarsoftware.util.io.JsonWriter.objectToJson), which does the work.
package com.cedarsoftware.util.io.android;

import java.io.IOException;

public class JsonWriter {

	/**
	 * Writes the object as JSON with json-io "@type" keys.
	 *
	 * @throws RuntimeException when json-io cannot write the object
	 */
	public static String toJson(Object object) {
		try {
			return com.cedarsoftware.util.io.JsonWriter.objectToJson(object);
		} catch (IOException e) {
			throw new RuntimeException("Unable to write JSON", e);
		}
	}
}
