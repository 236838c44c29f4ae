package com.telnotec.baseadapter;

import android.view.View;

/** Click on a whole list item. */
public interface ViewOnItemClick {
    void setOnItemClickListener(View view, int position);
}
