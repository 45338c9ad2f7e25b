/*
 * Stand-in for the IronSource SDK's ImpressionData, which no registry we reach serves.
 */
package com.ironsource.mediationsdk.impressionData;

/**
 * Revenue of one ad impression (in USD) and where it was shown.
 */
public class ImpressionData
{
    private final String adUnit;
    private final String adNetwork;
    private final String placement;
    private final Double revenue;
    private final String precision;

    public ImpressionData(String adUnit, String adNetwork, String placement, Double revenue, String precision)
    {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
        this.placement = placement;
        this.revenue = revenue;
        this.precision = precision;
    }

    public String getAdUnit()
    {
        return adUnit;
    }

    public String getAdNetwork()
    {
        return adNetwork;
    }

    public String getPlacement()
    {
        return placement;
    }

    public Double getRevenue()
    {
        return revenue;
    }

    public String getPrecision()
    {
        return precision;
    }
}
