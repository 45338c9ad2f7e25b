package com.zensarel.game.fw.utils;

/**
 * Receives the progress of a loading job, in percent.
 */
public interface ProgressListener
{
    void setPercentage(float percentage);

    /**
     * Moves to the percentage; layoutAnim asks for an animated move where the display has one.
     */
    void setPercentageAnimated(float percentage, boolean layoutAnim);

    float getPercentage();
}
