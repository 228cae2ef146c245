/*
 * Base support fragment that inflates getLayoutId and gets its presenter from a loader.
 * onActivityCreated starts loader 256, whose onCreateLoader builds a PresenterLoader around a
 * PresenterCreator for this fragment. onLoadFinished passes the delivered presenter to
 * setPresenter, which stores it and attaches this fragment as the view. onStart creates a
 * presenter only when none exists yet and attaches it, and onDestroy detaches it. showMessage and
 * hideLoading do nothing here.
 */
package com.youku.crazytogether.app.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MvpBaseFragment<P extends MvpPresenter<V>, V  extends MvpView> extends Fragment
        implements LoaderManager.LoaderCallbacks, MvpView {

    protected P presenter;
    public Context context;

    protected abstract int getLayoutId();

    protected abstract MvpPresenter<V> createPresenter();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(256, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This support library starts the presenter's loader only after onStart (older ones started it
        // within super.onStart()), so the first presenter is made here; the loader then hands on this one.
        if (presenter == null) {
            presenter = (P) createPresenter();
        }
        if (presenter != null) {
            // Attaching again on each start is harmless, because attachView2 only stores the view.
            presenter.attachView2((V) this);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches before super.onDestroy so the presenter stops referring to this fragment.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public Loader<P> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<P>(context, new PresenterCreator(this));
    }


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        setPresenter(loader, (P) data);
    }

    public void setPresenter(Loader<P> loader, P presenter) {
        // Replaces whatever onStart created with the presenter the loader delivers.
        this.presenter = presenter;
        if (presenter != null) {
            presenter.attachView2((V) this);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Clears the reference without detaching; the next onStart creates a new presenter.
        presenter = null;
    }

    @Override
    public void showMessage(String text) {
    }

    @Override
    public void hideLoading() {

    }
}
