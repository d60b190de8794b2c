package com.draviria.backend;

import com.draviria.Log.Log;

import java.io.IOException;

import org.json.JSONException;

/**
 * One queued call to the server. ServerSyncManager sends it, alone or in a batch, and hands the
 * reply or the failure to the call's notifier.
 */
public class ServerTask {
	private static final String TAG = "SERVER_TASK";

	final ServerRequestParam requestParam;

	public ServerTask(ServerRequestParam requestParam) {
		this.requestParam = requestParam;
	}

	/**
	 * The URL as it goes out now: the notifier may fill in ids that were unknown when the call was
	 * queued.
	 */
	String getUrlToSend() {
		if (requestParam.notifier != null) {
			return requestParam.notifier.updateUserAssetIdInUrl(requestParam.url);
		}
		return requestParam.url;
	}

	void deliver(GameResponse response) {
		if (requestParam.notifier != null) {
			try {
				requestParam.notifier.onGameServerResponse(response);
			} catch (RuntimeException e) {
				Log.e(TAG, "Notifier failed on the response to " + requestParam, e);
			}
		}
	}

	void fail() {
		if (requestParam.notifier != null) {
			try {
				requestParam.notifier.onGameServerRequestFailure();
			} catch (RuntimeException e) {
				Log.e(TAG, "Notifier failed on the failure of " + requestParam, e);
			}
		}
	}

	/**
	 * Sends one call at once, on the calling thread, outside the queue: a GET of the URL, or a POST
	 * of batchUrlData to it when that is given. The notifier gets the reply or the failure; a
	 * failure is also reported to the network monitor.
	 */
	public static void takeActionWithURL(ServerAction action, GameServerNotifier notifier, String url, String batchUrlData) {
		ServerTask task = new ServerTask(new ServerRequestParam(action, url, notifier));
		ConnectionErrorType error;
		try {
			Utility.HttpReply reply = Utility.request(task.getUrlToSend(), batchUrlData);
			error = ServerSyncManager.errorForStatus(reply.status);
			if (error == null) {
				task.deliver(GameResponse.parse(action, reply.body));
				return;
			}
		} catch (IOException e) {
			Log.e(TAG, "Request failed: " + url, e);
			error = ServerSyncManager.errorForConnectionFailure();
		} catch (JSONException e) {
			Log.e(TAG, "Improper response to " + url, e);
			error = ConnectionErrorType.SERVER_IMPROPER_RESPONSE;
		}
		task.fail();
		ServerSyncManager.reportConnectionError(error);
	}

	@Override
	public String toString() {
		return requestParam.toString();
	}
}
