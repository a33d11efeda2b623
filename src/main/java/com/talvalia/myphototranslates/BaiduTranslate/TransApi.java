package com.talvalia.myphototranslates.BaiduTranslate;

import com.talvalia.myphototranslates.translate.Config;
import com.talvalia.myphototranslates.translate.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用文本翻译接口，同步请求，要在工作线程里调用
 */
public class TransApi {

    private static final String TRANS_API_PATH = "/api/trans/vip/translate";

    private String appid;
    private String securityKey;

    public TransApi(String appid, String securityKey) {
        this.appid = appid;
        this.securityKey = securityKey;
    }

    /**
     * 网络出错或回复不是 JSON 时返回空的 JSONObject，调用方取 trans_result 时会抛 JSONException
     */
    public JSONObject getTransResult(String query, String from, String to) throws UnsupportedEncodingException {
        String salt = String.valueOf(System.currentTimeMillis());
        // 签名 = md5(appid + q + salt + 密钥)
        String sign = FileUtil.md5(appid + query + salt + securityKey);
        String params = "q=" + URLEncoder.encode(query, "UTF-8") + "&from=" + from + "&to=" + to
                + "&appid=" + appid + "&salt=" + salt + "&sign=" + sign;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Config.serverUrl(TRANS_API_PATH)).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            conn.disconnect();
            return new JSONObject(buf.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
