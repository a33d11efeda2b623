/*
 * Decodes a base64 image string into a new timestamped jpg in the cache directory and returns its
 * path.
 */
package com.talvalia.myphototranslates.util;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

/**
 * base64 图片文字写成文件
 */
public class ImageUtils {

    /**
     * 解码 base64 并写入缓存目录，返回文件路径。
     * 每次用新文件名：Glide 按路径缓存，同名文件会显示上一次的图片。
     */
    public static String GenerateImage(Context context, String imgStr) {
        // The name changes only once per millisecond, so two calls in the same millisecond write
        // to the same file.
        File file = new File(context.getCacheDir(), "paste_" + System.currentTimeMillis() + ".jpg");
        try {
            byte[] bytes = Base64.decode(imgStr, Base64.DEFAULT);
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even when decoding or writing failed above, so the file at this path may be
        // missing.
        return file.getAbsolutePath();
    }
}
