// Stand-in for okhttputils' GET/POST requests: asynchronous OkHttp 3 call (GET: query parameters, POST: form body).
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpHeaders;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class BaseRequest {
    private final String url;
    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public BaseRequest(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    public BaseRequest params(Map<String, String> map) {
        params.putAll(map);
        return this;
    }

    public BaseRequest headers(HttpHeaders h) {
        headers.putAll(h.headersMap);
        return this;
    }

    /**
     * Unlike okhttputils, this stub has no cache modes and never calls onBefore or onAfter. Only
     * parseNetworkResponse runs, followed by onSuccess or onError.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder u = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) u.addQueryParameter(e.getKey(), e.getValue());
            builder.url(u.build());
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    error(callback, call, response, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    final T t = callback.parseNetworkResponse(response);
                    main(() -> callback.onSuccess(t, call, response));
                } catch (Exception e) {
                    error(callback, call, response, e);
                }
            }
        });
    }

    private static void error(final AbsCallback<?> cb, final Call call, final Response response, final Exception e) {
        main(() -> cb.onError(call, response, e));
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
