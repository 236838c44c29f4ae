package com.telnotec.baseadapter;

import android.view.View;

/** Click and long click on the views registered by id inside a list item. */
public interface ViewOnItemChildClick {
    void setOnChildClick(View view, int position);

    void setOnChildLongClick(View view, int position);
}
