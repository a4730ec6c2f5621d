/*
 * Opens the system share chooser with a title, text and an optional local image once shareInit or
 * setNBShare has set a token. Without a token it reports 601 and shares nothing. Otherwise it
 * reports 600 with the share type right after starting the chooser, before the user picks a
 * target.
 */
package com.belsano.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belsano.helper.NBResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享: 给出 token 之后打开系统分享; 600 已分享, 601 未初始化
 */
public class NBShare {

    private static NBShare sInstance;
    private String mToken = "";
    private String mShareUrl = "";

    public static NBShare getInstance() {
        if (sInstance == null) {
            sInstance = new NBShare();
        }
        return sInstance;
    }

    public void shareInit(String token) {
        mToken = token;
    }

    /**
     * 小米渠道的分享只用到 token 和默认链接 shareUrl
     */
    public void setNBShare(String privateKey, String sign, String token, String partId, String shareUrl) {
        mToken = token;
        // shareUrl becomes the fallback link for share calls that give no url.
        mShareUrl = shareUrl;
    }

    /**
     * 分享标题 title, 内容 desc 和链接 url (为空时用 shareUrl); path 处的图片存在时一起分享
     */
    public void share(int type, String path, String badge, String title, String desc, String url,
                      NBResult result, Activity activity) {
        if (mToken == null || mToken.isEmpty()) {
            result.onResult(601, NBResult.DEFAULT_RESULT);
            return;
        }
        // Example: a null or "" url uses mShareUrl, which is itself "" if setNBShare was never
        // called.
        String link = url == null || url.isEmpty() ? mShareUrl : url;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is desc, a space and the link; for example, desc "Play" and link L give "Play
        // L".
        intent.putExtra(Intent.EXTRA_TEXT, desc + " " + link);
        File image = path == null ? null : new File(path);
        // A path that is missing or is not a regular file falls back to a text-only share.
        if (image != null && image.isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        } else {
            intent.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(intent, title));

        Map<String, String> data = new HashMap<>();
        data.put("type", String.valueOf(type));
        // 600 means only that the chooser was started, not that anything was sent.
        result.onResult(600, data);
    }
}
