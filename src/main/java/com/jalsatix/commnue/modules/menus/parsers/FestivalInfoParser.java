/*
 * Copies five background, frame and colour fields from a JSON object into a FestivalInfo.
 * SandboxMenuItemParser calls it with each menu item's "url_map" object.
 */
package com.jalsatix.commnue.modules.menus.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.menus.models.FestivalInfo;

import org.json.JSONObject;

public class FestivalInfoParser extends BaseParser {
    /**
     * With a null object the model argument is returned as is, so a caller passing null for both
     * gets null. Otherwise a new FestivalInfo is created when model is null, and all five fields
     * are overwritten.
     */
    public static FestivalInfo parseObject(JSONObject object, FestivalInfo model) {
        if (object != null) {
            if (model == null) {
                model = new FestivalInfo();
            }

            model.setBgUrl(JsonUtils.getString(object, "bg_url"));
            model.setAvatarFrameUrl(JsonUtils.getString(object, "avatar_frame_url"));
            model.setQrCodeFrameUrl(JsonUtils.getString(object, "qr_code_frame_url"));
            model.setBgColorCode(JsonUtils.getString(object, "bg_color_code"));
            model.setBgBottomUrl(JsonUtils.getString(object, "bg_bottom_url"));
        }
        return model;
    }
}
