package com.zensarel.game.fw.utils;

/**
 * Work for a ProgressAsyncTask: doWork runs in the background, onComplete afterwards on the UI
 * thread. Both report to the task's listener.
 */
public interface ProgressTask
{
    void doWork(ProgressListener listener);

    void onComplete(ProgressListener listener);
}
