/*
 * Declares the model, view and presenter roles used by item rendering: a Model parses an Item2 and
 * turns report data into a string tracking map, a View exposes its Android view plus styling and
 * CSS hooks, and a Presenter is initialized with data, owns its Model and handles named messages.
 * View and Presenter are linked through generics, so setPresenter takes the presenter type the
 * view was declared with.
 */
package com.youku.arch.v2.view;

import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.Item2;
import com.youku.arch.v2.view.config.ComponentConfigBean;
import com.youku.css.binder.CssBinder;
import com.youku.css.dto.Css;

import java.util.List;
import java.util.Map;

public interface IContract {

    interface Model<D extends Item2> {

        void parseModel(D data);

        Map<String, String> translateTrackMap(ReportExtend reportExtend);

    }

    interface View<P extends Presenter> {

        void setPresenter(P presenter);

        android.view.View getRenderView();

        void setRadiusCorner(int viewGravity, float radius);

        void setElevation(int elevation);

        void setPadding(int viewGravity, int left, int top, int right);

        /**
         * CSS entries are keyed by string, as in the page CSS map the render plugin passes in.
         */
        void setCss(Map<String, Css> cssMap);

        void initCssBinder(CssBinder binder);

        void bindCss();

        CssBinder getCssBinder();
    }

    interface Presenter<M extends Model, D extends Item2> {

        void init(D data);

        M createModel(D data, String className);

        M getModel();

        boolean onMessage(String method, Map<String,Object> data);

        void saveState();

        void setViewStyle(List<ComponentConfigBean.StyleBean> styleBeans);
    }


}
