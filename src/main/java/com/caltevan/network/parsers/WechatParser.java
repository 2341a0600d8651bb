package com.caltevan.network.parsers;

import android.text.TextUtils;

import com.caltevan.models.WechatUserModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class WechatParser extends BaseParser {

    /**
     * The WeChat user info {nickname, sex, headimgurl}. Null when there is no reply or it carries
     * no nickname (a WeChat error reply).
     */
    public static WechatUserModel parseProfile(JSONObject json) {
        if (json == null) {
            return null;
        }
        String nickname = JsonUtils.getString(json, "nickname");
        if (TextUtils.isEmpty(nickname)) {
            return null;
        }
        WechatUserModel model = new WechatUserModel();
        model.setNicknae(nickname);
        model.setSex(JsonUtils.getInt(json, "sex"));
        model.setAvatarUrl(JsonUtils.getString(json, "headimgurl"));
        return model;
    }
}
