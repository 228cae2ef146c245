package com.youku.live.dsl.network;

import java.io.Serializable;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * A gateway answer with the model read from its data.
 */
public class IMtopResponseModelImp<Model extends Serializable> extends IMtopResponseImp implements IResponseModel<Model> {
    private final Model mModel;

    public IMtopResponseModelImp(MtopResponse response, Model model) {
        super(response);
        mModel = model;
    }

    @Override
    public Model getModel() {
        return mModel;
    }
}
