package com.youku.live.dsl.network;

import java.io.Serializable;

/**
 * An answer that carries a model of the given type.
 */
public interface IResponseModel<Model extends Serializable> extends IResponse {
}
