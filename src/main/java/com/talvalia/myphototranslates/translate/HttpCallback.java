/*
 * Adapts the OkHttp Callback. Network failures are printed and routed to the overridable
 * onFailure(Throwable). onResponse is empty here, so subclasses read replies and pass results to
 * onSuccess through sendSuccessMessage.
 */
package com.talvalia.myphototranslates.translate;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class HttpCallback<T> implements Callback {
    @Override
    public final void onFailure(Call call, IOException e) {
        e.printStackTrace();
        sendFailureMessage(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {}

    protected void onSuccess(T t) {
    }

    protected void onFailure(Throwable t) {
    }

    final void sendSuccessMessage(T t) {
        onSuccess(t);
    }

    final void sendFailureMessage(Exception e) {
        onFailure(e);
    }
}
