package com.zensarel.game.zombieage3.data;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.zombieage3.quest.GoalSet;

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
}
