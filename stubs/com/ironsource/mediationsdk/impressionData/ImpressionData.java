/*
 * Stand-in for the IronSource SDK's ImpressionData, which no registry we reach serves.
 */
package com.ironsource.mediationsdk.impressionData;

/**
 * Revenue of one ad impression (in USD) and where it was shown. The stand-in SDK shows no ads, so it
 * reports none.
 */
public class ImpressionData
{
    private String adUnit;
    private String adNetwork;
    private String placement;
    private Double revenue;
    private String precision;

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
