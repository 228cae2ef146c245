package com.youku.arch.v2;

import android.view.View;

import com.youku.arch.view.IService;

import java.util.HashMap;

/**
 * Makes the presenter of a view type, before the reflective default is tried.
 */
public interface PresenterFactory {

    Object createPresenter(String type, String presenterClassName, String modelClassName, String viewClassName,
            View renderView, IService service, HashMap<String, Object> extra);
}
