package com.draviria.animaltown.util;

import com.draviria.animaltown.EventLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The game's background thread: runs the queued jobs one after another, in order.
 */
public class WorkerThread extends Thread {

    private static WorkerThread instance;

    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    /** Jobs queued and not yet finished. */
    private final AtomicInteger pending = new AtomicInteger();

    private WorkerThread() {
        super("WorkerThread");
        setDaemon(true);
    }

    /** The single worker, started on first use. */
    public static synchronized WorkerThread getInstance() {
        if (instance == null) {
            instance = new WorkerThread();
            instance.start();
        }
        return instance;
    }

    /** Queues a job. */
    public void setRunnable(Runnable runnable) {
        pending.incrementAndGet();
        queue.add(runnable);
    }

    /** True when no job is queued or running. */
    public boolean isDone() {
        return pending.get() == 0;
    }

    @Override
    public void run() {
        while (true) {
            Runnable job;
            try {
                job = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                job.run();
            } catch (RuntimeException e) {
                EventLogger.GENERAL.error("Worker job failed", e);
            } finally {
                pending.decrementAndGet();
            }
        }
    }
}
