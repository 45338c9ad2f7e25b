/*
 * Stand-in for Firebase Analytics, which no registry we reach serves.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the events logged, in order, each with its parameters; it sends nothing.
 */
public class FirebaseAnalytics
{
    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params)
    {
        events.add(new Pair<>(name, new Bundle(params)));
    }

    public List<Pair<String, Bundle>> getEvents()
    {
        return events;
    }
}
