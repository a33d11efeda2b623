// 替身：代替 OCR SDK 的通用文字识别结果（com.baidu.ocr.sdk.model.GeneralResult）。
package com.baidu.ocr.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class GeneralResult {
    private final List<WordSimple> wordList = new ArrayList<>();

    public List<WordSimple> getWordList() {
        return wordList;
    }
}
