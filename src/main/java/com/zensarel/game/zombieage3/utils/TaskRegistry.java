/*
 * Holds Task objects by integer id in one shared registry. createInstance must run first: it
 * builds the instance and its empty map, and getInstance returns null before that. register
 * replaces any task already stored under the id, and getTask and unregister return null for an
 * unknown id.
 */
package com.zensarel.game.zombieage3.utils;

import java.util.HashMap;

public class TaskRegistry
{
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;

    private static TaskRegistry instance;

    public static TaskRegistry getInstance()
    {
        return instance;
    }

    private HashMap<Integer, Task> tasks;

    private TaskRegistry()
    {
    }

    private boolean initTasks()
    {

        tasks = new HashMap<Integer, Task>();

        return true;
    }

    public static TaskRegistry createInstance()
    {
        instance = new TaskRegistry();
        instance.initTasks();

        return getInstance();
    }

    public void register(int id, Task task)
    {
        tasks.put(id, task);
    }

    public Task getTask(int id)
    {
        return tasks.get(id);
    }

    public Task unregister(int id)
    {
        return tasks.remove(id);
    }

}
