package com.draviria.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP helpers of the server layer. A request with post data is a form POST, otherwise a GET.
 */
public class Utility {
	static final int CONNECT_TIMEOUT_MS = 15000;
	static final int READ_TIMEOUT_MS = 30000;

	/**
	 * Status and body of one HTTP exchange.
	 */
	static class HttpReply {
		final int status;
		final String body;

		HttpReply(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	/**
	 * The whole body of the URL's reply. A reply other than 200 is an IOException, as is a failed
	 * connection.
	 */
	public static String readFromUrl(String url, String postData) throws IOException {
		HttpReply reply = request(url, postData);
		if (reply.status != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + reply.status + " from " + url);
		}
		return reply.body;
	}

	/**
	 * Sends the request and reads the reply whatever its status. Only a failed connection, send
	 * or read throws.
	 */
	static HttpReply request(String url, String postData) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(encodeUnsafe(url)).openConnection();
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			connection.setUseCaches(false);
			if (postData != null) {
				byte[] data = postData.getBytes("UTF-8");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				connection.setFixedLengthStreamingMode(data.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} else {
				connection.setRequestMethod("GET");
			}
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			return new HttpReply(status, in == null ? "" : readFully(in));
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The URL with what a request line cannot carry (spaces, controls, non-ASCII and the unsafe
	 * marks) percent-encoded as UTF-8; the rest, escapes already made included, as it is.
	 */
	static String encodeUnsafe(String url) throws IOException {
		StringBuilder encoded = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			if (b <= ' ' || b == 0x7f || "\"<>\\^`{|}".indexOf(b) >= 0) {
				encoded.append(String.format("%%%02X", b & 0xff));
			} else {
				encoded.append((char) b);
			}
		}
		return encoded.toString();
	}

	static String readFully(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
