/*
 * Stand-in for the Adjust attribution SDK, which no registry we reach serves.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the events and ad revenue records tracked, in order; it sends nothing.
 */
public class Adjust
{
    private static final List<AdjustEvent> events = new ArrayList<>();
    private static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();

    public static void trackEvent(AdjustEvent event)
    {
        events.add(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue revenue)
    {
        adRevenues.add(revenue);
    }
}
