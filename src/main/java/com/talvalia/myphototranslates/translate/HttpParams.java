/*
 * Collects the text fields and file fields of one request in two insertion-ordered maps, with
 * FileWrapper pairing each file with its content type.
 */
package com.talvalia.myphototranslates.translate;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：字符串参数和文件参数
 */
public class HttpParams {

    /**
     * LinkedHashMap keeps put order for whoever iterates the maps; putting an existing key
     * replaces the value but keeps its first position.
     */
    private Map<String, String> stringParams = new LinkedHashMap<>();
    private Map<String, FileWrapper> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        stringParams.put(key, value);
    }

    public void put(String key, File file, String contentType) {
        FileWrapper wrapper = new FileWrapper();
        wrapper.file = file;
        wrapper.contentType = contentType;
        fileParams.put(key, wrapper);
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller show up here.
     */
    public Map<String, String> getStringParams() {
        return stringParams;
    }

    public Map<String, FileWrapper> getFileParams() {
        return fileParams;
    }

    public boolean isEmpty() {
        return stringParams.isEmpty() && fileParams.isEmpty();
    }

    public static class FileWrapper {
        public File file;
        public String contentType;
    }
}
