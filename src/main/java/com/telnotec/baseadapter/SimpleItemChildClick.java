package com.telnotec.baseadapter;

import android.view.View;

/** A ViewOnItemChildClick that ignores both events; override only what is needed. */
public abstract class SimpleItemChildClick implements ViewOnItemChildClick {
    @Override
    public void setOnChildClick(View view, int position) {
    }

    @Override
    public void setOnChildLongClick(View view, int position) {
    }
}
