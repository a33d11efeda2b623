/*
 * Returns the same pic.jpg path in the app's private files directory on every call, so the writer
 * and the reader agree on one file.
 */
package com.talvalia.myphototranslates.util;

import android.content.Context;

import java.io.File;

/**
 * 拍照保存的图片文件：相机写入，识别时读取同一个文件
 */
public class FileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
