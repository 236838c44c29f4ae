package com.telnotec.view.crvlibrary;

import java.util.List;

/** An adapter whose data a builder can replace. */
public interface RecyclerData {
    void update(List<?> list);
}
