package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.utils.TaskData;

import org.andengine.util.call.Callback;

/**
 * Unit of work run with TaskData. A callback can be attached and chained through withCallback.
 */
public abstract class Task
{
    private int id;

    private Callback<TaskData> callback;

    private Task(int id)
    {
        this.id = id;
    }

    public Callback<TaskData> getCallback()
    {
        return callback;
    }

    public int getId()
    {
        return id;
    }

    public Task withCallback(Callback<TaskData> cb)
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

    public abstract void run(TaskData data);

}
