/*
 * Stand-in for the Adjust attribution SDK, which no registry we reach serves.
 */
package com.adjust.sdk;

/**
 * Takes the events and ad revenue records tracked; it sends nothing.
 */
public class Adjust
{
    public static void trackEvent(AdjustEvent event)
    {
    }

    public static void trackAdRevenue(AdjustAdRevenue revenue)
    {
    }
}
