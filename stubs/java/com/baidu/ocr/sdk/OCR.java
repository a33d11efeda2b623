// 替身：代替 OCR SDK 的入口（com.baidu.ocr.sdk.OCR），扮演一个总是拒绝授权的 licence 服务器。
// 不发放 token：没有密钥、没有开关、没有测试入口能让授权通过。
package com.baidu.ocr.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

public class OCR {
    /** 没有网络 */
    public static final int NETWORK_UNAVAILABLE = 283504;
    /** 授权被拒绝（替身自定的错误码） */
    public static final int LICENCE_REFUSED = 283700;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OCR(Context context) {
        this.context = context;
    }

    // 替身不保存状态（永远没有 token），每次按当前的 Context 给一个实例
    public static OCR getInstance(Context context) {
        return new OCR(context.getApplicationContext());
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        refuse(listener, context);
    }

    // 没有 token（永远没有），识别请求同样被拒绝
    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        refuse(listener, context);
    }

    // 在主线程回调 onError：无网络时 283504，否则授权被拒绝
    private void refuse(final OnResultListener<?> listener, Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        final OCRError error;
        if (info == null || !info.isAvailable()) {
            error = new OCRError(NETWORK_UNAVAILABLE, "网络不可用，无法获取授权（network unavailable）");
        } else {
            error = new OCRError(LICENCE_REFUSED, "授权被拒绝：licence 未获许可（licence refused）");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
