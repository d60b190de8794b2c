/*
 * Runs asset downloads on a shared thread pool whose queue orders waiting tasks by priority number
 * and then by arrival. download() checks the listener, skips URL tails already in flight, enforces
 * the queue limit, and wraps the request in a Download task. Each task fetches over HTTP with its
 * own timeouts, then writes the file or unpacks the zip. It reports the result to the listener
 * captured when the task started, and then to the caller's callback. The set of active URL tails
 * is shared by callers and worker threads and is guarded by its own lock.
 */
package com.draviria.services;

import com.draviria.Log.Log;
import com.draviria.util.Config;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads the game's asset files from the asset server (the listener's URL prefix + the URL
 * tail) into the assets folder (the listener's root + the sub-folder). A file with a final name
 * is saved under that name; a zip without one is unpacked into the sub-folder. Downloads run on
 * a few threads, lowest priority number first, then in the order asked; a URL tail already
 * waiting or downloading is not asked twice.
 */
public class CommonDownloadManager {
	/**
	 * A connect taking over 15 s, or any single read blocking over 60 s, throws a
	 * SocketTimeoutException, which is an IOException, so the task reports failure.
	 */
	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 60000;

	private static CommonDownloadManager downloadManager;
	/**
	 * Compared only with tasks still waiting in the executor queue; running downloads are not
	 * counted.
	 */
	private static int maxQueuedDownloads = 250;
	/**
	 * Read when a manager is constructed; configure also resizes the pool of the current manager.
	 */
	private static int concurrentDownloads = 2;

	private final ThreadPoolExecutor executor;
	/**
	 * Holds a tail from its acceptance in download until its task's finally block, so a finished
	 * or failed file can be asked for again afterwards.
	 */
	private final Set<String> activeUrlTails = new HashSet<String>();
	/**
	 * Gives each task an increasing sequence number, which breaks priority ties in arrival order.
	 */
	private final AtomicLong order = new AtomicLong();
	private volatile IDownloadListener downloadListener;

	/**
	 * Told when a download of a given id ends.
	 */
	public interface DownloadCallback {
		public void onDownloadComplete(int downloadId, String urlTail);

		public void onDownloadFailed(int downloadId, String urlTail);
	}

	private CommonDownloadManager() {
		// The priority queue is unbounded, so the pool never grows past its core size and never
		// rejects a task; maxQueuedDownloads is the only limit. Idle threads exit after 30 s.
		executor = new ThreadPoolExecutor(concurrentDownloads, concurrentDownloads, 30, TimeUnit.SECONDS,
				new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, "AssetDownload");
						thread.setDaemon(true);
						return thread;
					}
				});
		executor.allowCoreThreadTimeOut(true);
	}

	/**
	 * The shared manager; createNew replaces it with a fresh one (the old one finishes what it
	 * has).
	 */
	public static synchronized CommonDownloadManager getDownloadManager(boolean createNew) {
		if (downloadManager == null || createNew) {
			// The listener carries over to the replacement. The old manager keeps its own executor
			// and its own set of active tails.
			IDownloadListener listener = downloadManager == null ? null : downloadManager.downloadListener;
			downloadManager = new CommonDownloadManager();
			downloadManager.downloadListener = listener;
		}
		return downloadManager;
	}

	/**
	 * Sizes the download manager: at most maxQueued waiting downloads, concurrent at once.
	 */
	public static synchronized void configure(int maxQueued, int concurrent) {
		maxQueuedDownloads = maxQueued;
		concurrentDownloads = Math.max(1, concurrent);
		if (downloadManager != null) {
			ThreadPoolExecutor pool = downloadManager.executor;
			// Core size may not exceed maximum size. When growing, the maximum is raised first;
			// when shrinking, the core is lowered first. For example, going from 2 to 4 sets the
			// maximum to 4 before the core.
			if (concurrentDownloads > pool.getMaximumPoolSize()) {
				pool.setMaximumPoolSize(concurrentDownloads);
				pool.setCorePoolSize(concurrentDownloads);
			} else {
				pool.setCorePoolSize(concurrentDownloads);
				pool.setMaximumPoolSize(concurrentDownloads);
			}
		}
	}

	public void setDownloadListener(IDownloadListener listener) {
		downloadListener = listener;
	}

	/**
	 * Asks for one file. Returns false when it cannot be asked (no listener yet, or the queue is
	 * full); true when it is queued or already on its way.
	 */
	public boolean download(int downloadId, String subFolderName, String finalFileName, String urlTail, int priority,
			DownloadCallback callback) {
		if (downloadListener == null || urlTail == null) {
			return false;
		}
		synchronized (activeUrlTails) {
			// The duplicate call's callback is not kept; only the first request's callback hears
			// the result.
			if (activeUrlTails.contains(urlTail)) {
				return true;
			}
			if (executor.getQueue().size() >= maxQueuedDownloads) {
				return false;
			}
			activeUrlTails.add(urlTail);
		}
		executor.execute(new Download(downloadId, subFolderName, finalFileName, urlTail, priority, callback));
		return true;
	}

	/**
	 * Downloads waiting or running.
	 */
	public int getActiveDownloads() {
		synchronized (activeUrlTails) {
			return activeUrlTails.size();
		}
	}

	private class Download implements Runnable, Comparable<Download> {
		final int downloadId;
		final String subFolderName;
		final String finalFileName;
		final String urlTail;
		final int priority;
		/**
		 * The number is assigned at construction, which happens only after the request has passed
		 * the duplicate and queue checks.
		 */
		final long sequence = order.incrementAndGet();
		final DownloadCallback callback;

		Download(int downloadId, String subFolderName, String finalFileName, String urlTail, int priority, DownloadCallback callback) {
			this.downloadId = downloadId;
			this.subFolderName = subFolderName;
			this.finalFileName = finalFileName;
			this.urlTail = urlTail;
			this.priority = priority;
			this.callback = callback;
		}

		@Override
		public int compareTo(Download other) {
			// A lower number runs first: priority 1 comes before 3. At equal priority, sequence 7
			// comes before 9.
			if (priority != other.priority) {
				return priority < other.priority ? -1 : 1;
			}
			return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
		}

		@Override
		public void run() {
			// Read once, so this task uses the same listener for its paths and for its reports.
			IDownloadListener listener = downloadListener;
			boolean done = false;
			try {
				fetch(listener);
				done = true;
			} catch (IOException e) {
				Log.e(Config.DOWNLOAD_TAG, "Download failed: " + urlTail, e);
			} finally {
				// The tail is removed before the listener and callback run, so a callback that
				// counts active downloads (StorageManager.stopWhenIdle) no longer sees this one.
				synchronized (activeUrlTails) {
					activeUrlTails.remove(urlTail);
				}
			}
			if (done) {
				Log.d(Config.DOWNLOAD_TAG, "Downloaded " + urlTail);
				listener.onDownloadComplete(urlTail);
				if (callback != null) {
					callback.onDownloadComplete(downloadId, urlTail);
				}
			} else {
				listener.onDownloadFailed(urlTail);
				if (callback != null) {
					callback.onDownloadFailed(downloadId, urlTail);
				}
			}
		}

		private void fetch(IDownloadListener listener) throws IOException {
			// A null sub-folder means the assets root itself.
			File folder = new File(listener.getAssetsRootPath(), subFolderName == null ? "" : subFolderName);
			if (!folder.isDirectory() && !folder.mkdirs()) {
				throw new IOException("Unable to create " + folder);
			}
			// Prefix and tail are joined with no separator added.
			HttpURLConnection connection = (HttpURLConnection) new URL(listener.getDownloadServerUrlPrefix() + urlTail).openConnection();
			try {
				connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
				connection.setReadTimeout(READ_TIMEOUT_MS);
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + connection.getResponseCode() + " for " + urlTail);
				}
				InputStream in = new BufferedInputStream(connection.getInputStream());
				try {
					if (finalFileName == null || finalFileName.length() == 0) {
						unzip(in, folder);
					} else {
						File target = new File(folder, finalFileName);
						// Bytes go to the .part file first, so the target never holds half a
						// download. An older target is deleted only once the new copy is complete.
						File part = new File(folder, finalFileName + ".part");
						copy(in, part);
						// Reads as (exists and the delete failed) or the rename failed.
						if (target.exists() && !target.delete() || !part.renameTo(target)) {
							throw new IOException("Unable to move " + part + " to " + target);
						}
					}
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		}
	}

	private static void unzip(InputStream in, File folder) throws IOException {
		java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(in);
		java.util.zip.ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			File target = new File(folder, entry.getName());
			String folderPath = folder.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// Canonical paths resolve ".." and links. An entry such as "../x" lands outside the
			// folder and aborts the whole unpack.
			if (!targetPath.equals(folderPath) && !targetPath.startsWith(folderPath + File.separator)) {
				throw new IOException("Zip entry outside " + folder + ": " + entry.getName());
			}
			if (entry.isDirectory()) {
				target.mkdirs();
			} else {
				// Parents are created even when the zip lists no directory entry for them, or
				// lists it later.
				target.getParentFile().mkdirs();
				// The zip stream returns -1 at the end of the current entry, so copy stops there.
				copy(zip, target);
			}
			// The zip stream is not closed here; fetch closes the underlying stream.
			zip.closeEntry();
		}
	}

	private static void copy(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			out.close();
		}
	}
}
