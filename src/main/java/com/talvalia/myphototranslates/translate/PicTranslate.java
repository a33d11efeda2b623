/*
 * Builds a picture-translation request from the held Config, signs it and posts it through a new
 * HttpClient, with the reply going to the given callback. setConfig must be called before trans,
 * because a null config throws NullPointerException at the first getter.
 */
package com.talvalia.myphototranslates.translate;

import java.io.File;

/**
 * 图片翻译：把图片和参数签名后用 multipart 发出
 */
public class PicTranslate {

    private static final String PIC_API_PATH = "/api/trans/sdk/picture";

    private Config config;

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * 回复在 OkHttp 的工作线程里交给 callback
     */
    public void trans(HttpCallback<String> callback) {
        HttpParams params = new HttpParams();
        params.put("from", config.getFrom());
        params.put("to", config.getTo());
        params.put("appid", config.getAppId());
        // Uses the current time in milliseconds, so each call sends a different salt.
        params.put("salt", String.valueOf(System.currentTimeMillis()));
        params.put("cuid", "APICUID");
        params.put("mac", "mac");
        params.put("version", "3");
        params.put("erase", String.valueOf(config.getErase()));
        params.put("paste", String.valueOf(config.getPaste()));
        // 没有图片路径时不带 image，服务器回复缺参数的错误
        if (config.getPicPath() != null) {
            params.put("image", new File(config.getPicPath()), "image/jpeg");
        }
        // Computed after every other entry is in params so that PicSigner sees the full set, then
        // added last.
        params.put("sign", PicSigner.sign(config, params));
        new HttpClient().post(Config.serverUrl(PIC_API_PATH), params, callback);
    }
}
