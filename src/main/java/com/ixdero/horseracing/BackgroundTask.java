/*
 * Runs doWork on a new thread for each start, after clearing result; the volatile running flag
 * makes start a no-op until doWork returns and run clears the flag.
 */
package com.ixdero.horseracing;

abstract class BackgroundTask implements Runnable {
    Object result;
    volatile boolean running;
    Thread thread;

    boolean isRunning() {
        return running;
    }

    void start() {
        if (running) return ;

        result = null;
        running = true;

        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        doWork();
        running = false;
    }

    abstract void doWork();
}
