/*
 * Stand-in for Realm (io.realm), whose native library is built for Android devices only: an
 * in-memory store shared by every instance for the life of the process, with only the members this
 * app calls. Objects are kept by their @PrimaryKey field; @Ignore fields are left out of JSON imports.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    private static final Map<Class<?>, LinkedHashMap<Object, RealmObject>> TABLES = new HashMap<>();
    /** Run on the main thread after each commit; RealmRecyclerViewAdapter registers here. */
    static final List<Runnable> CHANGE_LISTENERS = new CopyOnWriteArrayList<>();
    static volatile long version;

    /** Writes of the running transaction, stored together when it commits. */
    private final List<RealmObject> pending = new ArrayList<>();

    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(type);
    }

    @SuppressWarnings("unchecked")
    static synchronized <E> List<E> rows(Class<E> type) {
        LinkedHashMap<Object, RealmObject> table = TABLES.get(type);
        return table == null ? new ArrayList<E>() : new ArrayList<>((java.util.Collection<E>) table.values());
    }

    /**
     * Runs the transaction on a background thread; its writes are stored together once it returns,
     * then onSuccess runs on the calling thread. A transaction that throws stores nothing.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess) {
        final Handler caller = new Handler(Looper.myLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Realm background = new Realm();
                transaction.execute(background);
                background.commit();
                caller.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess.onSuccess();
                    }
                });
            }
        }).start();
    }

    private void commit() {
        synchronized (Realm.class) {
            for (RealmObject object : pending) {
                LinkedHashMap<Object, RealmObject> table = TABLES.get(object.getClass());
                if (table == null) {
                    table = new LinkedHashMap<>();
                    TABLES.put(object.getClass(), table);
                }
                table.put(primaryKey(object), object);
            }
            pending.clear();
            version++;
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable listener : CHANGE_LISTENERS) {
            main.post(listener);
        }
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        pending.add(object);
        return object;
    }

    /** Creates one object a row, each JSON value converted to its field's type. */
    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> type, JSONArray json) {
        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject row = json.getJSONObject(i);
                E object = type.newInstance();
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Ignore.class)
                            || !row.has(field.getName()) || row.isNull(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> fieldType = field.getType();
                    String name = field.getName();
                    if (fieldType == String.class) {
                        field.set(object, row.getString(name));
                    } else if (fieldType == double.class) {
                        field.setDouble(object, row.getDouble(name));
                    } else if (fieldType == long.class) {
                        field.setLong(object, row.getLong(name));
                    } else if (fieldType == int.class) {
                        field.setInt(object, row.getInt(name));
                    } else if (fieldType == boolean.class) {
                        field.setBoolean(object, row.getBoolean(name));
                    }
                }
                pending.add(object);
            }
        } catch (JSONException | ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static Object primaryKey(Object object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return value(object, field.getName());
            }
        }
        return object;
    }

    static Object value(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
    }
}
