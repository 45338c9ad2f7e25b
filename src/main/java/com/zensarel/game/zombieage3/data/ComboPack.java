/*
 * A store bundle that pairs one building reward with one inventory reward, re-rolled at random
 * from weighted candidate lists, plus a resource reward sized to keep the bundle near its
 * configured value. Setup runs create or createWithOptions, then withBaseItems and withBonusItems,
 * then lockSlots, which records the configured slot ids and budget and blanks slots 0 and 1. init
 * later sees the blank ids and calls refreshFirstValue to fill them. Before matchStorePrice2 runs,
 * discount and real price come from price and basePrice; after it, they come from the store's
 * micro-unit prices.
 */
package com.zensarel.game.zombieage3.data;

import reward.RewardLogic;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.gui.TextPair;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.quest.QuestReward;

public class ComboPack extends UpdatePack
{
    /**
     * When set, both discount paths pass the negative percent through RewardLogic.roundUpToFive.
     */
    private boolean roundPrice;
    /**
     * Discount magnitude below which getDiscountPercent reports 0.
     */
    private int minDiscount;
    /**
     * Negative percent from store prices, set by matchStorePrice2 and read only once
     * storePriceText is non-null.
     */
    private int discountPercent;
    // set once the store price is known
    private String storePriceText;
    /**
     * Positive store discount percent, kept as a float for getRealPrice.
     */
    private float discountRate;
    /**
     * True once a rewarded building or item is owned, or while refreshFirstValue has not
     * completed.
     */
    private boolean busy;
    private boolean visible;
    private boolean highlighted;

    /**
     * Undiscounted price; price divided by basePrice is the share the player pays.
     */
    private float basePrice;
    private String priceLabel;
    /**
     * basePrice divided by price, e.g. 10 / 5 = 2; it scales a store price back up to the
     * undiscounted value.
     */
    private float priceRatio;
    // original reward values captured by lockSlots()
    private int firstSlotId;
    private int secondSlotId;
    /**
     * Amount of reward slot 5 as configured, the target value for the resource reward.
     */
    private int priceBudget;

    /**
     * Weighted building candidates for reward slot 0.
     */
    private Array<com.zensarel.game.zombieage3.utils.ComboItem> baseItems;
    /**
     * Weighted inventory candidates for reward slot 1.
     */
    private Array<com.zensarel.game.zombieage3.utils.ComboItem> bonusItems;

    private ComboPack(int id, String nameWrp, String nameEn, String nameJp, String nameKr, float price, String priceLabel,
                      GoalSet goals, int packId, boolean roundedPrice, int minDiscount)
    {
        super(id, nameWrp, nameEn, nameJp, nameKr, price, priceLabel, goals, packId);
        this.roundPrice = roundedPrice;
        this.minDiscount = minDiscount;
        setVisible(true);

        baseItems = new Array<>();
        bonusItems = new Array<>();
    }

    public static ComboPack create(int id, String nameWrp, String nameEn, String nameJp, String priceLabel, float price,
                                   float basePrice, GoalSet goals)
    {
        return createWithOptions(id, nameWrp, nameEn, nameJp, priceLabel, price, basePrice, goals, false, 0);
    }

    public static ComboPack createWithOptions(int id, String nameWrp, String nameEn, String nameJp, String priceLabel, float price,
                                              float basePrice, GoalSet goals, boolean roundedPrice, int minDiscount)
    {
        ComboPack comboPack = new ComboPack(id, nameWrp, nameJp, nameEn, nameEn, price, "", goals, 0, roundedPrice, minDiscount);
        comboPack.basePrice = basePrice;
        comboPack.priceLabel = priceLabel;
        comboPack.priceRatio = basePrice / price;
        return comboPack;
    }

    /**
     * Stores the negation of its argument, so setBusy(false) marks the pack busy and setBusy(true)
     * clears it.
     */
    private void setBusy(boolean val)
    {
        busy = !val;
    }

    /**
     * Gives a negative percent off basePrice: with price 6 and basePrice 10, left is 60, discount
     * is 40 and the result is -40. The int cast drops any fraction first, so 33.3 becomes -33.
     */
    private int computeDiscount()
    {
        float total = 100;
        float left = getPrice() * total / basePrice;
        float discount = total - left;
        int dis = -(int) discount;
        if (roundPrice) {
            dis = RewardLogic.roundUpToFive(dis);
        }
        return dis;
    }

    private String getDisplayPrice()
    {
        // Gives the store-formatted undiscounted text once matched, else basePrice as plain text.
        return (storePriceText != null) ? storePriceText : String.valueOf(basePrice);
    }

    /**
     * With weights 2 and 3 the total is 5, so a roll of 1–2 picks the first item and 3–5 the
     * second. An empty list yields null, and a single item is returned without a roll.
     */
    private com.zensarel.game.zombieage3.utils.ComboItem pickWeightedItem(Array<com.zensarel.game.zombieage3.utils.ComboItem> items)
    {
        if (items.size > 0)
        {
            if (items.size == 1)
            {
                return items.get(0);
            }

            int totalWeight = 0;
            int accum = 0;

            for (int i = 0; i < items.size; i++)
            {
                totalWeight += items.get(i).getWeight();
            }
            // MathUtils.random with ints includes both ends, so each roll lands in some item's
            // band.
            final int roll = MathUtils.random(1, totalWeight);
            com.zensarel.game.zombieage3.utils.ComboItem selected;

            for (int i = 0; i < items.size; i++)
            {
                selected = items.get(i);
                if (roll <= (selected.getWeight() + accum))
                {
                    return selected;
                }
                accum += selected.getWeight();
            }
        }
        return null;
    }

    @Override
    protected void init()
    {
        super.init();

        // Only packs with both candidate lists re-roll. An id below zero is what lockSlots leaves
        // behind, so slots still blank after loading are filled here.
        if (bonusItems.size > 0 && baseItems.size > 0)
        {
            DataGroup group = getGoals();
            QuestReward reward0 = group.getAs(0, QuestReward.class);
            QuestReward reward1 = group.getAs(1, QuestReward.class);
            if (!reward0.hasAmount() || (reward0.getId2() < 0) || !reward1.hasAmount() || (reward1.getId2() < 0))
            {
                Logger.log("ComboPack::postLoad() refreshFirstValue");
                refreshFirstValue();
            }
        }
    }

    public void renderPrice(TextPair price)
    {
        // Passes the label from getPriceText, then the undiscounted display price, then the
        // currency.
        price.setTexts(getPriceText(), getDisplayPrice(), getCurrency());
    }

    /**
     * The price the player pays, with its currency before it.
     */
    public void showPrice(TextPair price)
    {
        price.setTexts(null, formatPrice(getPrice()), getCurrency());
    }

    public void refreshLockState()
    {
        Array entries = getGoals().getGoals();
        QuestReward goal;

        Building b;
        BaseWeapon i;
        for (int k = 0; k < entries.size; k++)
        {
            goal = ((QuestReward) entries.get(k));
            // type 4 rewards a building, type 5 an inventory item
            if (goal.getType() == 4)
            {
                b = GameData.getInstance().getBuildings().getBuilding(goal.getId2());
                if (b.isOwned())
                {
                    // This method only ever sets busy, so one owned reward keeps the pack busy
                    // until refreshFirstValue completes.
                    setBusy(false);
                }
            } else if (goal.getType() == 5)
            {
                i = GameData.getInstance().getInventory().getGun(goal.getId2());
                if (i.isOwned())
                {
                    setBusy(false);
                }
            }
        }
    }

    public String getPriceLabel()
    {
        return priceLabel;
    }

    public int getDiscountPercent()
    {
        // Uses the store-derived percent once matchStorePrice2 has run, otherwise computes it from
        // price and basePrice.
        int dis = storePriceText != null ? discountPercent : computeDiscount();

        int abs = Math.abs(dis);
        // Hides small discounts: with minDiscount 10, -8 gives 0 while -40 stays -40.
        return (abs < minDiscount ? 0 : dis);
    }

    public boolean isBusy()
    {
        return busy;
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }

    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Both prices are in millionths of a unit. microsReal scaled by priceRatio gives the
     * undiscounted value, and micros is the amount charged.
     */
    public void matchStorePrice2(String id, String productCurrency, long microsReal, long micros, String tmpCurrency)
    {
        setStorePrice(productCurrency, micros, tmpCurrency);
        Logger.log("ComboPack::matchStorePrice()  - realPrice = ", productCurrency, getName(), getSku(), getPriceLabel());
        double notDiscountPrice = priceRatio * microsReal / 1000000.0;
        // Values above 100000 units are rounded to a whole number before formatting.
        if (notDiscountPrice > 100000)
        {
            notDiscountPrice = Math.round(notDiscountPrice);
        }
        Logger.log("ComboPack::matchStorePrice() - notDiscountPriceDisplay = ", notDiscountPrice);

        storePriceText = formatPrice(notDiscountPrice);
        float notDiscountPriceUsd = priceRatio * microsReal / 1000000f;
        float realPriceUsd = micros / 1000000f;
        // With priceRatio 2 and both micros at 4,990,000, the undiscounted value is 9.98 against
        // 4.99 charged, so discount is 50 and discountPercent is -50.
        float discount = 100 * (notDiscountPriceUsd - realPriceUsd) / notDiscountPriceUsd;
        int negDiscount = -(int) discount;
        discountPercent = negDiscount;
        discountRate = discount;
        if (roundPrice) {
            discountPercent = RewardLogic.roundUpToFive(discountPercent);
        }

        // The highlight is only switched on here, when the charged amount differs from microsReal.
        if (micros != microsReal)
        {
            highlighted = true;
        }
        Logger.log("ComboPack::matchStorePrice() mHighLight", highlighted);
    }

    public void refreshFirstValue()
    {
        if (bonusItems.size <= 0 || baseItems.size <= 0)
        {
            return;
        }
        // Marks the pack busy, and each early return below leaves it busy.
        setBusy(false);

        Array<com.zensarel.game.zombieage3.utils.ComboItem> hasItems;
        BuildingManager buildings = GameData.getInstance().getBuildings();

        hasItems = new Array<>();
        for (int i = 0; i < baseItems.size; i++)
        {
            final com.zensarel.game.zombieage3.utils.ComboItem item = baseItems.get(i);
            Building b = buildings.getBuilding(item.getId());

            // A candidate must exist, be unlocked and not yet be owned.
            if (b != null && b.isUnlocked() && !b.isOwned())
            {
                hasItems.add(item);
            }
        }
        if (hasItems.size <= 0)
        {
            return;
        }

        Array<com.zensarel.game.zombieage3.utils.ComboItem> bonusHasItems = new Array<>();
        Inventory inventory = GameData.getInstance().getInventory();
        for (int i = 0; i < bonusItems.size; i++)
        {
            final com.zensarel.game.zombieage3.utils.ComboItem item = bonusItems.get(i);
            BaseWeapon invItem = inventory.getGun(item.getId());

            if (invItem != null && invItem.isUnlocked() && !invItem.isOwned())
            {
                bonusHasItems.add(item);
            }
        }
        if (bonusHasItems.size <= 0)
        {
            return;
        }

        // random base building and bonus item
        com.zensarel.game.zombieage3.utils.ComboItem randomBase = pickWeightedItem(hasItems);
        com.zensarel.game.zombieage3.utils.ComboItem randomBonus = pickWeightedItem(bonusHasItems);

        if (randomBase != null && randomBonus != null)
        {
            int buildingId = randomBase.getId();
            int itemId = randomBonus.getId();

            // change reward goal
            GoalSet goals = getGoals();
            QuestReward reward0 = goals.getAs(0, QuestReward.class);
            reward0.set(4, buildingId, 1);
            QuestReward reward1 = goals.getAs(1, QuestReward.class);
            reward1.set(5, itemId, 1);

            // keep the pack's total value close to the original budget
            int lastSpent = buildings.getBuilding(firstSlotId).getCost() + inventory.getGun(secondSlotId).getCost();
            int currentPrice = buildings.getBuilding(buildingId).getCost() + inventory.getGun(itemId).getCost();
            // The resource reward absorbs the cost change: with budget 300, original cost 500 and
            // new cost 650, the bonus is 300 − 150 = 150.
            int bonusAmount = priceBudget - (currentPrice - lastSpent);
            // Integer division runs first. Budget 300 gives a floor of 200 and a ceiling of 400,
            // so the 150 above rises to 200; budget 100 gives 66 and 133.
            int min = priceBudget / 3 * 2;
            int max = priceBudget / 3;
            if (bonusAmount < min)
            {
                bonusAmount = min;
            }
            if (bonusAmount > priceBudget + max)
            {
                bonusAmount = priceBudget + max;
            }

            // round up to a multiple of 50
            int base = 50;
            float scale = bonusAmount / (float) base;
            // Takes the ceiling of amount/50: 210 gives 4.2, ceil 5, so 250, while exact multiples
            // stay unchanged.
            bonusAmount = base * MathUtils.ceil(scale);
            // set bonus resource
            QuestReward reward2 = goals.getAs(5, QuestReward.class);
            // Slot 5 becomes type 1, id 0, with the computed amount.
            reward2.set(1, 0, bonusAmount);
            // Written only after all three reward slots are rewritten.
            goals.flush();

            // Clears busy only once all three slots are rewritten and flushed.
            setBusy(true);
        }
    }

    /**
     * Replaces the candidate list, and a null array leaves it empty. Returns this for chaining; it
     * must run before lockSlots, since lockSlots and init skip packs with an empty list.
     */
    public ComboPack withBonusItems(com.zensarel.game.zombieage3.utils.ComboItem... items)
    {
        bonusItems.clear();
        if (items != null)
        {
            for (int i = 0; i < items.length; i++)
            {
                bonusItems.add(items[i]);
            }
        }
        return this;
    }

    /**
     * Replaces the slot 0 building candidates the same way withBonusItems replaces its list.
     */
    public ComboPack withBaseItems(com.zensarel.game.zombieage3.utils.ComboItem... items)
    {
        baseItems.clear();
        if (items != null)
        {
            for (int i = 0; i < items.length; i++)
            {
                baseItems.add(items[i]);
            }
        }
        return this;
    }

    /**
     * Records the ids of slots 0 and 1 and the slot 5 amount as the budget, then sets both ids to
     * -1 so init re-rolls them. A second call records the -1 ids from the first as the originals.
     */
    public ComboPack lockSlots()
    {
        if (bonusItems.size > 0 && baseItems.size > 0)
        {
            DataGroup group = getGoals();
            QuestReward reward0 = group.getAs(0, QuestReward.class);
            firstSlotId = reward0.getId2();
            QuestReward reward1 = group.getAs(1, QuestReward.class);
            secondSlotId = reward1.getId2();
            reward0.set(4, -1, 1);
            reward1.set(5, -1, 1);
            QuestReward reward2 = group.getAs(5, QuestReward.class);
            priceBudget = reward2.getAmount();
        }

        return this;
    }

    public ComboPack setVisible(boolean visible)
    {
        this.visible = visible;
        return this;
    }

    @Override
    public float getRealPrice()
    {
        Logger.log("ComboPack::getRealPrice() - ", storePriceText, discountRate, basePrice, priceRatio);
        // In store mode, basePrice is reduced by discountRate, so 10 at 50 gives 5. Otherwise
        // basePrice / priceRatio, which equals price.
        float price = (storePriceText != null) ? basePrice * (100 - discountRate) / 100 : basePrice / priceRatio;
        // Truncates to cents rather than rounding: 4.999 becomes 499.9, then 499, then 4.99.
        price = (int) (price * 100);
        price = price / 100f;
        return price;
    }
}
