/*
 * Holds a presenter's view between attachView2 and detachView; getView returns null whenever none
 * is attached, which isViewAttached checks.
 */
package com.youku.crazytogether.app.base.mvp;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V>{

    private V view;


    @Override
    public void attachView2(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    public static final class MvpViewNotAttachedException extends RuntimeException{
        public MvpViewNotAttachedException(){
            super("请求数据前请先调用 attachView(MvpView) 方法与View建立连接");
        }
    }
}
