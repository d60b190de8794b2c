package com.draviria.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the server layer's work one job after another on a single background thread, and keeps a
 * short history of what it ran (time and the job's description) for crash reports.
 */
public class SerialExecutor implements Executor {
	private static final int MAX_HISTORY = 20;

	private static SerialExecutor executor;

	private final ExecutorService worker;
	private final LinkedList<String> history = new LinkedList<String>();

	private SerialExecutor() {
		worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "ServerSync");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public static synchronized SerialExecutor getExecutor() {
		if (executor == null) {
			executor = new SerialExecutor();
		}
		return executor;
	}

	@Override
	public void execute(final Runnable command) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				addToHistory(command.toString());
				command.run();
			}
		});
	}

	/**
	 * The last count jobs run, oldest first.
	 */
	public synchronized List<String> getExecutedHistory(int count) {
		int from = Math.max(0, history.size() - count);
		return new ArrayList<String>(history.subList(from, history.size()));
	}

	private synchronized void addToHistory(String entry) {
		String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
		history.add(time + " " + entry);
		if (history.size() > MAX_HISTORY) {
			history.removeFirst();
		}
	}
}
