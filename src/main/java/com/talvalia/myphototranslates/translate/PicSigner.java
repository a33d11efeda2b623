/*
 * Builds the request signature. It joins the app id, the lowercased MD5 of the "image" file, salt,
 * cuid, mac and the secret key, then returns the lowercased MD5 of that string. A null config or
 * params gives an empty string.
 */
package com.talvalia.myphototranslates.translate;

import java.util.Map;

/**
 * 签名生成的政策
 *
 */
class PicSigner {
    /**
     * 生成签名
     *
     * @param config 配置
     * @param params 请求参数
     * @return 签名
     */
    static String sign(Config config, HttpParams params) {
        if (config == null || params == null) {
            return "";
        }
        Map<String, String> stringParams = params.getStringParams();
        Map<String, HttpParams.FileWrapper> fileParams = params.getFileParams();

        String image = "";
        if (fileParams.containsKey("image")) {
            HttpParams.FileWrapper wrapper = fileParams.get("image");
            image = FileUtil.md5(wrapper.file).toLowerCase();
        }

        // A missing salt, cuid or mac joins as the text "null" under Java string concatenation,
        // and a request with no image file adds nothing between app id and salt.
        String src = config.getAppId() + image + stringParams.get("salt")
                + stringParams.get("cuid") + stringParams.get("mac") + config.getSecretKey();

        return FileUtil.md5(src).toLowerCase();
    }
}
