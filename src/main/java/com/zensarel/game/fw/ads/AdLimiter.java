/*
 * Tracks how many more times an ad placement may be shown, with one counter per session and one
 * per day, and leaves loading, readiness and display to subclasses. Setting a limit also refills
 * its remaining count, finishCycle spends one of each, and resetCounts refills both from the
 * stored limits. Subclasses report outcomes through notifyResult, which forwards the placement id
 * to the listener if one is set.
 */
package com.zensarel.game.fw.ads;

import com.zensarel.game.zombieage3.utils.AdListener;

public abstract class AdLimiter
{

    public interface AdStateListener
    {
        public void onResult(String adsId, boolean showed);
    }

    private int dailyLimit;
    private int dailyRemaining;

    private int sessionLimit;
    private int sessionRemaining;

    /**
     * May stay null; notifyResult then does nothing.
     */
    private AdStateListener listener;

    public abstract boolean isAvailable();

    public abstract boolean isLoaded();

    public abstract boolean isReady();

    public abstract String getPlacementId();

    public abstract boolean canShow(AdListener adEvent);

    public int getDailyRemaining()
    {
        return dailyRemaining;
    }

    public int getSessionRemaining()
    {
        return sessionRemaining;
    }

    public abstract boolean show(boolean forced);

    /** Ads with a higher priority are shown first. */
    public abstract int getPriority();

    public abstract void load();

    /**
     * One show is over, shown or not: it uses up one show of the session and one of the day.
     */
    public void finishCycle()
    {
        consumeSession();
        consumeDaily();
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }

    public void onShown()
    {
    }

    public void onHidden()
    {
    }

    public void onReset()
    {
    }

    /**
     * Decrements and clamps at zero, so with a limit of 2 three calls give 1, 0, 0; the counter
     * never goes negative.
     */
    public void consumeDaily()
    {
        dailyRemaining--;
        if (dailyRemaining < 0)
        {
            dailyRemaining = 0;
        }
    }

    /**
     * Re-applies the saved limits, which refills both remaining counts.
     */
    public void resetCounts()
    {
        setSessionLimit(sessionLimit);
        setDailyLimit(dailyLimit);
    }

    public void consumeSession()
    {
        sessionRemaining--;
        if (sessionRemaining < 0)
        {
            sessionRemaining = 0;
        }
    }

    protected void notifyResult(boolean showed)
    {
        if (listener != null)
        {
            listener.onResult(getPlacementId(), showed);
        }
    }

    protected void notifyFailed()
    {
        notifyResult(false);
    }

    /**
     * Stores the limit and refills the remaining count to it; returns this so calls can be chained
     * with setSessionLimit.
     */
    public AdLimiter setDailyLimit(int dailyLimit)
    {
        this.dailyLimit = dailyLimit;

        dailyRemaining = 0 + this.dailyLimit;
        return this;
    }

    public AdLimiter setSessionLimit(int sessionLimit)
    {
        this.sessionLimit = sessionLimit;

        sessionRemaining = 0 + this.sessionLimit;
        return this;
    }

    public void setListener(AdStateListener listener)
    {
        this.listener = listener;
    }
}
