package com.talvalia.myphototranslates.translate;

/**
 * API调用需要的常量
 *
 */
public class Const {

    /**
     * 在平台申请的APPID
     */
    public static final String APPID = "YOUR_APP_ID";
    /**
     * 在平台申请的密钥 SECRET_KEY
     */
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * 图片路径
     */
    public static final String FILE_PATH = "/Users/XXXXXXXX";

}
