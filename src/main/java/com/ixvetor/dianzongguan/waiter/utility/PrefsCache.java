/*
 * Persists primitives, strings and Java-serializable objects in a private SharedPreferences file
 * named by prefsName. Objects, lists, maps and string arrays are stored as Base64 text of their
 * ObjectOutputStream bytes. Each put method opens an editor and calls commit, which writes
 * synchronously before returning. Each get method reads the same file and, for serialized values,
 * decodes and casts back. A value must be read with the getter that matches how it was written.
 * The two config-string methods use a separate file called config, which clear and remove do not
 * touch.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

public class PrefsCache {
    /**
     * File name used by every method except putConfigString and getConfigString.
     */
    static String prefsName = "config1";

    /**
     * Writes obj with Java serialization and Base64-encodes the bytes. obj and everything it
     * references must be Serializable. Otherwise writeObject throws NotSerializableException,
     * which the put methods catch as an IOException, and nothing is stored.
     */
    private static String serialize(Object obj) throws java.io.IOException {
        ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
        ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
        objStream.writeObject(obj);
        // Base64.DEFAULT inserts line breaks, and the matching DEFAULT decode accepts them, so
        // stored strings round-trip.
        String serializedValue = new String(Base64.encode(serialObj.toByteArray(), Base64.DEFAULT));
        objStream.close();
        return serializedValue;
    }


    /**
     * The List, Map and String[] overloads do the same as serialize(Object). Overload resolution
     * picks one by the static argument type, and all of them produce the same stored format.
     */
    private static String serialize(List arrayList) throws java.io.IOException {
        ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
        ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
        objStream.writeObject(arrayList);
        String serializedValue = new String(Base64.encode(serialObj.toByteArray(), Base64.DEFAULT));
        objStream.close();
        return serializedValue;
    }

    private static String serialize(Map map) throws java.io.IOException {
        ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
        ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
        objStream.writeObject(map);
        String serializedValue = new String(Base64.encode(serialObj.toByteArray(), Base64.DEFAULT));
        objStream.close();
        return serializedValue;
    }

    private static String serialize(String[] array) throws java.io.IOException {
        ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
        ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
        objStream.writeObject(array);
        String serializedValue = new String(Base64.encode(serialObj.toByteArray(), Base64.DEFAULT));
        objStream.close();
        return serializedValue;
    }

    /**
     * Returns null both when the key is missing or empty and when decoding fails, so callers
     * cannot tell the two apart; a failure is only printed.
     */
    public static List getList(Context context, String key) {
        List arrayList;

        SharedPreferences prefs;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // Defaulting to an empty string sends a missing key to the null branch. A key stored with
        // putInt or putBoolean makes getString throw ClassCastException.
        String str = prefs.getString(key, "");
        if (str.length() > 0 && str != null) {
            try {
                // A stored value that deserializes to something other than a List throws
                // ClassCastException, which is not caught here.
                arrayList = PrefsCache.deserializeList(str);
                Log.e("onGetList: ", "已经执行了L");
                return arrayList;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }


        } else {
            Log.e("onGetList: ", "L已经执行了Null");
            return null;
        }
        return null;
    }


    /**
     * Reverses serialize by Base64-decoding and then calling readObject. The stored objects'
     * classes must be loadable, or ClassNotFoundException is thrown.
     */
    private static List deserializeList(String str) throws java.io.IOException, ClassNotFoundException {
        byte[] bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream objStream = new ObjectInputStream(bais);
        List arrayList;
        arrayList = (List) objStream.readObject();
        objStream.close();
        return arrayList;
    }

    /**
     * Erases every key in the prefsName file only. The config file used by the config-string
     * methods keeps its entries.
     */
    public static void clear(Context context) {
        SharedPreferences fsp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (fsp != null) {
            fsp.edit().clear().commit();
        }
    }

    /**
     * Overwrites any value under key. If serialization fails, putString and commit are never
     * reached, so the old value remains.
     */
    public static void putObject(Context context, Object obj, String key) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString(key, serialize(obj));
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // commit blocks until the write finishes, and its boolean result is ignored.
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Behaves like putObject but logs success or failure. The list's elements must also be
     * Serializable.
     */
    public static void putList(Context context, List list, String key) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString(key, serialize(list));
            editor.commit();
            Log.e("putList:", "保存完成！");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("putList:", "保存异常！");
        }
    }

    public static void putMap(Context context, Map map, String key) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString(key, serialize(map));
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void putStringArray(Context context, String[] array, String key) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString(key, serialize(array));
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * defValue is returned only when the key is absent. A key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static Boolean getBoolean(Context context, String key, Boolean defValue) {
        SharedPreferences fsp;
        fsp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return fsp.getBoolean(key, defValue);
    }


    /**
     * The int result is boxed to Integer, so it is never null.
     */
    public static Integer getInt(Context context, String key, int defValue) {
        SharedPreferences fsp;
        fsp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return fsp.getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences fsp;
        fsp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return fsp.getString(key, defValue);
    }

    /**
     * Mirrors getList for maps: returns null for a missing key or any decode error.
     */
    public static Map getMap(Context context, String key) {
        Map map;
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        String str = prefs.getString(key, "");
        if (str.length() > 0 && str != null) {
            try {
                map = PrefsCache.deserializeMap(str);
                Log.e("onGetList: ", "已经执行了M");
                return map;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("onGetList: ", "M已经执行了Null");
            return null;
        }
        return null;
    }

    private static Map deserializeMap(String str) throws java.io.IOException, ClassNotFoundException {
        byte[] bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream objStream = new ObjectInputStream(bais);
        Map map;
        map = (Map) objStream.readObject();
        objStream.close();
        return map;
    }

    /**
     * Used by getObject. Unlike the list and map variants it performs no cast, so any serialized
     * type comes back.
     */
    private static Object deserializeObject(String str) throws java.io.IOException, ClassNotFoundException {
        byte[] bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream objStream = new ObjectInputStream(bais);
        Object obj = objStream.readObject();
        objStream.close();
        return obj;
    }

    /**
     * Writes to the separate config file, not prefsName. getString cannot see these values and
     * clear does not erase them; read them with getConfigString.
     */
    public static void putConfigString(Context context, String key, String value) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Removing a key that is not present still commits and changes nothing.
     */
    public static void remove(Context context, String key) {
        SharedPreferences fsp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (fsp != null) {
            fsp.edit().remove(key).commit();
        }
    }

    /**
     * Returns null for a missing key or a decode failure. A stored value that is not a String[]
     * fails the cast with an uncaught ClassCastException.
     */
    public static String[] getStringArray(Context context, String key) {
        String[] array;
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        String str = prefs.getString(key, "");
        if (str.length() > 0 && str != null) {
            try {
                array = PrefsCache.deserializeStringArray(str);
                Log.e("onGetList: ", "已经执行了S");
                return array;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }


        } else {
            Log.e("onGetList: ", "S已经执行了Null");
            return null;
        }
        return null;

    }


    /**
     * Returns whatever any serialized put stored under key, for the caller to cast. Returns null
     * for a missing key or a decode error.
     */
    public static Object getObject(Context context, String key) {
        Object obj;
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        String str = prefs.getString(key, "");
        if (str.length() > 0 && str != null) {
            try {
                obj = PrefsCache.deserializeObject(str);
                Log.e("onGetList: ", "已经执行了L");
                return obj;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }


        } else {
            Log.e("onGetList: ", "L已经执行了Null");
            return null;
        }
        return null;

    }


    /**
     * Reads the config file that putConfigString writes; defValue covers an absent key.
     */
    public static String getConfigString(Context context, String key, String defValue) {
        SharedPreferences fsp;
        fsp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return fsp.getString(key, defValue);
    }

    /**
     * Same decode path as deserializeList, ending in a String[] cast.
     */
    private static String[] deserializeStringArray(String str) throws java.io.IOException, ClassNotFoundException {
        byte[] bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bias = new ByteArrayInputStream(bytes);
        ObjectInputStream objstream = new ObjectInputStream(bias);
        String[] array = (String[]) objstream.readObject();
        objstream.close();
        return array;

    }

}
