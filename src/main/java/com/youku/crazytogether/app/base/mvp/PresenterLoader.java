package com.youku.crazytogether.app.base.mvp;

import android.content.Context;
import android.support.v4.content.Loader;

/**
 * Keeps a fragment's presenter across configuration changes: it is made once, on the first load,
 * and delivered again on each later start.
 */
public class PresenterLoader<P> extends Loader<P> {

    private final PresenterCreator creator;
    private P presenter;

    public PresenterLoader(Context context, PresenterCreator creator) {
        super(context);
        this.creator = creator;
    }

    @Override
    protected void onStartLoading() {
        if (presenter != null) {
            deliverResult(presenter);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onForceLoad() {
        presenter = (P) creator.create();
        deliverResult(presenter);
    }

    @Override
    protected void onReset() {
        presenter = null;
    }
}
