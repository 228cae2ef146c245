/*
 * Contract for Serializable objects that fill themselves from JSON text.
 */
package com.youku.laifeng.libcuteroom.model.port;

import java.io.Serializable;

public interface IDataParser extends Serializable {
    void parser(String json);
}
