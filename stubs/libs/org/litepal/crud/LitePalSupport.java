// Stand-in for LitePal's crud.LitePalSupport: rows keyed by the model's own "id" field.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.lang.reflect.Field;

public class LitePalSupport {

    /** Updates the row when the model has an id that exists, else inserts and stores the new id. */
    public boolean save() {
        try {
            Field id = idField();
            ContentValues v = LitePal.values(this);
            long current = id == null ? 0 : ((Number) id.get(this)).longValue();
            if (current > 0 && update(current, v) > 0) return true;
            long row = LitePal.db().insert(LitePal.table(getClass()), null, v);
            if (row == -1) return false;
            if (id != null) id.set(this, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) row : (Object) row);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    public UpdateOrDeleteExecutor updateAsync(final long id) {
        return new UpdateOrDeleteExecutor(LitePal.submit(() -> update(id, LitePal.values(this))));
    }

    private int update(long id, ContentValues v) {
        return LitePal.db().update(LitePal.table(getClass()), v, "id=?", new String[]{String.valueOf(id)});
    }

    private Field idField() {
        for (Field f : LitePal.fields(getClass())) if (f.getName().equals("id")) return f;
        return null;
    }
}
