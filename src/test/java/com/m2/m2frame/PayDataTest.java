/*
 * Tests the four PayData requests against the local /paydata endpoint, plus the failure path when
 * it can't be reached. Each answer is stored as "result data".
 */
package com.m2.m2frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.m2.host.ScriptHost;
import com.m2.sdk.ChannelAndroid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** PayData's requests to the game's pay-data endpoint, from the engine's GL thread. */
public class PayDataTest extends AppTestBase {

    /**
     * Synchronized because answers are added from the thread that runs the requests, not from the
     * test thread.
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    private final PayDataCallBack callback = (result, data) -> answers.add(result + " " + data);

    @Test
    public void answersComeFromTheEndpoint() throws Exception {
        launchAgreed();
        // Four requests give four answers in order. The first echoes the JSON that was sent, and
        // the one without orderid gets the server's missing-order reply, still with result 0.
        PayData.getPayData(new JSONObject("{\"orderid\":\"o1\",\"money\":\"6\"}"), callback);
        PayData.getPayData(new JSONObject("{\"money\":\"6\"}"), callback);
        PayData.getPayDataNew(new JSONObject("{\"orderid\":\"o2\",\"subject\":\"s\",\"money\":\"6\",\"body\":\"b\",\"params\":\"p\"}"), callback);
        PayData.getWechatPayData(new JSONObject("{\"appid\":\"a\",\"body\":\"b\",\"orderid\":\"o3\",\"money\":\"6\"}"), callback);
        ScriptHost.settle();
        assertEquals(4, answers.size());
        assertEquals("0 {\"orderid\":\"o1\",\"money\":\"6\"}", answers.get(0));
        assertEquals("0 {\"ret\":1,\"msg\":\"缺少订单号\"}", answers.get(1));
        // substring(2) drops the "0 " prefix before parsing. getPayDataNew's reply carries appv,
        // and getWechatPayData's reply nests the order under "reslut".
        assertEquals("taptap", new JSONObject(answers.get(2).substring(2)).getString("appv"));
        assertEquals("o3", new JSONObject(answers.get(3).substring(2)).getJSONObject("reslut").getString("orderid"));
    }

    @Test
    public void anUnreachableEndpointFails() throws Exception {
        launchAgreed();
        // An address that nothing answers on makes the request fail, giving PAYDATA_FAIL and the
        // weak-network toast.
        ChannelAndroid.getPaydataUrl = "http://127.0.0.1:1/paydata";
        PayData.getPayData(new JSONObject("{\"orderid\":\"o1\"}"), callback);
        ScriptHost.settle();
        assertTrue(answers.get(0).startsWith(PayData.PAYDATA_FAIL + " "));
        assertTrue(ShadowToast.showedToast("网络信号弱，获取数据失败，请更换网络！"));
    }
}
