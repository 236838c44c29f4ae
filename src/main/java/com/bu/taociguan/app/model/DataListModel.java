package com.bu.taociguan.app.model;

import java.util.ArrayList;

/**
 * Reply whose data is an array.
 */
public class DataListModel<T> extends BaseBeanModel {
    private ArrayList<T> data = new ArrayList<>();

    public ArrayList<T> getData() {
        return data;
    }
}
