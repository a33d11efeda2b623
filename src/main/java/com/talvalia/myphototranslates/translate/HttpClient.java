/*
 * Sends HTTP requests through a single OkHttpClient. post builds a request from HttpParams and
 * enqueues it, so the HttpCallback gets the result asynchronously. With no params the request is a
 * plain GET. With only string params it is a URL-encoded form, and with any file param it is a
 * multipart form with each file part followed by the string fields.
 */
package com.talvalia.myphototranslates.translate;

import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求调用类，使用了okhttp
 *
 */
public class HttpClient {
    private final OkHttpClient client;

    public HttpClient() {
        client = new OkHttpClient.Builder().build();
    }

    public void post(String url, HttpParams params,HttpCallback<?> callback) {
        Call call = newPostCall(client,url,params);
        // enqueue returns at once; OkHttp runs the call on its dispatcher threads and invokes the
        // callback there, not on the caller's thread.
        call.enqueue(callback);
    }

    private static Call newPostCall(OkHttpClient httpClient, String url, HttpParams params) {
        // Null or empty params leave Request.Builder at its default GET with no body, even though
        // the method is named post.
        if (params == null || params.isEmpty()) {
            return httpClient.newCall(new Request.Builder().url(url).build());
        }
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.post(addPart(params));
        Request request = requestBuilder.build();
        return httpClient.newCall(request);
    }

    private static RequestBody addPart(HttpParams params) {
        RequestBody requestBody;
        Map<String,HttpParams.FileWrapper> fileParams = params.getFileParams();
        // An empty file map gives a URL-encoded form; one or more files switch the whole body to
        // multipart/form-data.
        if (fileParams.isEmpty()) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            addRequestBody(formBodyBuilder, params);
            requestBody = formBodyBuilder.build();
        } else {
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            for (String key: fileParams.keySet()) {
                HttpParams.FileWrapper wrapper = fileParams.get(key);
                // Each file part sends the file's own name as the filename and the wrapper's
                // contentType parsed by MediaType.parse.
                bodyBuilder.addFormDataPart(key, wrapper.file.getName(),
                        RequestBody.create(MediaType.parse(wrapper.contentType), wrapper.file));
            }
            addRequestBody(bodyBuilder, params);
            requestBody = bodyBuilder.build();
        }
        return requestBody;
    }

    /**
     * The builder is typed as Object so one loop fills both builder kinds; a builder of any other
     * type receives no fields.
     */
    private static void addRequestBody(Object builder, HttpParams params) {
        for (Map.Entry<String, String> entry: params.getStringParams().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (builder instanceof FormBody.Builder) {
                ((FormBody.Builder)builder).add(key, value);
            } else if (builder instanceof MultipartBody.Builder) {
                ((MultipartBody.Builder)builder).addFormDataPart(key, value);
            }
        }
    }
}
