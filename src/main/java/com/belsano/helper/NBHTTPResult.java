/*
 * Receives the JSON reply of an NB server request, split into a success path and a failure path.
 */
package com.belsano.helper;

import org.json.JSONObject;

/**
 * NB服务器请求结果, 在主线程回调
 */
public interface NBHTTPResult {

    void onSuccess(JSONObject object);

    void onFailed(JSONObject object);
}
