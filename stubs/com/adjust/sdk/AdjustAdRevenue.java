/*
 * Stand-in for the Adjust SDK's AdjustAdRevenue, which no registry we reach serves.
 */
package com.adjust.sdk;

/**
 * Revenue of an ad: its source SDK, amount with currency, and the network, ad unit and placement.
 */
public class AdjustAdRevenue
{
    public final String source;
    public Double revenue;
    public String currency;
    public String adRevenueNetwork;
    public String adRevenueUnit;
    public String adRevenuePlacement;

    public AdjustAdRevenue(String source)
    {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency)
    {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdRevenueNetwork(String network)
    {
        adRevenueNetwork = network;
    }

    public void setAdRevenueUnit(String unit)
    {
        adRevenueUnit = unit;
    }

    public void setAdRevenuePlacement(String placement)
    {
        adRevenuePlacement = placement;
    }
}
