/*
 * Wraps one private SharedPreferences file, named by FILE_NAME, in static helpers that choose the
 * typed getter or setter from the runtime class of the value passed in. Each write opens an
 * editor, changes one entry or all of them, and passes the editor to the nested
 * SharedPreferencesCompat, which calls apply through reflection when it exists and commit
 * otherwise. Reads go straight to the preferences object, so a value must be read back with a
 * default of the same type it was written with.
 */
package com.app.xmmj.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;

/**
 *
 * 存储
 */
public class SPUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "DbConfig";


    /**
     * Key names for entries in this file; nothing in this class refers to them.
     */
    public static final String ORIGINATOR = "originator";
    public static final String CONFIDENTTIAL_LEVEL = "confidential_level";
    public static final String DEP_LEADER = "department_leader";
    public static final String HR_NAME = "archive_hr_name";
    public static final String ARCHIVE_MANAGER_34 = "archive_manager_34";
    public static final String HR_AVATAR = "archive_hr_avatar";


    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     *
     * @param context 上下文
     * @param key     关键字
     * @param object  存储参数
     */
    public static void put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The instanceof chain maps the boxed value to the matching typed setter; a Double such as
        // 3.5 matches none and is stored as the String "3.5", so it must later be read with a
        // String default. A null object also reaches the last branch and throws
        // NullPointerException at toString.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Stores the current time as epoch milliseconds; read it back with a Long default such as 0L,
     * since an Integer default makes SharedPreferences throw ClassCastException on the stored
     * long.
     */
    public static void putDataAndTime(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Date d = new Date();
        long time = d.getTime();
        editor.putLong(key, time);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The type of defaultObject, not of the stored value, selects the getter: an existing
        // entry of another type makes the typed getter throw ClassCastException, and an absent key
        // returns the default itself.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        // Reached for a null default or any type outside the five handled, even when the key holds
        // a value.
        return null;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Resolved once, when the nested class is first used; null means Editor has no apply
         * method and every write goes through commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            // apply updates memory at once and writes to disk in the background, while commit
            // writes synchronously; a failed reflective call is swallowed and control drops
            // through to commit, so the change is still saved.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }

    /**
     * Any attempt to create an instance throws, so the class is used only through its static
     * members.
     */
    public SPUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
}
