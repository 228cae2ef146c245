/*
 * Base presenter that ties a component's model, view and service together and drives them from
 * bound Item2 data. A constructor either takes a ready model and view, or builds the view by
 * reflection from a class name; it then registers itself on the view and holds the JSON config.
 * init stores the data, reads nodeKey from the fragment arguments, creates or re-parses the model
 * and marks a GenericComponent as bound. Later calls forward scroll-idle messages to visible
 * holders of a nested RecyclerView, apply page style colors to child views, and bind tracking maps
 * built from the model to views. The update methods swap the config, service or view after
 * construction.
 */
package com.youku.arch.v2.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.analytics.tracker.TrackerHelper;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.util.ErrorInfoHelper;
import com.youku.arch.util.Logger2;
import com.youku.arch.util.ReflectUtil;
import com.youku.arch.util.ResourceUtil;
import com.youku.arch.util.ViewDrawableUtil;
import com.youku.arch.v2.Item2;
import com.youku.arch.v2.adapter.VBaseHolder;
import com.youku.arch.v2.core.component.GenericComponent;
import com.youku.arch.v2.view.config.ComponentConfigBean;
import com.youku.arch.view.IService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础 Presenter 类
 */
public abstract class AbsPresenter<M extends IContract.Model, V extends IContract.View, D extends Item2> implements IContract.Presenter<M, D> {
    /**
     * Static hook checked at the top of each method below, the constructors aside; each method
     * passes its own id string.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "OneArch.AbsPresenter.v2";
    /**
     * Model class name used by createModel in init and preAsyncInit; the model-and-view
     * constructor sets it to null, so in that case a model has to be passed in.
     */
    protected final String mClassName;
    /**
     * Final reference, so updateConfig edits its contents instead of replacing it; the
     * constructors substitute an empty object when no config is given.
     */
    protected final JSONObject mConfig;
    protected IService mService;

    protected M mModel;
    /**
     * Left unset only by the JSONObject constructor when the inAdvance flag skips view creation,
     * until updateView supplies one.
     */
    protected V mView;

    //错误信息使用的 ItemDecoration
    private RecyclerView.ItemDecoration errorItemDecoration;

    /**
     * Created on first need in showErrorInfo and reused by later calls.
     */
    private TextView errorInfo;

    /**
     * Set only by init, and read by showErrorInfo, setViewStyle and onMessage.
     */
    protected D mData;
    /**
     * Stays empty until init finds fragment arguments; it is then set from the "nodeKey" argument,
     * which Bundle.getString returns as null when absent.
     */
    protected String nodeKey = "";

    /**
     * The view is mandatory and learns its presenter at once; a null or empty config string gives
     * an empty JSON object.
     */
    public AbsPresenter(M model, V view, IService service, String config) {
        mClassName = null;
        mModel = model;
        mView = view;
        if (mView == null) {
            throw new IllegalStateException("mView is null");
        }
        mView.setPresenter(this);
        mService = service;
        if (!TextUtils.isEmpty(config)) {
            mConfig = JSONObject.parseObject(config);
        } else {
            mConfig = new JSONObject();
        }
    }

    /**
     * Parses the config text and delegates to the JSONObject constructor.
     */
    public AbsPresenter(String className, String viewClassName, View view, IService service, String config) {
        this(className, viewClassName, view, service, JSONObject.parseObject(config));
    }

    /**
     * Converts the map with JSON.toJSON and delegates to the JSONObject constructor.
     */
    public AbsPresenter(String className, String viewClassName, View view, IService service, Map config) {
        this(className, viewClassName, view, service, (JSONObject) JSON.toJSON(config));
    }

    /**
     * Builds the view reflectively unless the config value "IPresenterCreator.inAdvance" equals
     * Boolean.TRUE. For example, a JSON true skips creation, while the string "true" does not
     * match, so the view is still created.
     */
    public AbsPresenter(String className, String viewClassName, View view, IService service, JSONObject config) {
        mClassName = className;
        if (config == null || !Boolean.TRUE.equals(config.get("IPresenterCreator.inAdvance"))) {
            // 未提前创建 view 时，在此创建 view
            mView = createView(viewClassName, view);
            // Creation failure is fatal here, e.g. a class that cannot be loaded or has no
            // constructor taking a View.
            if (mView == null) {
                throw new IllegalStateException("createView null " + viewClassName);
            }
            mView.setPresenter(this);
        }
        mService = service;
        if (config != null) {
            mConfig = config;
        } else {
            mConfig = new JSONObject();
        }
    }

    /**
     * Loads the class with this presenter's class loader and calls its one-argument View
     * constructor with the given root view. It returns null after logging when the class cannot be
     * loaded, null without a log when no such constructor exists, and null after logging for any
     * of the three caught reflective exceptions.
     */
    V createView(String className, View view) {
        if (AndroidInstantRuntime.support($ipChange,"53292")) {
            return (V) $ipChange.ipc$dispatch("53292", new Object[]{this, className, view});
        }

        V v = null;
        try {
            Class viewClazz = ReflectUtil.loadClass(className, true, getClass().getClassLoader());
            if (viewClazz != null) {
                Constructor constructor = ReflectUtil.getConstructor(viewClazz, View.class);
                if (constructor != null) {
                    v = (V) constructor.newInstance(view);
                }
            } else {
                Logger2.e(TAG, "creatView [" + className + "]creatView clazz reflection failed");
            }
        } catch (InstantiationException e) {
            Logger2.e(TAG, "creatView [" + className + "]" + e.toString());
        } catch (IllegalAccessException e) {
            Logger2.e(TAG, "creatView [" + className + "]" + e.toString());
        } catch (InvocationTargetException e) {
            Logger2.e(TAG, "creatView [" + className + "]" + e.toString());
        }
        return v;
    }

    @Override
    public M createModel(D item, String modelClassName) {
        if (AndroidInstantRuntime.support($ipChange,"53295")) {
            return (M) $ipChange.ipc$dispatch("53295", new Object[]{this, item, modelClassName});
        }

        // A null from ReflectUtil is returned as is, and parseModel runs only when both the model
        // and the item exist, so a null item yields an unparsed model.
        IContract.Model model = (IContract.Model) ReflectUtil.newInstance(modelClassName, getClass().getClassLoader());
        if (model != null && item != null) {
            ((M) model).parseModel(item);
        }
        return (M) model;
    }

    @Override
    public void init(D data) {
        if (AndroidInstantRuntime.support($ipChange,"53297")) {
            $ipChange.ipc$dispatch("53297", new Object[]{this, data});
            return;
        }
        // Stored first because showErrorInfo, setViewStyle and onMessage all read mData.
        mData = data;
        // Each link of the page context chain is null-checked; if any is missing, nodeKey keeps
        // its previous value.
        if (data != null && data.getPageContext() != null && data.getPageContext().getFragment() != null && data.getPageContext().getFragment().getArguments() != null) {
            nodeKey = data.getPageContext().getFragment().getArguments().getString("nodeKey");
            Log.d("devtag", "garbeto nodekey AbsPresenter 获取" + nodeKey);
        }

        // On the first bind the model is created and parsed from the data; on later binds,
        // including after preAsyncInit, the existing model re-parses instead of being rebuilt.
        if (mModel == null) {
            // mModel 为空，创建 model
            mModel = createModel(data, mClassName);
        } else {
            // mModel 已存在，重新解析数据
            mModel.parseModel(data);
        }

        // Only a GenericComponent is flagged as bound; other component types are left untouched.
        if (data != null && data.getComponent() instanceof GenericComponent) {
            ((GenericComponent) data.getComponent()).setDataBound(true);
        }
    }

    /**
     * Drives the invalid-data indicator from rawJson.data.invalid: on the component's rawJson at
     * level 2, on the item's own rawJson at other levels. The show flag is the negation of invalid
     * read as text, so "true" in any case gives false and anything else, such as false or "no",
     * gives true.
     */
    private void showErrorInfo(D itemValue) {
        if (AndroidInstantRuntime.support($ipChange,"53298")) {
            $ipChange.ipc$dispatch("53298", new Object[]{this, itemValue});
            return;
        }

        if (itemValue == null) {
            return;
        }

        View view = mView.getRenderView();
        if (view == null || !(view instanceof ViewGroup)) {
            Logger2.d(TAG, "showErrorInfo,view null");
            return;
        }
        Logger2.d(TAG, "DebugViewManager,level:" + itemValue.getLevel());

        ErrorInfoHelper helper = ErrorInfoHelper.getInstance(mView.getRenderView().getContext());
        // The reused TextView is detached first, so each rebind starts from an unattached
        // indicator.
        helper.removeFromParent(errorInfo);

        if (itemValue.getLevel() == 2) {
            if (itemValue.getComponent().getProperty().rawJson == null) {
                return;
            }
            if (itemValue.getComponent().getProperty().rawJson.containsKey("data")) {
                // Expects rawJson.data to be a JSONObject, since the value is cast directly before
                // containsKey is called.
                JSONObject data = (JSONObject) itemValue.getComponent().getProperty().rawJson.get("data");
                if (data.containsKey("invalid")) {
                    boolean show;
                    if (errorInfo == null) {
                        errorInfo = new TextView(mView.getRenderView().getContext());
                    }

                    show = !Boolean.valueOf(String.valueOf(data.get("invalid"))).booleanValue();
                    helper.bindErrorInfo(errorInfo, (ViewGroup) view, show, mData, data);

                    if (itemValue.getComponent().getInnerAdapter() == null) {
                        // 没有内层 adapter 时，调整内部 RecyclerView 并设置错误信息的 ItemDecoration
                        RecyclerView innerCircleReycyle = helper.findRecyclerView((ViewGroup) view);
                        if (innerCircleReycyle != null) {
                            helper.adjustRecyclerView(innerCircleReycyle, mData);
                            // The decoration is built once from the data of the first call; later
                            // calls remove and re-add the same instance, so adding it again to the
                            // same RecyclerView does not stack copies.
                            if (errorItemDecoration == null) {
                                errorItemDecoration = helper.createItemDecoration(mData);
                            } else {
                                innerCircleReycyle.removeItemDecoration(errorItemDecoration);
                            }

                            innerCircleReycyle.addItemDecoration(errorItemDecoration);
                        }
                    }
                }
            }
        } else {
            if (itemValue.getProperty().rawJson == null) {
                return;
            }
            if (itemValue.getProperty().rawJson.containsKey("data")) {
                JSONObject data = (JSONObject) itemValue.getProperty().rawJson.get("data");
                if (data.containsKey("invalid")) {
                    boolean show;
                    if (errorInfo == null) {
                        errorInfo = new TextView(mView.getRenderView().getContext());
                    }

                    show = !Boolean.valueOf(String.valueOf(data.get("invalid"))).booleanValue();
                    helper.bindErrorInfo(errorInfo, (ViewGroup) view, show, mData, data);
                }
            }
        }
    }

    /**
     * 提供异步初始化组件的方法，mModel 为空时创建 model
     * @param data 数据域
     */
    public void preAsyncInit(D data) {
        if (AndroidInstantRuntime.support($ipChange,"53301")) {
            $ipChange.ipc$dispatch("53301", new Object[]{this, data});
            return;
        }
        // Unlike init, this neither stores mData nor re-parses an existing model; init still has
        // to run afterwards to set mData, nodeKey and the bound flag.
        if (mModel == null) {
            mModel = createModel(data, mClassName);
        }
    }

    /**
     * 接收和转发消息事件
     *
     * @param type    事件类别
     * @param content 事件具体消息内容
     * @return boolean 事件被处理
     */
    @Override
    public boolean onMessage(String type, Map<String, Object> content) {
        if(AndroidInstantRuntime.support($ipChange,"53303")){
            return ((Boolean)$ipChange.ipc$dispatch("53303",new Object[]{this,type,content}));
        }
        // Handles only the fragment scroll-idle notification, and only for components with an
        // inner adapter; any other case returns false without forwarding.
        boolean rv = false;
        if ("kubus://fragment/notification/on_fragment_recyclerview_scroll_idle".equals(type)) {
            if (mData != null && mData.getComponent() != null && mData.getComponent().getInnerAdapter() != null) {
                if (mView != null && mView.getRenderView() != null) {
                    View renderView = mView.getRenderView();
                    RecyclerView recyclerView = null;
                    //寻找renderView是否是RecyclerView
                    if (renderView instanceof RecyclerView) {
                        recyclerView = (RecyclerView) renderView;
                    } else if (renderView instanceof ViewGroup) {
                        //寻找View中是否有RecyclerView
                        recyclerView = findInnerRecyclerView((ViewGroup) renderView);
                    }
                    //处理当前组件，是复用组件事件向下传递
                    if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        // Visits every position from first to last visible. With an empty list
                        // both calls return NO_POSITION (-1), so the loop checks only -1, which
                        // finds no view.
                        int firstIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        int lastIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        for (int i = firstIndex; i <= lastIndex; i++) {
                            View v = recyclerView.getLayoutManager().findViewByPosition(i);
                            // Holders that are not VBaseHolder are skipped. rv turns true if any
                            // holder handles the message, yet every visible holder still receives
                            // it.
                            if (v != null && recyclerView.getChildViewHolder(v) instanceof VBaseHolder) {
                                if (((VBaseHolder) recyclerView.getChildViewHolder(v)).onMessage(type, content)) {
                                    rv = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return rv;
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView found; a RecyclerView
     * child is returned without searching inside it.
     */
    private RecyclerView findInnerRecyclerView(ViewGroup viewGroup) {
        if (AndroidInstantRuntime.support($ipChange,"53306")) {
            return (RecyclerView) $ipChange.ipc$dispatch("53306", new Object[]{this, viewGroup});
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            } else if (child instanceof ViewGroup) {
                RecyclerView r = findInnerRecyclerView((ViewGroup) child);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Override
    public M getModel() {
        if (AndroidInstantRuntime.support($ipChange,"53308")) {
            return (M) $ipChange.ipc$dispatch("53308", new Object[]{this});
        }
        return mModel;
    }

    @Override
    public void saveState() {
        // Holds no logic beyond the dispatch check.
        if (AndroidInstantRuntime.support($ipChange,"53302")) {
            $ipChange.ipc$dispatch("53302", new Object[]{this});
            return;
        }
    }

    /**
     * Constants for setViewStyle Start
     */
    private static final String STYLE_DEFAULT_ID = "id";
    /**
     * Method names a StyleBean may request; setBackgroundColor applies to any view, and the others
     * only to a matching view type.
     */
    private static final String STYLE_TEXT_VIEW_SET_TEXT_COLOR = "setTextColor";
    private static final String STYLE_COMMON_SET_BACKGROUND_COLOR = "setBackgroundColor";
    private static final String STYLE_YK_IMAGE_VIEW_SET_CORNER_ROUND_COLOR = "setCornerRoundColor";
    private static final String STYLE_T_URL_IMAGE_VIEW_SET_COLOR_FILTER = "setColorFilter";
    private static final String STYLE_YK_DUAL_TITLES_WIDGET_SET_TITLE_COLOR = "setTitleTextColor";
    private static final String STYLE_YK_DUAL_TITLES_WIDGET_SET_SUBTITLE_COLOR = "setSubtitleTextColor";
    /**
     * Constants for setViewStyle End
     */

    @Override
    public void setViewStyle(final List<ComponentConfigBean.StyleBean> bean) {
        if (AndroidInstantRuntime.support($ipChange,"53309")) {
            $ipChange.ipc$dispatch("53309", new Object[]{this, bean});
            return;
        }
        // For each bean, looks up its cssKey in the page style map, finds the view by the bean's
        // id name, and applies the value through the named setter; beans with no style value or no
        // matching view are skipped. Nothing is applied before init has set mData.
        if (mData == null) {
            return;
        }
        for (ComponentConfigBean.StyleBean styleBean : bean) {
            try {
                // The style map is re-read for each bean; if it is null, every bean is skipped.
                HashMap style = mData.getPageContext().getStyle();

                String cssKey = styleBean.getCssKey();
                if (style == null || !style.containsKey(cssKey) || style.get(cssKey) == null) {
                    continue;
                }

                String viewIdName = styleBean.getViewID();
                // Resolves the bean's view id name as a resource of type "id" in the render view's
                // context.
                int viewId = ResourceUtil.getIdentifier(mView.getRenderView().getContext(), viewIdName,STYLE_DEFAULT_ID);

                View view = mView.getRenderView().findViewById(viewId);
                if (view == null) {
                    Logger2.d(TAG, "setViewStyle,view null" + styleBean.getViewID());
                    continue;
                }
                String callMethodName = styleBean.getCallMethod();

                Class genericClazz = view.getClass();
                // The style value is stringified, so a non-string entry becomes its text form
                // before color parsing.
                String value = String.valueOf(style.get(cssKey));
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(callMethodName)) {
                    switch (callMethodName) {
                        // Matched for any view type ahead of the type-specific switches, so
                        // TextView and ImageView targets can also get a background color.
                        case STYLE_COMMON_SET_BACKGROUND_COLOR:
                            setViewBackgroundColor(view, value);
                            break;
                        default:
                            break;
                    }
                    // TextView and its subclasses act only on setTextColor; ImageView subclasses,
                    // in the branch below, act only on setColorFilter.
                    if (TextView.class.isAssignableFrom(genericClazz)) {
                        switch (callMethodName) {
                            case STYLE_TEXT_VIEW_SET_TEXT_COLOR:
                                setTextViewTextColor((TextView) view, value);
                                break;
                            case STYLE_YK_DUAL_TITLES_WIDGET_SET_TITLE_COLOR:
                                //todo 暂不支持
                            case STYLE_YK_DUAL_TITLES_WIDGET_SET_SUBTITLE_COLOR:
                                //todo 暂不支持
                            default:
                                break;
                        }
                    } else if (ImageView.class.isAssignableFrom(genericClazz)) {
                        switch (callMethodName) {
                            case STYLE_YK_IMAGE_VIEW_SET_CORNER_ROUND_COLOR:
                                //todo 暂不支持
                                break;
                            case STYLE_T_URL_IMAGE_VIEW_SET_COLOR_FILTER:
                                setTUrlImageViewColorFilter((ImageView) view, value);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a color string Color.parseColor rejects, propagates and
                // stops the remaining beans.
                throw e;
            }
        }
    }

    /**
     * ImageView setColorFilter
     */
    private void setTUrlImageViewColorFilter(@NonNull ImageView view, @NonNull String colorStr) {
        if (AndroidInstantRuntime.support($ipChange,"53311")) {
            $ipChange.ipc$dispatch("53311", new Object[]{this, view, colorStr});
            return;
        }
        try {
            // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException otherwise; setColorFilter(int) tints the whole image with
            // SRC_ATOP.
            view.setColorFilter(Color.parseColor(colorStr));
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * TextView setColor
     */
    private void setTextViewTextColor(@NonNull TextView view, @NonNull String colorStr) {
        if (AndroidInstantRuntime.support($ipChange,"53313")) {
            $ipChange.ipc$dispatch("53313", new Object[]{this, view, colorStr});
            return;
        }
        try {
            view.setTextColor(Color.parseColor(colorStr));

            //设置drawable
            Drawable[] dr = view.getCompoundDrawables();
            for (int i = 0; i < dr.length; i++) {
                Drawable drawable = dr[i];
                if (drawable != null) {
                    Drawable mutateDrawable = drawable.mutate();
                    mutateDrawable.setColorFilter(Color.parseColor(colorStr), PorterDuff.Mode.SRC_ATOP);
                    ViewDrawableUtil.setCompoundDrawable(view, mutateDrawable, i);
                }
            }

        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    private void setViewBackgroundColor(@NonNull View view, @NonNull String colorStr) {

        if (AndroidInstantRuntime.support($ipChange,"53314")) {
            $ipChange.ipc$dispatch("53314", new Object[]{this, view, colorStr});
            return;
        }

        try {
            Drawable bg = view.getBackground();
            int color = Color.parseColor(colorStr);
            // A GradientDrawable background is mutated and recolored, keeping its shape such as
            // rounded corners; any other background, or none, is replaced by a plain color.
            if (bg instanceof GradientDrawable) {
                GradientDrawable gradientDrawableMutateDrawable = (GradientDrawable) bg.mutate();
                gradientDrawableMutateDrawable.setColor(color);
                ViewCompat.setBackground(view, gradientDrawableMutateDrawable);
            } else {
                view.setBackgroundColor(color);
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    public static void bindAutoTracker(View view, Map<String, String> trackerArgs, String spm) {
        if (AndroidInstantRuntime.support($ipChange,"53315")) {
            $ipChange.ipc$dispatch("53315", new Object[]{view, trackerArgs, spm});
            return;
        }

        // Fills a missing or empty arg1 in place from spm. For example, spm "a.b.c.d" with no arg1
        // gives arg1 "a.b.c.d", and a missing spm gives the text "null".
        if (trackerArgs != null && TextUtils.isEmpty(trackerArgs.get("arg1"))) {
            trackerArgs.put("arg1", "" + trackerArgs.get("spm"));
        }
        TrackerHelper.setTrackerTagParam(view, trackerArgs, spm);
    }

    /**
     * Same arg1 defaulting as the three-argument form, but it tags through
     * setTrackerTagParamWithIndex with the extra tag.
     */
    public static void bindAutoTracker(View view, String tag, Map<String, String> trackerArgs, String spm) {

        if (AndroidInstantRuntime.support($ipChange,"53316")) {
            $ipChange.ipc$dispatch("53316", new Object[]{view, tag, trackerArgs, spm});
            return;
        }

        if (trackerArgs != null && TextUtils.isEmpty(trackerArgs.get("arg1"))) {
            trackerArgs.put("arg1", "" + trackerArgs.get("spm"));
        }
        TrackerHelper.setTrackerTagParamWithIndex(view, tag, trackerArgs, spm);
    }

    public void bindAutoTracker(View view, ReportExtend reportExtend, Map<String, String> trackerArgs, String spm) {

        if (AndroidInstantRuntime.support($ipChange,"53317")) {
            $ipChange.ipc$dispatch("53317", new Object[]{this, view, reportExtend, trackerArgs, spm});
            return;
        }

        // Writes spmD into the passed ReportExtend's empty arg1, where a null spmD becomes "null",
        // so the caller's object is changed.
        if (reportExtend != null && TextUtils.isEmpty(reportExtend.arg1)) {
            reportExtend.arg1 = "" + reportExtend.spmD;
        }
        // Needs mModel, so init or preAsyncInit must have run; trackerArgs then override matching
        // keys in the model's map.
        Map<String, String> trackMap = mModel.translateTrackMap(reportExtend);
        if (trackerArgs != null) {
            trackMap.putAll(trackerArgs);
        }
        // The model map already holds a non-empty arg1, so the static overload's defaulting
        // applies only if trackerArgs supplied an empty arg1.
        bindAutoTracker(view, trackMap, spm);
    }


    public void updateConfig(Map<String, Object> config) {
        if (AndroidInstantRuntime.support($ipChange,"53318")) {
            $ipChange.ipc$dispatch("53318", new Object[]{this, config});
            return;
        }
        // Clears and then copies into the same final mConfig instance, so keys absent from the new
        // config are dropped.
        this.mConfig.clear();
        mConfig.putAll(config);
    }

    public void updateService(IService service) {
        if (AndroidInstantRuntime.support($ipChange,"53319")) {
            $ipChange.ipc$dispatch("53319", new Object[]{this, service});
            return;
        }
        mService = service;
    }

    public void updateView(String className, View view) {
        if (AndroidInstantRuntime.support($ipChange,"53320")) {
            $ipChange.ipc$dispatch("53320", new Object[]{this, className, view});
            return;
        }
        // 重新创建 view
        if (view != null) {
            mView = createView(className, view);
            if (mView == null) {
                throw new IllegalStateException("createView null " + className);
            }
            mView.setPresenter(this);
        }
    }
}
