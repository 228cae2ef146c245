package com.youku.crazytogether.app.modules.livehouse.model.data;

import java.io.Serializable;

/**
 * Marker interface with no methods; it only makes implementers Serializable.
 */
public interface IDataParser extends Serializable {

}
