// Stand-in for LitePal's crud.async.SaveExecutor: the result of saveAsync().
package org.litepal.crud.async;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Future;

public class SaveExecutor {
    private final Future<Boolean> result;

    public SaveExecutor(Future<Boolean> result) {
        this.result = result;
    }

    public void listen(SaveCallback callback) {
        LitePal.deliver(result, false, callback::onFinish);
    }
}
