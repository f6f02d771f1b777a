/*
 * Singleton that runs background work on a fixed pool of ten threads and posts work to the main
 * thread through a main-looper Handler. runBackground builds a named Thread around the task with a
 * ThreadFactory and hands that Thread to the pool as a plain Runnable, so a pool worker calls its
 * run() directly. shutdown stops new submissions, waits up to five minutes and then interrupts
 * what is left; later runBackground calls are rejected by the executor.
 */
package com.zalsafen.gagazhuan.common.util.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    /**
     * Ten worker threads at most; extra tasks wait in the executor's queue.
     */
    private ExecutorService mThreadPool = Executors.newFixedThreadPool(10);

    /**
     * 超时时间
     */
    private final long TIME_OUT = 5 * 60 * 1000L;

    /**
     * Bound to the main looper so runnables posted by runOnUiThread run on the UI thread;
     * handleMessage adds no behaviour of its own.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolManager.HOLDER.INSTANCE;
    }

    /**
     * The holder class is initialised by the JVM only on first getInstance call, which makes
     * creation lazy and done once.
     */
    private static class HOLDER {
        static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public void runBackground(Runnable runnable) {
        runBackground(runnable, "ThreadPoolManager");
    }

    public void runBackground(Runnable runnable, String threadName) {
        if (runnable == null) {
            return;
        }
        // The created Thread is never started; the pool worker runs it via Thread.run(), which
        // calls the runnable, so the task executes on the worker, not on a thread called
        // threadName.
        mThreadPool.execute(new CThread(threadName).newThread(runnable));
    }

    public class CThread implements ThreadFactory {
        private ThreadFactory mDefaultThreadFactory = Executors.defaultThreadFactory();
        private String mName;

        public CThread(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = mDefaultThreadFactory.newThread(runnable);
            thread.setName(mName);
            return thread;
        }
    }

    public void shutdown() {
        try {
            // 关闭线程池
            mThreadPool.shutdown();
            // 等待子线程结束，再继续执行下面的代码
            if (!mThreadPool.awaitTermination(TIME_OUT, TimeUnit.MILLISECONDS)) {
                mThreadPool.shutdownNow();
            }
        } catch (Exception ie) {
            ie.printStackTrace();
        }
    }

    /**
     * 切换到主线程执行任务
     *
     * @param runnable 当前线程可以切换到主线程中去执行
     */
    public void runOnUiThread(Runnable runnable) {
        // Null tasks are ignored instead of being posted.
        if (runnable == null) {
            return;
        }
        mHandler.post(runnable);
    }
}
