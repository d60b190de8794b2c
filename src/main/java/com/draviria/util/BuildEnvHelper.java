package com.draviria.util;

import android.content.Context;

import com.draviria.Log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The build's settings, read from a properties file in the APK's assets:
 * <pre>
 * build.env=qa                          the server environment (dev, qa, stage, prod, local...)
 * build.appstore=google                 the app store the build is made for
 * build.hdbuild=false                   (read by the game's subclass)
 * &lt;env&gt;.server_base_url=...             the game server of that environment
 * server_base_url.&lt;store&gt;=...           the server of the game's edition in a store
 * &lt;env&gt;.&lt;key&gt;=...                       settings that differ per environment (getEnvProperty)
 * &lt;key&gt;=...                             other settings (getProperty)
 * </pre>
 * Loading also sets Config.APPSTORE_BUILDTYPE from build.appstore.
 */
public class BuildEnvHelper {
	private static final String TAG = "BUILD_ENV";
	private static final String DEFAULT_ENV = "qa";
	private static final String DEFAULT_APPSTORE = "google";

	protected Properties buildEnvProps = new Properties();

	public BuildEnvHelper(String buildPropsFileName, Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(buildPropsFileName);
			buildEnvProps.load(in);
		} catch (IOException e) {
			Log.e(TAG, "Unable to read the build properties " + buildPropsFileName, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
		Config.APPSTORE_BUILDTYPE = Config.AppStore.fromName(getAppstoreName());
	}

	/**
	 * The server environment of the build ("qa" when not set).
	 */
	public String getBuildEnvType() {
		return buildEnvProps.getProperty("build.env", DEFAULT_ENV).trim();
	}

	/**
	 * The app store of the build ("google" when not set).
	 */
	public String getAppstoreName() {
		return buildEnvProps.getProperty("build.appstore", DEFAULT_APPSTORE).trim();
	}

	/**
	 * The game server's base URL in the given environment.
	 */
	public String getServerBaseUrlForEnv(String env) {
		return trimmed(buildEnvProps.getProperty(env + ".server_base_url"));
	}

	/**
	 * The base URL of the game's edition in the given store ("google", "amazon", "ios").
	 */
	public String getServerBaseUrl(String store) {
		return getProperty("server_base_url." + store);
	}

	/**
	 * A setting of the build's environment: the property "&lt;env&gt;.&lt;key&gt;".
	 */
	public String getEnvProperty(String key) {
		return trimmed(buildEnvProps.getProperty(getBuildEnvType() + "." + key));
	}

	public String getProperty(String key) {
		return trimmed(buildEnvProps.getProperty(key));
	}

	private static String trimmed(String value) {
		return value == null ? null : value.trim();
	}
}
