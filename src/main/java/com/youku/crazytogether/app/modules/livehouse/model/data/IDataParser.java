package com.youku.crazytogether.app.modules.livehouse.model.data;

import java.io.Serializable;

/**
 * A data model that fills itself from a JSON string; implementers are Serializable.
 */
public interface IDataParser extends Serializable {

    void parser(String json);
}
