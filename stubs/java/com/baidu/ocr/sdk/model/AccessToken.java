// 替身：代替 OCR SDK 的授权令牌（com.baidu.ocr.sdk.model.AccessToken）。替身从不发放令牌。
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
