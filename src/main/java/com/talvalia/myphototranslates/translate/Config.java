/*
 * Holds the settings for one picture translation request: the account pair given to the
 * constructor, plus languages, image path and the erase and paste flags set afterwards through
 * lang, pic, erase and paste. PicTranslate reads every value through the getters when trans runs,
 * so values must be set before that call. Until they are set, from, to and picPath are null and
 * erase and paste are 0.
 */
package com.talvalia.myphototranslates.translate;

/**
 * 图片翻译的配置：账号、语种、图片路径、擦除与贴合
 */
public class Config {

    private String appId;
    private String secretKey;
    private String from;
    private String to;
    private String picPath;
    private int erase;
    private int paste;

    public Config(String appId, String secretKey) {
        this.appId = appId;
        this.secretKey = secretKey;
    }

    /**
     * 翻译服务地址：设了系统属性 translate.server 就用它，否则用公网地址
     */
    public static String serverUrl(String path) {
        String server = System.getProperty("translate.server");
        if (server == null) {
            server = "https://fanyi-api.baidu.com";
        }
        // The server value is followed directly by path with no separator added, so path must
        // begin with a slash, as PIC_API_PATH does.
        return server + path;
    }

    public void lang(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public void pic(String path) {
        this.picPath = path;
    }

    public void erase(int erase) {
        this.erase = erase;
    }

    public void paste(int paste) {
        this.paste = paste;
    }

    public String getAppId() {
        return appId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getErase() {
        return erase;
    }

    public int getPaste() {
        return paste;
    }
}
