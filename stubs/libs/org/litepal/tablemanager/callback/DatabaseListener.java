// Stand-in for LitePal's tablemanager.callback.DatabaseListener.
package org.litepal.tablemanager.callback;

public interface DatabaseListener {
    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);
}
