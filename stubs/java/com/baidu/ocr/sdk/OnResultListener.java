// 替身：代替 OCR SDK 的结果回调接口（com.baidu.ocr.sdk.OnResultListener）。
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
