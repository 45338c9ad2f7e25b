/*
 * A saved free-reward offer of one of three kinds: an in-game callback, a link to open, or an app
 * install to detect. doPurchase2 starts an offer by opening its link or running its callback.
 * checkPurchase2 then confirms it, gives the reward through GameData and goes through
 * completeClaim, which marks it installed, saves and shows the reward. The saved value is the
 * installed flag as 1 or 0, and callback offers save nothing. Ids 5 and 7 switch their texts once
 * installed, and id 5 also switches its url and reward.
 */
package com.zensarel.game.zombieage3.data;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.data.fun.DataItem;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.scene.BankScene;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.util.call.Callback;

public class FreeStuffData extends DataItem
{
    private String name;
    private String description;
    /**
     * Offer kinds, read by checkPurchase2, doPurchase2 and toValueString.
     */
    public static final int TYPE_CALLBACK = 0;
    public static final int TYPE_LINK = 1;
    public static final int TYPE_INSTALL = 2;
    private int type;
    private String url;
    private String link;
    /**
     * The saved flag; for link offers it means the link reward was given.
     */
    private boolean installed;
    private QuestReward reward;
    private Callback<FreeStuffData> callback;
    /**
     * Raised for auto-collect offers when they become installed, by loading or by claiming;
     * nothing in this class clears it.
     */
    private boolean refreshNeeded;
    private boolean autoCollect;
    private String packageName;
    private String title;
    private String subtitle;
    private String defaultTitle;
    private String overrideText;

    protected FreeStuffData(int id)
    {
        super(id);
        installed = false;
        dirty = true;
    }

    /**
     * Sets installed and flushes it before claim runs, so claim's getReward already sees the
     * installed state and offer 5 shows no reward.
     */
    private void completeClaim()
    {
        if (autoCollect)
            refreshNeeded = true;
        installed = true;
        dirty = true;
        flush();
        claim();
    }

    private void claim()
    {
        final QuestReward reward = getReward();

        if (reward != null)
        {
            // The second argument is true only for reward type 1.
            BankScene.showReward(reward.getAmount(),
                    reward.getType() == 1);
        }
        Analytics.trackClaim(FreeStuffData.this);
    }

    /**
     * When pkg is given, the link is the store url for that package plus the optional suffix;
     * otherwise link is used as it is. The text argument becomes the description.
     */
    public static FreeStuffData create(int itemId, String name, String url, String text, int type,
            QuestReward reward, String link, String pkg, final Callback<FreeStuffData> callback, String title,
            String subtitle, String defaultTitle, boolean autoCollect)
    {
        FreeStuffData freeItem;
        freeItem = new FreeStuffData(itemId);
        freeItem.withName(name).withUrl(url).withType(type).withReward(reward);
        freeItem.callback = callback;
        freeItem.title = title;
        freeItem.subtitle = subtitle;
        freeItem.defaultTitle = defaultTitle;
        freeItem.refreshNeeded = false;
        freeItem.autoCollect = autoCollect;
        if (pkg != null)
        {
            freeItem.link = AdManager.getStoreUrl(pkg) + (link == null ? "" : link);
        } else
        {
            freeItem.link = link;
        }
        freeItem.packageName = pkg;
        freeItem.description = text;
        return freeItem;
    }

    private FreeStuffData withName(String name)
    {
        this.name = name;
        return this;
    }

    private FreeStuffData withReward(QuestReward reward)
    {
        this.reward = reward;
        return this;
    }

    private FreeStuffData withType(int type)
    {
        this.type = type;
        return this;
    }

    @Override
    protected void parseValue(String tmpValue)
    {
        // Any non-zero number means installed, and non-numeric text throws NumberFormatException.
        // autoCollect must already be set, as create does, for refreshNeeded to rise here.
        installed = (Integer.parseInt(tmpValue) != 0);
        dirty = true;
        if (installed)
        {
            if (autoCollect)
            {
                refreshNeeded = true;
            }
        }
    }

    /**
     * Returns true only when this call granted the offer. Install offers need the package present
     * and a non-null reward; link offers need only to be unclaimed, and their reward is given if
     * present. Callback offers and already-installed offers return false.
     */
    public boolean checkPurchase2()
    {
        boolean hasInstalled = false;
        boolean isDone = false;

        if (getType() == TYPE_INSTALL)
        {
            if (!isInstalled())
            {

                // Asks the platform through the game context whether the package is present.
                hasInstalled = AdManager.isPackageInstalled(
                        getPackageName(), RGame.getContext());

                if (hasInstalled)
                {
                    if (getReward() != null)
                    {
                        Logger.log("FreeCoinData::checkPurchase()",
                                getPackageName(), "hasInstalled");
                        GameData.getInstance().giveReward(getReward());
                        completeClaim();
                        isDone = true;
                    }
                }

            }
        } else if (getType() == TYPE_LINK)
        {

            if (!isInstalled())
            {
                if (getReward() != null)
                {
                    GameData.getInstance().giveReward(getReward());
                }
                completeClaim();
                isDone = true;
            }
        }

        return isDone;
    }

    public boolean doPurchase2()
    {
        // Stays false for every type; checkPurchase2 reports completion.
        final boolean isDone = false;
        switch (getType())
        {
        case TYPE_INSTALL:

            if (!isInstalled())
            {
                // Records the offer as selected in save data before leaving the game.
                GameData.getInstance().getSaveData().getFreeStuff().setSelectedOffer(this);

                Logger.log("FreeStuffData::doPurchase()", getPackageName(),
                        "NOT Installed");
            }
            // Opens the link for install offers whether or not the app is already installed.
            RGame.getContext().gotoLink(getLink());
            break;

        case TYPE_LINK:

            // Link offers are selected again even when already claimed.
            GameData.getInstance().getSaveData().getFreeStuff().setSelectedOffer(this);

            RGame.getContext().gotoLink(getLink());
            break;

        case TYPE_CALLBACK:
            if (callback != null)
            {
                callback.onCallback(FreeStuffData.this);
            }
            break;

        default:
            break;
        }
        return isDone;
    }

    public int getType()
    {
        return type;
    }

    public FreeStuffData withUrl(String url)
    {
        this.url = url;
        return this;
    }

    public String getName()
    {
        return name;
    }

    @Override
    protected String toValueString()
    {
        // Callback offers have no saved state, so null is returned instead of a flag.
        if (type == TYPE_CALLBACK)
        {
            return null;
        }
        return String.valueOf(installed ? 1 : 0);
    }

    public String getDisplayTitle()
    {
        // Only ids 5 and 7 switch to title, and only after install; every other case shows
        // defaultTitle.
        if (((getId() != 5) && (getId() != 7)) || !installed)
        {
            return defaultTitle;
        } else
        {
            return this.title;
        }
    }

    public String getDisplaySubtitle()
    {
        // Uses the same condition as getDisplayTitle and falls back to defaultTitle as well.
        if (((getId() != 5) && (getId() != 7)) || !installed)
        {
            return defaultTitle;
        } else
        {
            return subtitle;
        }
    }

    public String getUrl()
    {
        // Once installed, offer 5 points to RES.option_visit_us_1 instead of its own url.
        if (getId() == 5 && installed)
            return RES.option_visit_us_1;
        return url;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * Claimed once installed (or once its link was followed).
     */
    public boolean isClaimed()
    {
        return installed;
    }

    /**
     * Seconds the offer lasts; the offers of this catalog have no time limit (0) and so never
     * expire.
     */
    public int getTimeLimit()
    {
        return 0;
    }

    public boolean isExpired()
    {
        // Constant false, matching the zero time limit.
        return false;
    }

    public String getLink()
    {
        return link;
    }

    public String getTitle()
    {
        return title;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public QuestReward getReward()
    {
        // Offer 5 has no reward after install, which also keeps claim from showing one.
        if (getId() == 5 && installed)
            return null;
        return reward;
    }

    public String getText()
    {
        if (overrideText != null)
        {
            return overrideText;
        }
        return description;
    }

    public boolean isInstalled()
    {
        return installed;
    }

    public boolean isRefreshNeeded()
    {
        return refreshNeeded;
    }

    public boolean isAutoCollect()
    {
        return autoCollect;
    }
}
