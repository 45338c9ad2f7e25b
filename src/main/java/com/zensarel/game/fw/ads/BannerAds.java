package com.zensarel.game.fw.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.utils.AdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad network's units: the banner and the interstitial and video placements made from its unit
 * ids (the first for interstitials, the second for videos). A placement loads its ad through the
 * Mobile Ads SDK when asked; once a shown ad is closed it reports the outcome to the placement's
 * listener and loads the next ad.
 */
public class BannerAds
{
    private static final String NETWORK = "AdMob";

    private RGame activity;
    private String[] unitIds;
    private final List<Placement> placements = new ArrayList<Placement>();
    private boolean destroyed;

    public void init(RGame activity, String appId, AdSize size, String... unitIds)
    {
        this.activity = activity;
        this.unitIds = unitIds;
    }

    /** An interstitial placement allowed the given number of shows a day and a session. */
    public AdLimiter createInterstitialLimiter(int limit)
    {
        return create(unitIds[0], limit);
    }

    public AdLimiter createVideoLimiter(int limit)
    {
        return create(unitIds[Math.min(1, unitIds.length - 1)], limit);
    }

    private AdLimiter create(String unitId, int limit)
    {
        Placement placement = new Placement(unitId);
        placement.setDailyLimit(limit).setSessionLimit(limit);
        placements.add(placement);
        placement.load();
        return placement;
    }

    /** Loads the placements that have no ad waiting. */
    public void refresh()
    {
        for (Placement placement : placements)
        {
            if (!placement.isLoaded())
            {
                placement.load();
            }
        }
    }

    public void destroy()
    {
        destroyed = true;
        placements.clear();
    }

    /** Any app event gives the network a chance to load what is missing. */
    public void onEvent(int event)
    {
        refresh();
    }

    private class Placement extends AdLimiter
    {
        private final String unitId;
        private InterstitialAd ad;

        Placement(String unitId)
        {
            this.unitId = unitId;
        }

        @Override
        public boolean isAvailable()
        {
            return !destroyed;
        }

        @Override
        public boolean isLoaded()
        {
            return ad != null;
        }

        @Override
        public boolean isReady()
        {
            return isAvailable() && ad != null && getSessionRemaining() > 0 && getDailyRemaining() > 0;
        }

        /**
         * The network that shows the ad, as the events name it (AdManager's unit ids are
         * placeholders).
         */
        @Override
        public String getPlacementId()
        {
            return NETWORK;
        }

        @Override
        public boolean canShow(AdListener adEvent)
        {
            return isReady();
        }

        @Override
        public boolean show(boolean forced)
        {
            // a forced show (a rewarded video the player asked for) is not held to the allowance
            if (forced ? !isAvailable() || ad == null : !isReady())
            {
                notifyFailed();
                return false;
            }
            InterstitialAd shown = ad;
            ad = null;
            shown.setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdShowedFullScreenContent()
                {
                    onShown();
                }

                @Override
                public void onAdDismissedFullScreenContent()
                {
                    notifyResult(true);
                    onHidden();
                    load();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error)
                {
                    notifyFailed();
                    load();
                }
            });
            shown.show(activity);
            return true;
        }

        @Override
        public int getPriority()
        {
            return 1;
        }

        @Override
        public void load()
        {
            if (isAvailable())
            {
                InterstitialAd.load(activity, unitId, new AdRequest.Builder().build(),
                        new InterstitialAdLoadCallback()
                        {
                            @Override
                            public void onAdLoaded(InterstitialAd loaded)
                            {
                                ad = loaded;
                            }
                        });
            }
        }
    }
}
