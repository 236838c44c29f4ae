/*
 * Adapts an okhttp-utils callback to RequestCallBack. parseNetworkResponse turns the body into a
 * String or a Gson object of the given type, and onSuccess splits envelope replies on their code.
 * Transport errors also go to onFail, so callers handle one failure path.
 */
package com.bu.taociguan.app.task;

import com.bu.taociguan.app.model.BaseBeanModel;
import com.google.gson.Gson;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses a reply into the callback's type (String when the type is unknown) and reports a
 * non-zero envelope code as a failure.
 */
public class OkHttpListener extends AbsCallback<Object> {
    private final RequestCallBack<Object> callBack;
    private final Type type;

    public OkHttpListener(RequestCallBack<Object> callBack, Type type) {
        this.callBack = callBack;
        this.type = type == null ? String.class : type;
    }

    @Override
    public Object parseNetworkResponse(Response response) {
        String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The raw text is returned when the type is String, which includes the case where no type
        // was given.
        return type == String.class ? body : new Gson().fromJson(body, type);
    }

    @Override
    public void onSuccess(Object o, Call call, Response response) {
        // A reply with code 0, or one that is not an envelope at all, counts as success.
        if (o instanceof BaseBeanModel && ((BaseBeanModel) o).getCode() != 0) {
            BaseBeanModel model = (BaseBeanModel) o;
            callBack.onFail(model.getCode(), model.getMsg() == null ? "" : model.getMsg());
        } else {
            callBack.onHttpSuccess(o);
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // Without a response the status is -1; without a message the text is 网络错误.
        callBack.onFail(response != null ? response.code() : -1, e != null && e.getMessage() != null ? e.getMessage() : "网络错误");
    }
}
