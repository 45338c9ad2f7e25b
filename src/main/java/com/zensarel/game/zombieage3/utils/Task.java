package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.utils.ProgressListener;

import org.andengine.util.call.Callback;

/**
 * Unit of work run with a ProgressListener. A callback can be attached and chained through
 * withCallback.
 */
public abstract class Task
{
    private int id;

    private Callback<ProgressListener> callback;

    private Task(int id)
    {
        this.id = id;
    }

    public Callback<ProgressListener> getCallback()
    {
        return callback;
    }

    public int getId()
    {
        return id;
    }

    public Task withCallback(Callback<ProgressListener> cb)
    {
        callback = cb;

        return this;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * Every task made this way starts with id 100 until setId changes it.
     */
    public Task()
    {
        this(100);
    }

    public abstract void run(ProgressListener data);

}
