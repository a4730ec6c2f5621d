/*
 * Holds one game order. The constructor reads six fields from the game's JSON, setPayType and
 * setResult fill the other two, and toJson writes all eight back out for the reply. If the JSON
 * can't be parsed, the error is printed and every field stays empty.
 */
package com.m2.m2frame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏传来的订单 JSON; 缺少的字段为 ""
 */
public class OrderInfo {
    public String orderId = ""; // 订单号
    public String productId = ""; // 商品ID
    public String productName = ""; // 商品名称
    public String productDes = ""; // 商品描述
    public String orderAmount = ""; // 金额(元)
    public String extendInfo = ""; // 自定义字段
    public String payType = ""; // 支付方式
    public String result = ""; // 支付结果 "0" 成功, "-1" 失败

    /**
     * optString turns a missing key into "" and a number into text, so {"orderAmount":6} gives
     * orderAmount "6" and productId "".
     */
    public OrderInfo(String strargs) {
        try {
            JSONObject extJson = new JSONObject(strargs);
            orderId = extJson.optString("orderId");
            productId = extJson.optString("productId");
            productName = extJson.optString("productName");
            productDes = extJson.optString("productDes");
            orderAmount = extJson.optString("orderAmount");
            extendInfo = extJson.optString("extendInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Every field is written, including empty ones, so the result always has the same eight keys.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("productId", productId);
            jsonObject.put("productName", productName);
            jsonObject.put("productDes", productDes);
            jsonObject.put("orderAmount", orderAmount);
            jsonObject.put("extendInfo", extendInfo);
            jsonObject.put("payType", payType);
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
