/*
 * Mutable holder for one purchase that NB.pay turns into form parameters. Every string field
 * starts as "" and the amount starts at 0, so a field that was never set is sent as an empty
 * string or "0" rather than being left out.
 */
package com.belsano.helper;

/**
 * 支付信息, orderAmount 单位为分
 */
public class NBPayInfo {

    private String cpOrderId = "";
    private String goodsId = "";
    private String goodsName = "";
    private String goodsDesc = "";
    /**
     * Amount in fen, following the class comment; for example, 6 yuan is 600. NB.pay sends it as
     * its decimal string, "600".
     */
    private int orderAmount = 0;
    private String cpExtra = "";

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getCpExtra() {
        return cpExtra;
    }

    public void setCpExtra(String cpExtra) {
        this.cpExtra = cpExtra;
    }

    /**
     * Prints every field on one line, including cpExtra, for use in logs.
     */
    @Override
    public String toString() {
        return "NBPayInfo{cpOrderId=" + cpOrderId + ", goodsId=" + goodsId + ", goodsName=" + goodsName
                + ", goodsDesc=" + goodsDesc + ", orderAmount=" + orderAmount + ", cpExtra=" + cpExtra + "}";
    }
}
