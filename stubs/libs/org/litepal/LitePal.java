// Stand-in for LitePal (org.litepal.LitePal): a small mapper over Android's SQLite. assets/litepal.xml names the
// database, its version and the mapped classes; each class gets a table (simple class name) with an integer
// primary key "id" and one column per declared instance field of a simple type.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.litepal.tablemanager.callback.DatabaseListener;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

public class LitePal {
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();
    private static final List<Class<?>> mapped = new ArrayList<>();
    private static SQLiteOpenHelper helper;
    private static DatabaseListener listener;

    public static void initialize(Context context) {
        String name = "litepal";
        int version = 1;
        mapped.clear();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int t = p.getEventType(); t != XmlPullParser.END_DOCUMENT; t = p.next()) {
                if (t != XmlPullParser.START_TAG) continue;
                if ("dbname".equals(p.getName())) name = p.getAttributeValue(null, "value");
                else if ("version".equals(p.getName())) version = Integer.parseInt(p.getAttributeValue(null, "value"));
                else if ("mapping".equals(p.getName())) mapped.add(Class.forName(p.getAttributeValue(null, "class")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("litepal.xml: " + e, e);
        }
        if (!name.endsWith(".db")) name += ".db";
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> c : mapped) createTable(db, c);
                if (listener != null) listener.onCreate();
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (Class<?> c : mapped) {
                    // Every upgrade here drops each mapped table and recreates it empty, losing
                    // all its rows; LitePal proper alters its tables to match the new mapping and
                    // keeps the data.
                    db.execSQL("DROP TABLE IF EXISTS " + table(c));
                    createTable(db, c);
                }
                if (listener != null) listener.onUpgrade(oldVersion, newVersion);
            }
        };
    }

    public static void registerDatabaseListener(DatabaseListener databaseListener) {
        listener = databaseListener;
    }

    /** conditions[0] is the where clause with ? placeholders, the rest its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db().delete(table(modelClass), clause(conditions), args(conditions));
    }

    public static SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    public static String table(Class<?> c) {
        return "\"" + c.getSimpleName() + "\"";
    }

    public static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    public static String[] args(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The mapped instance fields of a class, "id" included. */
    public static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            // Fields of other types, such as java.util.Date, short, char or byte[], are left
            // unmapped here, though LitePal stores those too.
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private static void createTable(SQLiteDatabase db, Class<?> c) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(c) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(c)) {
            if (!f.getName().equals("id")) sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(")").toString());
    }

    /** Every mapped field but "id", names quoted ("order" is an SQL keyword). */
    public static ContentValues values(Object model) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : fields(model.getClass())) {
            if (f.getName().equals("id")) continue;
            String n = "\"" + f.getName() + "\"";
            Object o = f.get(model);
            if (o == null) v.putNull(n);
            else if (o instanceof Boolean) v.put(n, (Boolean) o ? 1 : 0);
            else if (o instanceof Float || o instanceof Double) v.put(n, ((Number) o).doubleValue());
            else if (o instanceof Number) v.put(n, ((Number) o).longValue());
            else v.put(n, (String) o);
        }
        return v;
    }

    /** A new model filled from the cursor's current row. */
    public static <T> T read(Cursor c, Class<T> clazz) throws Exception {
        T model = clazz.getDeclaredConstructor().newInstance();
        for (Field f : fields(clazz)) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0 || c.isNull(i)) continue;
            Class<?> t = f.getType();
            if (t == String.class) f.set(model, c.getString(i));
            else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
            else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
            else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
            else f.set(model, c.getDouble(i));
        }
        return model;
    }

    /** Runs work off the main thread: here when already off it (so queued writes finish in order), else on a worker. */
    public static <T> Future<T> submit(Callable<T> work) {
        if (Looper.myLooper() == Looper.getMainLooper()) return POOL.submit(work);
        // Called off the main thread, the work runs right here before this method returns, whereas
        // LitePal's async methods always run on a new thread.
        FutureTask<T> task = new FutureTask<>(work);
        task.run();
        return task;
    }

    /** Hands the result (or fallback on failure) to callback on the main thread. */
    public static <T> void deliver(Future<T> result, T fallback, Consumer<T> callback) {
        POOL.execute(() -> {
            T r;
            try {
                r = result.get();
            } catch (Exception e) {
                r = fallback;
            }
            T value = r;
            new Handler(Looper.getMainLooper()).post(() -> callback.accept(value));
        });
    }
}
