package com.bu.taociguan.app.model;

/**
 * Reply whose data is an array: the same envelope as DataListModel, under the name the unit list uses.
 */
public class DataListModel2<T> extends DataListModel<T> {
}
