package com.belsano.helper;

import java.util.Collections;
import java.util.Map;

/**
 * NB渠道SDK的结果回调: cmd 为结果码, result 为结果数据(不为 null)
 */
public interface NBResult {

    /**
     * 无数据时回调的空结果
     */
    Map<String, String> DEFAULT_RESULT = Collections.emptyMap();

    void onResult(int cmd, Map<String, String> result);
}
