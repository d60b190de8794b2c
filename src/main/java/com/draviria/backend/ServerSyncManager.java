package com.draviria.backend;

import com.draviria.Log.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends the game's calls to the server in the order they were queued, on the SerialExecutor's
 * thread.
 * <p>
 * With batching on (Utilities.initNetworkConfig) the calls queued so far go out together: one
 * POST to the batch URL whose form body holds one "url" field per call, in order. The reply is a
 * JSON array with one reply per call, in the same order, each read as GameResponse.parse reads a
 * single reply. A lone call, a call queued in single-URL mode, or any call when batching is off,
 * is sent by itself as a GET of its URL.
 * <p>
 * While forced batch mode is on, calls wait in the queue until the mode is dropped, a flush or
 * forceSync asks for them, or a single-URL call needs them sent before it.
 * <p>
 * A failed connection pauses the queue with the failed calls kept at its head and reports the
 * error to the NetworkMonitor; resume(true) sends them again, and the first call that then goes
 * through ends the error (NetworkMonitor.hideConnectionErrorPopup). An improper reply fails its
 * calls (their notifiers are told) and pauses the queue as well.
 */
public class ServerSyncManager {
	private static final String TAG = "SERVER_SYNC";
	private static final int MAX_BATCH_SIZE = 25;

	private static NetworkMonitor networkMonitor;
	private static boolean batchingEnabled = false;
	private static String batchRequestsUrl;
	private static String batchParams = "";
	private static String friendVisitBatchUrl;
	private static String friendVisitParams;

	private final LinkedList<QueuedTask> queue = new LinkedList<QueuedTask>();
	/**
	 * Queued calls whose last send failed on the connection, kept for resume(true).
	 */
	private final List<QueuedTask> failed = new ArrayList<QueuedTask>();
	private long lastSequence = 0;
	private long flushUpTo = 0;
	private boolean paused = false;
	private boolean singleURLMode = false;
	private boolean forcedBatchMode = false;
	private boolean sending = false;
	private volatile boolean closed = false;

	private static class QueuedTask {
		final ServerTask task;
		final boolean single;
		final long sequence;

		QueuedTask(ServerTask task, boolean single, long sequence) {
			this.task = task;
			this.single = single;
			this.sequence = sequence;
		}
	}

	public ServerSyncManager() {
	}

	/**
	 * Where batches go and who hears of connection errors. Called through
	 * Utilities.initNetworkConfig.
	 */
	public static synchronized void setNetworkConfig(NetworkMonitor monitor, boolean batching, String batchUrl) {
		networkMonitor = monitor;
		batchingEnabled = batching;
		batchRequestsUrl = batchUrl;
	}

	/**
	 * Query parameters added to the batch URL (the user's own), ending any neighbour visit.
	 */
	public static synchronized void setBatchParams(String params) {
		batchParams = params == null ? "" : params;
		friendVisitBatchUrl = null;
		friendVisitParams = null;
	}

	/**
	 * While visiting a neighbour, batches go to the neighbour game's batch URL with these
	 * parameters added.
	 */
	public static synchronized void setFriendVisitParams(String batchUrl, String params) {
		friendVisitBatchUrl = batchUrl;
		friendVisitParams = params;
	}

	private static synchronized String getBatchUrl() {
		String base = friendVisitBatchUrl != null ? friendVisitBatchUrl : batchRequestsUrl;
		if (base == null) {
			return null;
		}
		String params = batchParams;
		if (friendVisitBatchUrl != null && friendVisitParams != null) {
			params = params.length() == 0 ? friendVisitParams : params + "&" + friendVisitParams;
		}
		if (params.length() == 0) {
			return base;
		}
		return base + (base.endsWith("?") || base.endsWith("&") ? "" : (base.contains("?") ? "&" : "?")) + params;
	}

	private static synchronized boolean isBatching() {
		return batchingEnabled && (friendVisitBatchUrl != null || batchRequestsUrl != null);
	}

	/**
	 * The error to report for a reply with this HTTP status, or null for a good one.
	 */
	static ConnectionErrorType errorForStatus(int status) {
		if (status == HttpURLConnection.HTTP_OK) {
			return null;
		}
		if (status == HttpURLConnection.HTTP_CONFLICT) {
			return ConnectionErrorType.MULTI_DEVICE_CONNECTION;
		}
		return ConnectionErrorType.SERVER_IMPROPER_RESPONSE;
	}

	/**
	 * A connection that failed: the device has no network, or the server did not answer.
	 */
	static ConnectionErrorType errorForConnectionFailure() {
		NetworkMonitor monitor = networkMonitor;
		if (monitor != null && !monitor.isNetworkConnected()) {
			return ConnectionErrorType.NETWORK;
		}
		return ConnectionErrorType.SERVER_NO_RESPONSE;
	}

	static void reportConnectionError(ConnectionErrorType error) {
		NetworkMonitor monitor = networkMonitor;
		if (monitor != null) {
			monitor.blockOnConnectionError(error);
		}
	}

	/**
	 * A call went through while a connection error was shown: the error is over.
	 */
	static void reportConnectionRestored() {
		NetworkMonitor monitor = networkMonitor;
		if (monitor != null && monitor.isConnectionError()) {
			monitor.hideConnectionErrorPopup();
		}
	}

	/**
	 * Queues the task behind those already queued.
	 */
	public synchronized void execute(ServerTask task) {
		queue.add(new QueuedTask(task, singleURLMode, ++lastSequence));
		schedule();
	}

	/**
	 * Calls queued and not yet answered.
	 */
	public synchronized int pendingActions() {
		return queue.size();
	}

	/**
	 * Sends what is queued now, even in forced batch mode, when immediately is true; otherwise it
	 * goes with the next batch.
	 */
	public synchronized void flushPendingActions(boolean immediately) {
		if (immediately) {
			flushUpTo = lastSequence;
			schedule();
		}
	}

	/**
	 * Sends everything queued (the game is pausing).
	 */
	public synchronized void forceSync() {
		flushUpTo = lastSequence;
		schedule();
	}

	/**
	 * Calls queued while this is on are each sent alone.
	 */
	public synchronized void setSingleURLMode(boolean singleURLMode) {
		this.singleURLMode = singleURLMode;
	}

	/**
	 * While on, queued calls are held back to go out together.
	 */
	public synchronized void setForcedBatchMode(boolean forcedBatchMode) {
		this.forcedBatchMode = forcedBatchMode;
		if (!forcedBatchMode) {
			schedule();
		}
	}

	public synchronized void pause() {
		paused = true;
	}

	/**
	 * The game that queued these calls is gone: what is queued still goes out, but no answer is
	 * handed to its notifier, whose work would land in the next game before that game is built.
	 */
	public void close() {
		closed = true;
	}

	/**
	 * Starts sending again. retryFailed true sends the calls that failed again; false drops them
	 * and tells their notifiers.
	 */
	public void resume(boolean retryFailed) {
		List<QueuedTask> dropped = new ArrayList<QueuedTask>();
		synchronized (this) {
			paused = false;
			if (!retryFailed) {
				dropped.addAll(failed);
				queue.removeAll(failed);
				failed.clear();
			}
		}
		for (QueuedTask queued : dropped) {
			queued.task.fail();
		}
		synchronized (this) {
			schedule();
		}
	}

	private boolean isDue(QueuedTask head) {
		if (head.single || head.sequence <= flushUpTo || !forcedBatchMode) {
			return true;
		}
		for (QueuedTask queued : queue) {
			if (queued.single) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts a send on the executor when nothing is being sent and the head of the queue is due.
	 * Called with the lock held.
	 */
	private void schedule() {
		if (sending || paused || queue.isEmpty() || !isDue(queue.getFirst())) {
			return;
		}
		List<QueuedTask> batch = new ArrayList<QueuedTask>();
		QueuedTask head = queue.getFirst();
		batch.add(head);
		if (!head.single && isBatching()) {
			for (int i = 1; i < queue.size() && batch.size() < MAX_BATCH_SIZE; i++) {
				QueuedTask next = queue.get(i);
				if (next.single) {
					break;
				}
				batch.add(next);
			}
		}
		sending = true;
		SerialExecutor.getExecutor().execute(new Sender(batch));
	}

	/**
	 * Sends one batch (or one lone call) and settles its tasks.
	 */
	private class Sender implements Runnable {
		private final List<QueuedTask> batch;

		Sender(List<QueuedTask> batch) {
			this.batch = batch;
		}

		@Override
		public void run() {
			try {
				send();
			} finally {
				synchronized (ServerSyncManager.this) {
					sending = false;
					schedule();
				}
			}
		}

		private void send() {
			List<GameResponse> responses = new ArrayList<GameResponse>();
			ConnectionErrorType error;
			boolean keepForRetry = false;
			try {
				Utility.HttpReply reply;
				if (batch.size() == 1) {
					reply = Utility.request(batch.get(0).task.getUrlToSend(), null);
				} else {
					reply = Utility.request(getBatchUrl(), buildBatchBody());
				}
				error = errorForStatus(reply.status);
				if (error == null) {
					if (batch.size() == 1) {
						responses.add(GameResponse.parse(batch.get(0).task.requestParam.action, reply.body));
					} else {
						JSONArray replies = new JSONArray(reply.body.trim());
						if (replies.length() != batch.size()) {
							throw new JSONException("Batch of " + batch.size() + " answered with " + replies.length() + " replies");
						}
						for (int i = 0; i < batch.size(); i++) {
							Object one = replies.get(i);
							responses.add(GameResponse.parse(batch.get(i).task.requestParam.action,
									one instanceof String ? (String) one : one.toString()));
						}
					}
				}
			} catch (IOException e) {
				Log.e(TAG, "Sending " + batch.size() + " call(s) failed", e);
				error = errorForConnectionFailure();
				keepForRetry = true;
			} catch (JSONException e) {
				Log.e(TAG, "Improper response to " + batch.size() + " call(s)", e);
				error = ConnectionErrorType.SERVER_IMPROPER_RESPONSE;
			}

			if (error == null) {
				synchronized (ServerSyncManager.this) {
					queue.removeAll(batch);
					failed.removeAll(batch);
				}
				for (int i = 0; i < batch.size() && !closed; i++) {
					batch.get(i).task.deliver(responses.get(i));
				}
				reportConnectionRestored();
				return;
			}

			synchronized (ServerSyncManager.this) {
				paused = true;
				if (keepForRetry) {
					for (QueuedTask queued : batch) {
						if (!failed.contains(queued)) {
							failed.add(queued);
						}
					}
				} else {
					queue.removeAll(batch);
					failed.removeAll(batch);
				}
			}
			if (!keepForRetry && !closed) {
				for (QueuedTask queued : batch) {
					queued.task.fail();
				}
			}
			reportConnectionError(error);
		}

		private String buildBatchBody() {
			StringBuilder body = new StringBuilder();
			try {
				for (QueuedTask queued : batch) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append("url=").append(URLEncoder.encode(queued.task.getUrlToSend(), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			return body.toString();
		}

		@Override
		public String toString() {
			StringBuilder text = new StringBuilder(batch.size() == 1 ? "SINGLE" : "BATCH(" + batch.size() + ")");
			for (QueuedTask queued : batch) {
				text.append(' ').append(queued.task);
			}
			return text.toString();
		}
	}
}
