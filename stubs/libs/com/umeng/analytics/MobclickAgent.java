// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): events are recorded in
// `events`, in order, and sent nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    /** Reported events: the event name with a copy of its attributes. */
    public static final List<Map.Entry<String, Map<String, Object>>> events =
            new CopyOnWriteArrayList<Map.Entry<String, Map<String, Object>>>();

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        events.add(new AbstractMap.SimpleImmutableEntry<String, Map<String, Object>>(eventId,
                new HashMap<String, Object>(map)));
    }
}
