/*
 * Converts a JsonElement into the given type on behalf of a deserializer.
 */
package com.landebex.gson;

import java.lang.reflect.Type;

public interface JsonDeserializationContext {

    <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;
}
