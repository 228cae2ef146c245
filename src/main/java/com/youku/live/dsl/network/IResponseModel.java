package com.youku.live.dsl.network;

import java.io.Serializable;

/**
 * An answer that carries the model read from its data.
 */
public interface IResponseModel<Model extends Serializable> extends IResponse {
    Model getModel();
}
