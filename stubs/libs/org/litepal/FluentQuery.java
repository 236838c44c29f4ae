// Stand-in for LitePal's FluentQuery: a where clause awaiting find().
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        try (Cursor c = LitePal.db().query(LitePal.table(modelClass), null,
                LitePal.clause(conditions), LitePal.args(conditions), null, null, null)) {
            while (c.moveToNext()) list.add(LitePal.read(c, modelClass));
        } catch (Exception e) {
            // Failures surface here as IllegalStateException, whereas LitePal itself throws its
            // own LitePalSupportException.
            throw new IllegalStateException(e);
        }
        return list;
    }
}
