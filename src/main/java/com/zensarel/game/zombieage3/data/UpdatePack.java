package com.zensarel.game.zombieage3.data;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.zombieage3.gui.TextPair;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.utils.ProgressTimer;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import java.util.Locale;

/**
 * A pack sold in the store: its name, store id (sku), icons, the rewards it gives and its price.
 * The price is the catalog's until the store gives its own. How many times it was bought is
 * saved.
 */
public class UpdatePack extends DataGroup
{
    private final String name;
    private final String sku;
    private final String icon;
    private final String icon2;
    private final String priceLabel;
    private final int packId;
    private final GoalSet goals;
    private final SecureIntData purchaseCount = add(new SecureIntData(1));
    private final ProgressTimer timer = add(new ProgressTimer(2));
    /**
     * The purchases the player was shown the cash of.
     */
    private final SecureIntData consumedCount = add(new SecureIntData(3));
    private int bonusPercent;
    private boolean bestValue;
    private boolean featured;
    private float price;
    private String priceText;
    private String currency = "USD";

    public UpdatePack(int id, String name, String sku, String icon, String icon2, float price, String priceLabel,
            GoalSet goals, int packId)
    {
        super(id);
        this.name = name;
        this.sku = sku;
        this.icon = icon;
        this.icon2 = icon2;
        this.price = price;
        this.priceLabel = priceLabel;
        this.goals = add(goals);
        this.packId = packId;
    }

    /**
     * The bank's terms of the pack: the cash it adds over the base rate, in percent, and whether it
     * is shown as the best value or as featured. Returns this.
     */
    public UpdatePack setBonus(int bonusPercent, boolean bestValue, boolean featured)
    {
        this.bonusPercent = bonusPercent;
        this.bestValue = bestValue;
        this.featured = featured;
        return this;
    }

    /**
     * The bank opens at the pack with the highest priority: the featured one, else the best value.
     */
    public int getPriority()
    {
        return featured ? 2 : bestValue ? 1 : 0;
    }

    public int getBonusPercent()
    {
        return bonusPercent;
    }

    public boolean isBestValue()
    {
        return bestValue;
    }

    public boolean isFeatured()
    {
        return featured;
    }

    public String getIconName()
    {
        return icon;
    }

    public String getWideIconName()
    {
        return icon2;
    }

    public String getDescription()
    {
        return priceLabel;
    }

    /**
     * The cash the pack gives, and what it would give without its bonus.
     */
    public int getAmount()
    {
        return getCash();
    }

    public int getBaseAmount()
    {
        return getAmount() * 100 / (100 + bonusPercent);
    }

    public String getAmountText()
    {
        return TimeUtils.formatNumber(getAmount());
    }

    /**
     * The pack's own limited-time offer; it runs only when started.
     */
    public ProgressTimer getTimer()
    {
        return timer;
    }

    /**
     * The percent off that the pack's running offer gives.
     */
    public int getDiscountPercent()
    {
        return timer.getPercent();
    }

    public boolean hasTimer()
    {
        return timer.isRunning();
    }

    /**
     * Every pack of the bank is on sale while the bank's sale runs.
     */
    public boolean isOnSale()
    {
        return GameData.getInstance().getCatalog().getSale().isRunning();
    }

    public String getSaleLabel()
    {
        return RES.promotion_on_sale;
    }

    public void renderPrice(TextPair price)
    {
        price.setTexts(getPriceText(), "", getCurrency());
    }

    public String getName()
    {
        return name;
    }

    public String getSku()
    {
        return sku;
    }

    public GoalSet getGoals()
    {
        return goals;
    }

    public int getCoins()
    {
        return goals.getTotalSecond();
    }

    public int getCash()
    {
        return goals.getTotalFirst();
    }

    public float getPrice()
    {
        return price;
    }

    /**
     * The price the player pays.
     */
    public float getRealPrice()
    {
        return price;
    }

    /**
     * The store's price text once known, else the catalog price.
     */
    public String getPriceText()
    {
        return priceText != null ? priceText : formatPrice(price);
    }

    public String getCurrency()
    {
        return currency;
    }

    public String formatPrice(double value)
    {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * The price the store gives: its text, its amount in millionths and its currency.
     */
    public void setStorePrice(String text, long micros, String currency)
    {
        priceText = text;
        price = micros / 1000000f;
        this.currency = currency;
    }

    /**
     * A pack can be bought when the store knows it.
     */
    public boolean canPurchase()
    {
        return sku != null;
    }

    public void markPurchased()
    {
        purchaseCount.addValue(1);
        save();
    }

    public int getPurchaseCount()
    {
        return purchaseCount.getValue();
    }

    /**
     * A purchase whose cash the player wasn't shown yet.
     */
    public boolean isPending()
    {
        return purchaseCount.getValue() > consumedCount.getValue();
    }

    public void markConsumed()
    {
        consumedCount.setValue(purchaseCount.getValue());
        save();
    }

    /**
     * The line under the pack's name: its bonus, if it has one.
     */
    public String getSubtitle()
    {
        return bonusPercent > 0 ? "+" + bonusPercent + "%" : "";
    }
}
