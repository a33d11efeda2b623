// 替身：代替 OCR SDK 的一行识别文字（com.baidu.ocr.sdk.model.WordSimple）。
package com.baidu.ocr.sdk.model;

public class WordSimple {
    private String words;

    public String getWords() {
        return words;
    }
}
