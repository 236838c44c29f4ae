// Stand-in for LitePal's crud.callback.UpdateOrDeleteCallback.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
