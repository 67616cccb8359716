/*
 * Null-tolerant wrappers over org.json. parseObject and parseArray turn text into a JSONObject or
 * JSONArray, returning null on malformed text or a top-level value of the other kind. The opt
 * readers first ask hasValue, then call the matching typed getter, and return defaultValue when
 * the object or name is missing, the value is JSON null, or the getter throws. The FromText
 * variants parse the text with parseObject and then delegate, so each call parses the whole text
 * again.
 */
package cn.meltalia.reader.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

    public static JSONObject parseObject(String json) {
        try {
            // The cast throws ClassCastException when the text holds an array or a primitive such
            // as "[1]", and catching Exception turns that into null as well.
            return (JSONObject) new JSONTokener(json).nextValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONArray parseArray(String json) {
        try {
            return (JSONArray) new JSONTokener(json).nextValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String optStringFromText(String jsonText, String name, String defaultValue) {
        // Text that fails to parse gives a null object, which hasValue rejects, so defaultValue
        // comes back.
        return optString(parseObject(jsonText), name, defaultValue);
    }

    public static int optIntFromText(String jsonText, String name, int defaultValue) {
        return optInt(parseObject(jsonText), name, defaultValue);
    }

    public static boolean optBooleanFromText(String jsonText, String name, boolean defaultValue) {
        return optBoolean(parseObject(jsonText), name, defaultValue);
    }

    public static double optDoubleFromText(String jsonText, String name, double defaultValue) {
        return optDouble(parseObject(jsonText), name, defaultValue);
    }

    public static long optLongFromText(String jsonText, String name, long defaultValue) {
        return optLong(parseObject(jsonText), name, defaultValue);
    }

    public static Object optObjectFromText(String jsonText, String name, Object defaultValue) {
        return optObject(parseObject(jsonText), name, defaultValue);
    }

    public static JSONObject optJsonObjectFromText(String jsonText, String name, JSONObject defaultValue) {
        return optJsonObject(parseObject(jsonText), name, defaultValue);
    }

    public static JSONArray optJsonArrayFromText(String jsonText, String name, JSONArray defaultValue) {
        return optJsonArray(parseObject(jsonText), name, defaultValue);
    }

    public static String optString(JSONObject json, String name, String defaultValue) {
        if (hasValue(json, name)) {
            try {
                return json.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static int optInt(JSONObject json, String name, int defaultValue) {
        // A value getInt cannot coerce, such as a nested object, throws JSONException, which is
        // printed and replaced by defaultValue; the other typed readers below behave the same way.
        if (hasValue(json, name)) {
            try {
                return json.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static boolean optBoolean(JSONObject json, String name, boolean defaultValue) {
        if (hasValue(json, name)) {
            try {
                return json.getBoolean(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static double optDouble(JSONObject json, String name, double defaultValue) {
        if (hasValue(json, name)) {
            try {
                return json.getDouble(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static long optLong(JSONObject json, String name, long defaultValue) {
        if (hasValue(json, name)) {
            try {
                return json.getLong(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static Object optObject(JSONObject json, String name, Object defaultValue) {
        if (hasValue(json, name)) {
            try {
                return json.get(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static JSONObject optJsonObject(JSONObject json, String name, JSONObject defaultValue) {
        // Unlike optObject, a value that is not a JSON object, such as a string, falls back to
        // defaultValue.
        if (hasValue(json, name)) {
            try {
                return json.getJSONObject(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static JSONArray optJsonArray(JSONObject json, String name, JSONArray defaultValue) {
        if (hasValue(json, name)) {
            try {
                return json.getJSONArray(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Catches Exception rather than JSONException, so a null array or an out-of-range index also
     * returns defaultValue.
     */
    public static JSONObject optJsonObjectAt(JSONArray array, int index, JSONObject defaultValue) {
        try {
            return array.getJSONObject(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static Object optObjectAt(JSONArray array, int index, Object defaultValue) {
        try {
            return array.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean hasValue(JSONObject json, String name) {
        // An empty name, a missing key and an explicit JSON null all count as no value, so a key
        // set to null yields defaultValue rather than null.
        if (json != null && !TextUtils.isEmpty(name)) {
            return (json.has(name) && !json.isNull(name) && json.length() > 0);
        } else
            return false;

    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        // For example "42" gives 42, while "4.2", "abc" and "3000000000" (beyond int range) throw
        // NumberFormatException and give defaultValue.
        if (TextUtils.isEmpty(value)) {
            return defaultValue ;
        }
        try {
            return Integer.parseInt(value) ;
        } catch (NumberFormatException e) {
            return defaultValue ;
        }
    }
}
