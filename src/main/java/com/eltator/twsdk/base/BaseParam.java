/*
 * Base for request parameter objects. Gson maps the subclass's fields to JSON for toString, and
 * toUri turns the same fields into a key=value string sorted by name, for signing.
 */
package com.eltator.twsdk.base;

import com.landebex.gson.Gson;
import com.landebex.gson.JsonElement;
import com.landebex.gson.JsonObject;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数基类：toString 为 JSON，toUri 为按字段名排序的签名串
 */
public class BaseParam implements Serializable {

    /**
     * 非空字段按名字排序拼成 &k=v&k=v，不含 sign
     */
    public String toUri() {
        // Gson leaves out null fields, so they never reach the string.
        JsonObject json = new Gson().toJsonTree(this).getAsJsonObject();
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            // Nested objects and arrays are added as their JSON text.
            String value = entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString();
            if (!"sign".equals(entry.getKey()) && value.length() > 0) {
                sorted.put(entry.getKey(), value);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            // For example, fields b="2", a="1", c="" and sign="x" give "&a=1&b=2", with the
            // leading & kept.
            sb.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
