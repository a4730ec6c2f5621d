/*
 * Holds a game role's fields as strings parsed from JSON text, and can write a subset of them back
 * as JSON. The constructor reads each key through safeGetString, which yields "" for a missing
 * key, so a listed key that is absent from the input overwrites its default; guildName "无", for
 * example, becomes "". gender and power are never read from the input and keep their defaults.
 * toJson writes only the seven server and role fields.
 */
package com.m2.m2frame;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleInfo {
    public String serverId = ""; //	区服ID
    public String serverName = ""; // 区服名称
    public String roleId = ""; //	角色ID
    public String roleName = ""; //	角色名字
    public String roleLevel = ""; //	角色等级
    public String roleCreateTime = ""; //	角色创建时间
    public String cpUid = ""; //	cp的用户号
    public String guildName = "无"; //	公会名字
    public String guildId = "0"; //	公会Id
    public String guildTitleId = "0";
    public String guildTitleName = "无";
    public String gender = "无"; //	性别  （未用到）
    public String vipLevel = "0";
    public String power = "0";
    public String gameAction = ""; //游戏内行为
    public String friends = ""; //游戏内好友
    /**
     * The codes are Strings "1" to "7", so they compare by text, not as numbers.
     */
    public interface GameAction {
        String ENTER_SERVER = "1"; //	关卡进入
        String LEVEL_UP = "2"; //	角色升级
        String CREATE_ROLE = "3"; //	创建角色
        String LOGIN = "4"; //	角色选择进入游戏
        // 退出中心点中选择退出角色
        String ROLE_LOGOUT = "5";
        String ENTER_GAME = "6"; //	进入游戏
        String GUIDE_COMPLETE = "7"; //	引导完成
    };

    public RoleInfo(String strargs) {
        // If strargs is not valid JSON, the exception is only printed and every field keeps its
        // initializer, such as guildId "0".
        try {
            JSONObject extJson = new JSONObject(strargs);
            serverId = safeGetString(extJson, "serverId");
            serverName = safeGetString(extJson, "serverName");
            roleId = safeGetString(extJson, "roleId");
            roleName = safeGetString(extJson, "roleName");
            roleLevel = safeGetString(extJson, "roleLevel");
            roleCreateTime = safeGetString(extJson, "roleCreateTime");
            cpUid = safeGetString(extJson, "cpUid");
            gameAction = safeGetString(extJson, "gameAction");
            vipLevel = safeGetString(extJson, "vipLevel");
            guildName = safeGetString(extJson, "guildName");
            guildId = safeGetString(extJson, "guildId");
            guildTitleId = safeGetString(extJson, "guildTitleId");
            guildTitleName = safeGetString(extJson, "guildTitleName");
            friends = safeGetString(extJson, "friends");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the key is absent or getString fails; the exception is only printed.
     */
    private String safeGetString(JSONObject tempJson, String key) {
        String result = "";
        try {
            if (tempJson.has(key))
            {
                result = tempJson.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Writes only the server, role and cpUid fields; guild, vip, gameAction and friends are left
     * out.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serverId", serverId);
            jsonObject.put("serverName", serverName);
            jsonObject.put("roleId", roleId);
            jsonObject.put("roleName", roleName);
            jsonObject.put("roleLevel", roleLevel);
            jsonObject.put("roleCreateTime", roleCreateTime);
            jsonObject.put("cpUid", cpUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
