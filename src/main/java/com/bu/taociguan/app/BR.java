/*
 * Integer ids for data-binding variables: 0 for _all, 1 for item.
 */
package com.bu.taociguan.app;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;
}
