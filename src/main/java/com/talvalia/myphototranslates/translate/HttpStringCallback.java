/*
 * Reads the whole response body as one string and passes it to sendSuccessMessage from the parent
 * callback.
 */
package com.talvalia.myphototranslates.translate;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 把回复读成字符串交给 onSuccess
 */
public class HttpStringCallback extends HttpCallback<String> {
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        sendSuccessMessage(response.body().string());
    }
}
