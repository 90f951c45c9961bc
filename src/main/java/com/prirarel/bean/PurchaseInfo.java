/*
 * Holds the fields of one purchase as plain strings behind getters and setters, and implements
 * Serializable so an instance can be written with Java object serialization; no serialVersionUID
 * is declared, so the runtime derives one from the class shape.
 */
package com.prirarel.bean;

import java.io.Serializable;

public class PurchaseInfo implements Serializable {

    /**
     * Every field starts as an empty string, so a fresh instance returns "" rather than null from
     * each getter; no setter checks its argument, so passing null stores null.
     */
    private String orderId = "";
    private String productId = "";
    private String iapData = "";
    private String iapSign = "";
    private String env = "";
    private String signature = "";
    private String paymentChannel = "";

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIapData() {
        return iapData;
    }

    public void setIapData(String iapData) {
        this.iapData = iapData;
    }

    public String getIapSign() {
        return iapSign;
    }

    public void setIapSign(String iapSign) {
        this.iapSign = iapSign;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getEnv() {
        return env;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setPaymentChannel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }
}
