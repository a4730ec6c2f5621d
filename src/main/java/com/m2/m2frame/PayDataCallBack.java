package com.m2.m2frame;

/**
 * PayData 请求结果: result 为 PayData.PAYDATA_SUCCESS 或 PayData.PAYDATA_FAIL
 */
public interface PayDataCallBack {
    void getPayDataResult(int result, String data);
}
