/*
 * Receives account registrations with their channel ID, and purchase records packed in
 * PurchaseInfo.
 */
package com.prirarel.plugin;

/**
 * 用于为SDK提供接口记录渠道注册的游戏账号ID，以及对应的渠道ID等信息，以及充值信息
 */
public interface IPluginStatistics {
    void logRegister(String userID, String channelID);
    void logPurchase(PurchaseInfo purchaseInfo);
}
