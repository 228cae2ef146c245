/*
 * Abstract FrameLayout base for views that show the outcome of a prop, with the generic type
 * fixing which BasePropsDataBean subclass they display. Its three constructors only pass through
 * to FrameLayout, and setResultData is the single way a subclass receives its content.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.youku.live.laifengcontainer.wkit.widget.props.bean.BasePropsDataBean;

/**
 * 类说明: 展示道具结果的View 父类
 * <p>
 */
public abstract class AbsPropResultView<T extends BasePropsDataBean> extends FrameLayout {

    public AbsPropResultView(@NonNull Context context) {
        super(context);
    }

    public AbsPropResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsPropResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 传入数据
     * @param data
     */
    public abstract void setResultData(T data);
}
