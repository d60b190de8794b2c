// Stand-in for the json-io fork's reader (com.cedarsoftware.util.io.android.JsonReader): hands on to the
// served json-io 2.9.4 (com.cedarsoftware.util.io.JsonReader.jsonToJava), which does the work.
package com.cedarsoftware.util.io.android;

import java.io.IOException;

public class JsonReader {

	/**
	 * Reads JSON with json-io "@type" keys into the objects it names.
	 *
	 * @param debug when true, a failure's message carries the JSON that could not be read
	 * @throws RuntimeException when json-io cannot read the text
	 */
	public static Object toJava(String json, boolean debug) {
		try {
			return com.cedarsoftware.util.io.JsonReader.jsonToJava(json);
		} catch (IOException e) {
			throw new RuntimeException(debug ? "Unable to read JSON: " + json : "Unable to read JSON", e);
		}
	}
}
