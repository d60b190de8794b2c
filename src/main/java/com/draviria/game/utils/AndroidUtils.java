/*
 * Static helpers for searching org.json arrays, reading and writing streams, downloading a URL to
 * a file, sending HTTP POST and GET requests whose responses are not read, turning stack traces
 * into strings and logging memory use. Most helpers catch their own exceptions and print or log
 * them, so on failure callers get null, partial output or nothing rather than an exception.
 */
package com.draviria.game.utils;

import android.os.Debug;

import com.draviria.Log.Log;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidUtils {
	private static String TAG=Config.GAME_NAME+":Utility";
	private static boolean logCrashEvent = false;
	/**
	 * Bytes in one megabyte, 1024 times 1024; divisions by it are integer, so 1572864 bytes is
	 * logged as 1.
	 */
	public static int MB_SIZE = 1048576;
	/**
	 * Returns the first element whose named property equals propertyValue, or null; an element
	 * that is not an object, or lacks the property, throws JSONException, which is printed and
	 * skipped. propertyValue must be non-null.
	 */
	public static JSONObject findByProperty(String propertyName,String propertyValue,JSONArray objArray) {
		for (int i=0; i<objArray.length(); ++i) {
			try {
				JSONObject obj = objArray.getJSONObject(i);
				if (propertyValue.equals(obj.getString(propertyName))) {
					return obj;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Returns the first element equal to value, or null when none matches; JSONException on an
	 * element is printed and the scan continues.
	 */
	public static String findInArray(JSONArray strArray,String value) {
		for (int i=0; i<strArray.length(); ++i) {
			try {
				String str = strArray.getString(i);
				if (str.equals(value)) {
					return str;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Reads in 1 KB chunks until end of stream and decodes with the platform default charset;
	 * after an IOException it returns whatever was read before the failure, and the input stream
	 * is closed in every case.
	 */
	public static String readTextFile (InputStream inputStream) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte buf[] = new byte[1024];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return outputStream.toString();
	}
	
	/**
	 * println adds a line separator after value; both streams are closed, so the caller must not
	 * use os again.
	 */
	public static void writeTextFile (OutputStream os, String value) {
		try {
			PrintStream p = new PrintStream(os);
			p.println (value);
			p.close();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The whole body is buffered in memory before the file is opened, so the file is not touched
	 * unless the download completes; any IOException, including file errors, is logged with the
	 * same network message and swallowed.
	 */
	public static void downloadFile(String url,String filePath){
		try {
			URL u = new URL(url);
			URLConnection c = u.openConnection();
			File file=new File(filePath);
			Log.d(TAG, "download begining");
			Log.d(TAG, "download url:" + url);
			InputStream is = c.getInputStream();
			try {
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while((current=bis.read())!=-1){
				baf.append((byte)current);
			}
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(baf.toByteArray());
			} finally {
				fos.close();
			}
			} finally {
				is.close();
			}
		} catch (IOException e) {
			Log.d(TAG, "Could not connect to network");
		} 

	}
	/**
	 * Only updateServerPost reads this, and it clears the flag after a failed request.
	 */
	public static void setLogCrashEvent(boolean flag) {
		logCrashEvent = flag;
	}

	public static void updateServerPost(String serverUrl, List<NameValuePair> nameValuePairs){
		HttpClient client = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(serverUrl);
		try {
			// Parameters are sent as a URL-encoded form body, the response is ignored, and the
			// client's connection manager is shut down after each call.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			client.execute(httppost);
		} catch (Exception e) {
			if (logCrashEvent) {
				logCrashEvent = false;
			}
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	
	public static void updateServerGet(String serverUrl, List<NameValuePair> nameValuePairs){
		try{
		// Pairs are appended to serverUrl unencoded, so the caller must end it with "?" or "&";
		// for example, "base?" with a=1 and b=2 becomes "base?a=1&b=2" after the trailing "&" is
		// removed.
		String url = new String(serverUrl);
		for(NameValuePair nameValuePair:nameValuePairs){
			url +=nameValuePair.getName()+"=";
			url +=nameValuePair.getValue()+"&";
		}
		if( !nameValuePairs.isEmpty() ){
			// With an empty list the URL is requested unchanged.
			url = url.substring(0,url.length()-1);
		}
		Log.i(TAG,"target url "+url);
		URL tickerServer = new URL(url);
		// The stream is opened to send the request and closed without reading; every exception is
		// ignored.
		BufferedReader in = new BufferedReader(new InputStreamReader(tickerServer.openStream()));
		in.close();
		} catch(Exception ex){
		}
	}
	

	public static String stackToString(Exception ex){
		// Returned when printing the trace fails, so the result is never null.
		String s = "Bad stackToString";
		try{
		    StringWriter sw = new StringWriter();
		    PrintWriter pw = new PrintWriter(sw);
		    ex.printStackTrace(pw);
		    s = sw.toString();
		 }catch(Exception e){}
		
		return s;
	}

	/**
	 * Copies until end of input and leaves both streams open for the caller to close.
	 */
	static private void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}

	public static void logMemoryStats(){
		EventLogger.HEAP_MEMORY.info("### NATIVE HEAP Stats ####\n Used Memory : "+(Debug.getNativeHeapAllocatedSize()/MB_SIZE));
		Runtime rt = Runtime.getRuntime();

		// Used memory is total minus free heap, all in whole megabytes.
		EventLogger.HEAP_MEMORY.info("### JVM Stats ####\nMax Memory : "+(rt.maxMemory()/MB_SIZE)
			+ " Total Memory : "+(rt.totalMemory()/MB_SIZE )
			+ " Used memory : "+ ((rt.totalMemory() - rt.freeMemory())/MB_SIZE)
			+ " Free Memory : "+ (rt.freeMemory()/MB_SIZE)
		);
	}
}
