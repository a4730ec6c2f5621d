/*
 * Sends NB server requests as URL-encoded form POSTs on one background HandlerThread and hands the
 * parsed JSON back on the main thread. post queues the work and request performs the blocking HTTP
 * exchange. Any exception, whether from the network or from JSON parsing, becomes a reply with
 * code 999, so callers see a single failure path. Requests run one at a time in the order they
 * were posted, because they share one worker looper.
 */
package com.belsano.main;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.belsano.helper.NBHTTPResult;
import com.belsano.helper.NBMsa;
import com.belsano.helper.NBUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * NB服务器请求: 表单 POST 在后台线程执行, 结果回到主线程。
 * 回复 {"code":0,...} 走 onSuccess, 其他 code 走 onFailed; 无回复或非 JSON 时 onFailed 收到 code 999。
 */
public class NBHTTP {

    private static final String TAG = "NBHTTP";
    private static NBHTTP sInstance;
    /**
     * Handler on the worker thread, created once in the constructor; this class never quits that
     * thread.
     */
    private final Handler mWorker;
    /**
     * Bound to the main looper so that result callbacks can touch views, such as the toasts in
     * NBBindPhone.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());

    private NBHTTP() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mWorker = new Handler(thread.getLooper());
    }

    public static NBHTTP getInstance() {
        if (sInstance == null) {
            sInstance = new NBHTTP();
        }
        return sInstance;
    }

    /**
     * 请求公共参数: 在 params 的副本上加上 appid, pfid, uuid, oaid 和SDK版本
     */
    public static Map<String, String> getCommonReqParams(Map<String, String> params) {
        // The copy leaves the caller's map unchanged. The common keys are put last, so a caller's
        // value for appid, pfid, uuid, oaid or sdk_version is overwritten.
        Map<String, String> common = new HashMap<>(params);
        common.put("appid", ConstNB.APP_ID);
        common.put("pfid", NB.getInstance().getPFid());
        // Needs NB's activity as the context, so it depends on NB.initBefore having stored one.
        common.put("uuid", NBUtils.getSPUuid(NB.getInstance().getActivity()));
        common.put("oaid", NBMsa.getOaid());
        common.put("sdk_version", "3.11.8.1");
        return common;
    }

    public void post(final String url, final Map<String, String> params, final NBHTTPResult result) {
        mWorker.post(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                try {
                    // A body that is not JSON also throws here and is handled like a network
                    // failure.
                    reply = new JSONObject(request(url, params));
                } catch (Exception e) {
                    NBUtils.log(TAG, "请求失败:" + url + ", " + e);
                    reply = new JSONObject();
                    try {
                        // Example: a timeout after 10 seconds produces a reply with code 999,
                        // which then goes to onFailed.
                        reply.put("code", 999);
                        reply.put("msg", "网络连接失败");
                    } catch (Exception ignored) {
                    }
                }
                // Copied into a final local so that the main-thread Runnable can capture it.
                final JSONObject answer = reply;
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        // A reply without a code reads as -1 and counts as a failure; only an
                        // explicit 0 is a success.
                        if (answer.optInt("code", -1) == 0) {
                            result.onSuccess(answer);
                        } else {
                            result.onFailed(answer);
                        }
                    }
                });
            }
        });
    }

    private String request(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Keys and values are UTF-8 form-encoded and joined with &, in the map's iteration order,
        // and null values are sent as "". For example, a=1 and b="x y" give a=1&b=x+y.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading each time out after 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // For an HTTP error status, getInputStream throws, so the error body is not read and
            // the call ends as a 999 failure.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } finally {
            // Runs in finally, so the connection is released whether the exchange succeeded or
            // threw.
            connection.disconnect();
        }
    }
}
