// Stand-in for okhttputils' callback.AbsCallback: parse runs on OkHttp's thread, onSuccess/onError on the main thread.
package com.lzy.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no HTTP answer arrived. */
    public void onError(Call call, Response response, Exception e) {
    }
}
