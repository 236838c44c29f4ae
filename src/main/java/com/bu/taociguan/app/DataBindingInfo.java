/*
 * An empty public class with no fields, methods or constructors declared.
 */
package com.bu.taociguan.app;

public class DataBindingInfo {

}
