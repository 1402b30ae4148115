/*
 * Custom conversion from a JsonElement to T; the context converts nested elements.
 */
package com.landebex.gson;

import java.lang.reflect.Type;

/**
 * 反序列化 接口人
 *
 * Json ----> JavaBean
 */
public interface JsonDeserializer<T> {
    T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException;
}
