/*
 * Plain unit tests for RoleInfo and OrderInfo parsing and for AlertAnimateUtil's mapping from
 * gravity to animation.
 */
package com.m2.m2frame;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;

import com.m2.m2frame.changeavatar.AlertAnimateUtil;

import org.json.JSONObject;
import org.junit.Test;

/** The game's JSON for role and order, and the dialog animations. */
public class ParsingTest {

    @Test
    public void roleInfoTakesMissingKeysAsEmptyAndNumbersAsText() {
        // roleLevel is sent as the number 30 and comes back as the text "30", while the absent
        // guildName becomes "".
        RoleInfo role = new RoleInfo("{\"roleId\":\"r1\",\"roleLevel\":30}");
        assertEquals("30", role.roleLevel);
        assertEquals("", role.guildName);
        // Unparseable input keeps the default "无" instead, so for RoleInfo a missing key and a bad
        // string give different results.
        assertEquals("无", new RoleInfo("not json").guildName);
        assertEquals(7, role.toJson().length());
    }

    @Test
    public void orderInfoCarriesThePayResult() throws Exception {
        OrderInfo order = new OrderInfo("{\"orderId\":\"o1\",\"orderAmount\":6}");
        order.setPayType("changmeng");
        order.setResult("0");
        JSONObject json = order.toJson();
        assertEquals("6", json.getString("orderAmount"));
        assertEquals("", json.getString("productId"));
        assertEquals("0", json.getString("result"));
    }

    @Test
    public void animationsFollowTheExactGravity() {
        assertEquals(R.anim.slide_in_bottom, AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
        assertEquals(R.anim.fade_out_center, AlertAnimateUtil.getAnimationResource(Gravity.CENTER, false));
        // BOTTOM combined with CENTER_HORIZONTAL is not matched and yields -1.
        assertEquals(-1, AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, true));
    }
}
