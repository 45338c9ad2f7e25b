/*
 * Stand-in for the Adjust SDK's AdjustEvent, which no registry we reach serves.
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event: its token, optional revenue with currency and order id, and partner parameters.
 */
public class AdjustEvent
{
    public final String token;
    public final Map<String, String> partnerParameters = new LinkedHashMap<>();
    public double revenue;
    public String currency;
    public String orderId;

    public AdjustEvent(String token)
    {
        this.token = token;
    }

    public void setRevenue(double revenue, String currency)
    {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void addPartnerParameter(String key, String value)
    {
        partnerParameters.put(key, value);
    }
}
