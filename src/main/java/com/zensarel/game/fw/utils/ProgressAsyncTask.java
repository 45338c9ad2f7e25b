package com.zensarel.game.fw.utils;

import android.os.AsyncTask;

/**
 * Runs its ProgressTasks one after another in the background, then completes each on the UI
 * thread, all reporting to one ProgressListener.
 */
public class ProgressAsyncTask extends AsyncTask<ProgressTask, Void, ProgressTask[]>
{
    private final ProgressListener listener;

    public ProgressAsyncTask(ProgressListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected ProgressTask[] doInBackground(ProgressTask... tasks)
    {
        for (ProgressTask task : tasks)
        {
            task.doWork(listener);
        }
        return tasks;
    }

    @Override
    protected void onPostExecute(ProgressTask[] tasks)
    {
        for (ProgressTask task : tasks)
        {
            task.onComplete(listener);
        }
    }
}
