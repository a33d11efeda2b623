// 替身：代替广告 SDK 的错误类型（com.qq.e.comm.util.AdError）。
package com.qq.e.comm.util;

public class AdError {
    /** 没有广告（替身自定的错误码） */
    public static final int NO_AD = 501;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    // 替身的每次加载都回答"没有广告"
    public static AdError noAd() {
        return new AdError(NO_AD, "暂无广告（no ad）");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
