package com.jalsatix.commnue.utils;

import com.caltevan.akario.model.InstanceModel;

/**
 * Public URLs of uploaded files. They sit under the image root, which ends in "cn", so the object
 * key is what follows the first "cn/" of the URL (OssUploadController cuts keys that way).
 */
public class UrlUtil {

    /**
     * E.g. "avatar/42/a.jpg" gives "<image root>/avatar/42/a.jpg".
     */
    public static String spellImageUrl(String ossKey) {
        return InstanceModel.getImageRoot() + "/" + ossKey;
    }
}
