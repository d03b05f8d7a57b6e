/*
 * Builds dynamic proxies that read an interface's methods out of a JSONObject. of wraps one object
 * and list wraps each element of an array. Each call on a proxy, other than toString, hashCode and
 * equals, turns the method name into a snake_case key with field and converts the stored value
 * with read, chosen by the method's return type. Nested interface and List getters call back into
 * of and list, so values are read from the JSON on every call rather than copied up front.
 */
package com.nd.uc.account.internal.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An account bean interface read from the JSON the account server sends: getFooBar() / isFooBar()
 * read the field "foo_bar" as the getter's type (absent fields read as 0, false or null).
 */
public final class JsonBean {

    private JsonBean() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T of(Class<T> type, JSONObject json) {
        // A null json becomes an empty object, so every getter on the proxy returns its
        // absent-field value instead of failing.
        final JSONObject data = json == null ? new JSONObject() : json;
        // The handler chooses by method name alone. equals is true only for the very same proxy,
        // while hashCode follows the JSON text.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "toString":
                    return data.toString();
                case "hashCode":
                    return data.toString().hashCode();
                case "equals":
                    return args[0] == proxy;
                default:
                    // Any other method name, getter or not, is treated as a field read.
                    return read(data, field(method), method.getGenericReturnType());
            }
        });
    }

    public static <T> List<T> list(Class<T> type, JSONArray array) {
        List<T> items = new ArrayList<>();
        // A null array gives an empty list. An element that is not an object reaches of as null
        // and becomes a proxy whose fields are all absent.
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(of(type, array.optJSONObject(i)));
        }
        return items;
    }

    /** getOrgName -> org_name */
    private static String field(Method method) {
        // Example: getOrgName gives OrgName, then Org_Name, then org_name. A run of capitals is
        // not split, so getUserID gives user_id.
        String name = method.getName().replaceFirst("^(get|is)", "");
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    private static Object read(JSONObject data, String field, Type type) {
        // Parameterized types such as List<Foo> are compared by their raw class, but the full type
        // is kept so the item type can be found below.
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        // Primitives are handled before the isNull check, so a missing or null field reads as 0 or
        // false rather than a null that could not be unboxed. optDouble is given 0 so it does not
        // return NaN.
        if (raw == long.class) return data.optLong(field);
        if (raw == int.class) return data.optInt(field);
        if (raw == boolean.class) return data.optBoolean(field);
        if (raw == double.class) return data.optDouble(field, 0);
        // From here on the types are references, and a missing or JSON-null field reads as null.
        if (data.isNull(field)) return null;
        if (raw == String.class) return data.optString(field);
        // The field is read as milliseconds since the epoch, and a non-numeric value gives 0.
        if (raw == Date.class) return new Date(data.optLong(field));
        if (raw == Map.class) return toMap(data.optJSONObject(field));
        if (raw == List.class && type instanceof ParameterizedType) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            // For List<? extends Foo> the item type becomes Foo. The item type must be a plain
            // class for the cast below.
            if (item instanceof java.lang.reflect.WildcardType) {
                item = ((java.lang.reflect.WildcardType) item).getUpperBounds()[0];
            }
            return list((Class<?>) item, data.optJSONArray(field));
        }
        // Any other interface type is read as a nested bean, and a field that is not an object
        // gives an empty proxy. Every remaining type, including boxed numbers, reads as null.
        if (raw.isInterface()) return of(raw, data.optJSONObject(field));
        return null;
    }

    /**
     * Makes a one-level copy. Nested objects and arrays stay as JSONObject and JSONArray, and a
     * field that is not an object gives null.
     */
    private static Map<String, Object> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
