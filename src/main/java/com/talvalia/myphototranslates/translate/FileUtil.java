/*
 * Computes MD5 digests of a file's bytes or of a string's UTF-8 bytes and renders them as 32
 * lowercase hex characters. Both overloads get a fresh MessageDigest from newMd5 and share toHex
 * for the output.
 */
package com.talvalia.myphototranslates.translate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5 工具，结果为小写十六进制
 */
public class FileUtil {

    /**
     * 文件的 md5，读不了文件时返回空串
     */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = newMd5();
            // Reads in 8192-byte chunks so memory use stays fixed whatever the file size; only the
            // n bytes read on each pass are hashed.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 字符串（UTF-8）的 md5
     */
    public static String md5(String text) {
        return toHex(newMd5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static MessageDigest newMd5() {
        try {
            // MD5 is an algorithm every Java platform must provide, so the checked exception is
            // rethrown unchecked instead of being declared.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0..255 so that negative bytes still print as two
            // digits; byte -1 becomes 255 and prints as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
