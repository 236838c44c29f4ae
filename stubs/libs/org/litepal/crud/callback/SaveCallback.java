// Stand-in for LitePal's crud.callback.SaveCallback.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
