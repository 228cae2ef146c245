/*
 * Reads a JSON string into an object of the given class.
 */
package com.youku.live.dsl.json;

public interface IDeserialize {
    <T> T deserialize(String json, Class<T> type);
}
