package com.draviria.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.draviria.Log.Log;
import com.draviria.util.Config;

/**
 * Background service that runs the game's asset downloads. Each start intent names one file
 * (the EXTRA_* extras, see startDownload); the service hands it to the CommonDownloadManager and
 * then lets the game queue its next batch. When a file has arrived the game removes its
 * pending-download entry (entries whose removal failed are retried at each completion). The
 * service stops itself when no download is left.
 */
public abstract class StorageManager extends Service {
	public static final String EXTRA_DOWNLOAD_ID = "download_id";
	public static final String EXTRA_SUB_FOLDER_NAME = "sub_folder_name";
	public static final String EXTRA_FINAL_FILE_NAME = "final_file_name";
	public static final String EXTRA_URL_TAIL = "url_tail";
	public static final String EXTRA_PRIORITY = "priority";

	private Handler handler;

	public StorageManager() {
	}

	/**
	 * Starts the given StorageManager service for one download.
	 */
	public static void startDownload(Context context, Class<? extends StorageManager> serviceClass, int downloadId,
			String subFolderName, String finalFileName, String urlTail, int priority) {
		Intent intent = new Intent(context, serviceClass);
		intent.putExtra(EXTRA_DOWNLOAD_ID, downloadId);
		intent.putExtra(EXTRA_SUB_FOLDER_NAME, subFolderName);
		intent.putExtra(EXTRA_FINAL_FILE_NAME, finalFileName);
		intent.putExtra(EXTRA_URL_TAIL, urlTail);
		intent.putExtra(EXTRA_PRIORITY, priority);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null || intent.getStringExtra(EXTRA_URL_TAIL) == null) {
			stopWhenIdle();
			return START_NOT_STICKY;
		}
		int downloadId = intent.getIntExtra(EXTRA_DOWNLOAD_ID, -1);
		boolean asked = CommonDownloadManager.getDownloadManager(false).download(downloadId,
				intent.getStringExtra(EXTRA_SUB_FOLDER_NAME), intent.getStringExtra(EXTRA_FINAL_FILE_NAME),
				intent.getStringExtra(EXTRA_URL_TAIL), intent.getIntExtra(EXTRA_PRIORITY, 1), callback);
		if (asked) {
			checkAndInitiateNextDownloadBatch(downloadId);
		} else {
			Log.d(Config.DOWNLOAD_TAG, "Download not queued: " + intent.getStringExtra(EXTRA_URL_TAIL));
			stopWhenIdle();
		}
		return START_NOT_STICKY;
	}

	private final CommonDownloadManager.DownloadCallback callback = new CommonDownloadManager.DownloadCallback() {
		@Override
		public void onDownloadComplete(final int downloadId, String urlTail) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					flushAndRemoveDownloadedEntries();
					removePendingDownloadEntry(downloadId);
					stopWhenIdle();
				}
			});
		}

		@Override
		public void onDownloadFailed(int downloadId, String urlTail) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					stopWhenIdle();
				}
			});
		}
	};

	private void stopWhenIdle() {
		if (CommonDownloadManager.getDownloadManager(false).getActiveDownloads() == 0) {
			stopSelf();
		}
	}

	/**
	 * The file of this pending-download entry has arrived: remove the entry.
	 */
	protected abstract void removePendingDownloadEntry(int downloadId);

	/**
	 * Retry removing entries whose removal failed earlier.
	 */
	protected abstract void flushAndRemoveDownloadedEntries();

	/**
	 * A download was started: queue the next batch when due.
	 */
	protected abstract void checkAndInitiateNextDownloadBatch(int downloadId);
}
