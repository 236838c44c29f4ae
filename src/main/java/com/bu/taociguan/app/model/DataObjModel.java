package com.bu.taociguan.app.model;

/**
 * Reply whose data is one object.
 */
public class DataObjModel<T> extends BaseBeanModel {
    private T data;

    public T getData() {
        return data;
    }
}
