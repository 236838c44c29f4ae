// Stand-in for LitePal's crud.async.UpdateOrDeleteExecutor: the result of updateAsync().
package org.litepal.crud.async;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Future;

public class UpdateOrDeleteExecutor {
    private final Future<Integer> result;

    public UpdateOrDeleteExecutor(Future<Integer> result) {
        this.result = result;
    }

    public void listen(UpdateOrDeleteCallback callback) {
        LitePal.deliver(result, 0, callback::onFinish);
    }
}
