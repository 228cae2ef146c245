/*
 * Writes an object out as a string, the counterpart of IDeserialize.
 */
package com.youku.live.dsl.json;

public interface ISerialize {
    <T> String serialize(T obj);
}
