/*
 * Builds the list of free-reward offers (watch to get, install other apps, like a page, rate) and
 * keeps offers that aren't installed ahead of installed ones. sortOffers counts installed offers
 * and sorts again only when that count differs from claimedCount, and load resets the count so
 * that a fresh load always sorts. An offer chosen through setSelectedOffer is later checked by
 * showSelectedOffer, which notifies the hero recruit scene when checkPurchase2 succeeds.
 */
package com.zensarel.game.zombieage3.datasaver;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.DataItem;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.data.FreeStuffData;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.CoinButton;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.scene.HeroRecruitScene;
import com.zensarel.game.zombieage3.utils.RES;

import java.util.Comparator;

public class FreeStuffGroup extends DataGroup {

    /**
     * Type codes for the offers; the public ones are the codes other classes can refer to.
     */
    private static final int TYPE_NINJA_REVENGE = 1;
    private static final int TYPE_PANDA_RUN = 2;
    private static final int TYPE_MYTH_OF_PIRATES = 3;
    private static final int TYPE_PANDA_JUMP = 4;

    public static final int TYPE_FB_LIKE_1 = 5;
    private static final int TYPE_FB_LIKE_2 = 6;
    public static final int TYPE_RATE_US = 7;
    public static final int TYPE_TAPJOY = 8;
    public static final int TYPE_OTHER = 9;

    private static final int TYPE_SEMI_HEROES = 10;
    private static final int TYPE_BATTLE_HUNGER = 11;
    private static final int TYPE_VIDEO = 12;
    private static final int TYPE_IDLE_KINGDOM = 13;
    private static final int TYPE_ZA3P = 14;

    private static final int TYPE_ZDEF = 15;
    /**
     * Set by setSelectedOffer and read only by showSelectedOffer; while it is null,
     * showSelectedOffer does nothing.
     */
    private FreeStuffData selectedOffer;
    /**
     * Count of installed offers at the last sort; it is -1 after load, so the next sortOffers
     * always sorts.
     */
    private int claimedCount;

    public FreeStuffGroup(int ID) {
        super(ID);

        // Offers are added in this order, which stays the item order until sortOffers moves
        // installed ones behind the rest. The two watch offers carry no reward or links and use
        // the watch button images.
        add(FreeStuffData.create(TYPE_TAPJOY, RES.freestuff_tapjoy
                , "Watch to get"
                , "cash_6.png"
                , 0
                , null
                , null
                , null
                , null
                , "b_watch"
                , "b_watch_hold"
                , "b_watch_hold"
                , false));

        add(FreeStuffData.create(TYPE_VIDEO, RES.freestuff_earn_gold
                , "Watch to get"
                , "coin_1.png"
                , 0
                , null
                , null
                , null
                , null
                , "b_watch"
                , "b_watch_hold"
                , "b_watch_hold"
                , false));

        // Install offers pass a package name and the install button images. The first three use
        // getLargeInstallCash as their cash reward and the rest use getInstallCash.
        add(FreeStuffData.create(TYPE_ZDEF, "Zombie Defense"
                , RES.freestuff_install_to_receive
                , "i_zdef.png"
                , 2
                , QuestReward.createCash(0, GameData.getLargeInstallCash())
                , null
                , "com.zensarel.game.zdef"
                , null
                , "b_install"
                , "b_install_hold"
                , "b_install_hold"
                , true));

        add(FreeStuffData.create(TYPE_ZA3P, "ZA3 Premium"
                , RES.freestuff_install_to_receive
                , "i_za3_premium.png"
                , 2
                , QuestReward.createCash(0, GameData.getLargeInstallCash())
                , null
                , "com.zensarel.game.za3p"
                , null
                , "b_install"
                , "b_install_hold"
                , "b_install_hold"
                , true));

        add(FreeStuffData.create(TYPE_BATTLE_HUNGER, "Battle Hunger"
                , RES.freestuff_install_to_receive
                , "i_battle_hunger.png"
                , 2
                , QuestReward.createCash(0, GameData.getLargeInstallCash())
                , "&referrer=utm_source%3Dzombie3%26utm_content%3Dcross_promo"
                , "com.zensarel.game.battle"
                , null
                , "b_install"
                , "b_install_hold"
                , "b_install_hold"
                , true));

        add(FreeStuffData.create(TYPE_SEMI_HEROES, "Semi Heroes"
                , RES.freestuff_install_to_receive
                , "i_semi_heroes.png"
                , 2
                , QuestReward.createCash(0, GameData.getInstallCash())
                , null
                , "com.zensarel.game.semiheroes"
                , null
                , "b_install"
                , "b_install_hold"
                , "b_install_hold"
                , true));

        add(FreeStuffData.create(TYPE_IDLE_KINGDOM, "Idle Kingdom"
                , RES.freestuff_install_to_receive
                , "i_idle_kingdom.png"
                , 2
                , QuestReward.createCash(0, GameData.getInstallCash())
                , null
                , "com.zensarel.game.kingdom"
                , null
                , "b_install"
                , "b_install_hold"
                , "b_install_hold"
                , true));

        add(FreeStuffData.create(TYPE_NINJA_REVENGE, RES.freestuff_install_ninja_revenge
                , RES.freestuff_install_to_receive
                , "i_ninja_revenge.png"
                , 2
                , QuestReward.createCash(0, GameData.getInstallCash())
                , null
                , "com.zensarel.game.ninja"
                , null
                , "b_install"
                , "b_install_hold"
                , "b_install_hold"
                , true));

        add(FreeStuffData.create(TYPE_PANDA_RUN, RES.freestuff_install_panda_run
                , RES.freestuff_install_to_receive
                , "i_pandarun.png"
                , 2
                , QuestReward.createCash(0, GameData.getInstallCash())
                , null
                , "com.zensarel.game.pandarun"
                , null
                , "b_install"
                , "b_install_hold"
                , "b_install_hold"
                , true));

        add(FreeStuffData.create(TYPE_MYTH_OF_PIRATES, RES.freestuff_install_mop
                , RES.freestuff_install_to_receive
                , "i_myth_of_pirates.png"
                , 2
                , QuestReward.createCash(0, GameData.getInstallCash())
                , null
                , "com.zensarel.game.gmop"
                , null
                , "b_install"
                , "b_install_hold"
                , "b_install_hold"
                , true));

        add(FreeStuffData.create(TYPE_PANDA_JUMP, RES.freestuff_install_panda_jump_season
                , RES.freestuff_install_to_receive
                , "i_panda_jump.png"
                , 2
                , QuestReward.createCash(0, GameData.getInstallCash())
                , null
                , "com.zensarel.game.jump2"
                , null
                , "b_install"
                , "b_install_hold"
                , "b_install_hold"
                , true));

        // Like offers take a link instead of a package name and use b_liked as their third button
        // image.
        add(FreeStuffData.create(TYPE_FB_LIKE_1, RES.freestuff_zensarel
                , RES.freestuff_zensarel_des
                , "i_zensarel.png"
                , 1
                , QuestReward.createCash(0, GameData.getLikeCash())
                , RGame.getContext().getFacebookLink(GameData.getFacebookPageId())
                , null
                , null
                , "b_like"
                , "b_like_hold"
                , "b_liked"
                , false));

        add(FreeStuffData.create(TYPE_FB_LIKE_2, RES.freestuff_zombie_age
                , RES.freestuff_zombie_age_des
                , "i_rate_us.png"
                , 1
                , QuestReward.createCash(0, GameData.getLikeCash())
                , RGame.getContext().getFacebookLink("YOUR_FACEBOOK_PAGE_ID")
                , null
                , null
                , "b_like"
                , "b_like_hold"
                , "b_liked"
                , true));

        // The rate offer has no reward, links to getMarketLink and reuses b_rate as its third
        // image.
        add(FreeStuffData.create(TYPE_RATE_US, RES.freestuff_rate_us
                , RES.freestuff_rate_us_des
                , "i_rate_us1.png"
                , 1
                , null
                , RGame.getContext().getMarketLink()
                , null
                , null
                , "b_rate"
                , "b_rate_hold"
                , "b_rate"
                , false));

        // Starts at zero, so a sortOffers call before load sorts only once at least one offer
        // reports installed.
        claimedCount = 0;
    }

    public void showSelectedOffer() {
        if (selectedOffer != null) {
            // moveSpeed is raised to 0.5 while checkPurchase2 runs and set back to 0 on both
            // outcomes.
            CoinButton.moveSpeed = 0.5f;
            if (selectedOffer.checkPurchase2()) {
                // The scene is told about the offer only when checkPurchase2 returns true; if the
                // scene is missing, that step is skipped.
                HeroRecruitScene scene = SceneManager.getScene(HeroRecruitScene.class);
                if (scene != null) {
                    scene.notifyCardSelected(selectedOffer);
                }

                CoinButton.moveSpeed = 0f;
            } else {
                CoinButton.moveSpeed = 0f;
            }
        }
    }

    @Override
    public FreeStuffData findById(int ID) {
        // Narrows the return type so that callers get a FreeStuffData without casting.
        return findByIdAs(ID, FreeStuffData.class);
    }

    public FreeStuffGroup sortOffers() {
        int N = size();
        int nClaimed = 0;
        // isInstalled is the test used to count an offer as claimed.
        for (int i = 0; i < N; i++) {
            boolean isClaimed = ((FreeStuffData) getAt(i)).isInstalled();
            nClaimed += isClaimed ? 1 : 0;
        }

        // Sorting is skipped when the count is unchanged, for example 3 installed at both calls,
        // even if a different set of offers is now installed.
        boolean needSort = claimedCount != nClaimed;
        if (needSort) {
            claimedCount = nClaimed;

            // offers that are not yet claimed come first
            Array<DataItem> items = getItems();
            items.sort(new Comparator<DataItem>() {
                @Override
                public int compare(DataItem o1, DataItem o2) {
                    // Maps installed to 0 and not installed to 1, then returns o2's value minus
                    // o1's. If o1 isn't installed and o2 is, the result is 0 - 1 = -1, so o1 sorts
                    // first; offers in the same state give 0.
                    int i1 = (((FreeStuffData) o2).isInstalled() ? 0 : 1) - (((FreeStuffData) o1).isInstalled() ? 0 : 1);

                    return i1;
                }
            });
        }
        // Returns this so that the call can be chained.
        return this;
    }

    public void setSelectedOffer(FreeStuffData selectedOffer) {
        this.selectedOffer = selectedOffer;
    }

    @Override
    public void load() {
        super.load();
        // -1 never equals a count, so sortOffers always sorts after a load.
        claimedCount = -1;
        sortOffers();
    }
}
