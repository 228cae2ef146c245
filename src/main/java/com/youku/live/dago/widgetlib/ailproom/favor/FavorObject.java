/*
 * Holds the drawing state of one animated like item: alpha, X and Y scale, top-left position and
 * the Drawable to draw. It is a plain mutable holder with no validation, so any float is stored as
 * given. Every accessor first asks AndroidInstantRuntime whether $ipChange handles that accessor's
 * key; if so, the call is forwarded with its arguments and the field is neither read nor written.
 * Otherwise the getter or setter works directly on the field.
 */
package com.youku.live.dago.widgetlib.ailproom.favor;

import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 点赞 动画对象VO类，用于存放动画对象的临时状态
 */
public class FavorObject {

    /**
     * Static dispatch target shared by all instances and checked by every accessor; while the
     * runtime reports no support for a key, the local field code runs.
     */
    private static transient IpChange $ipChange;

    /**
     * 透明度，[0-1.0]取值范围
     */
    private float alpha;

    /**
     * Y坐标缩放，1.0为正常位置
     */
    private float scaleY;

    /**
     * X坐标缩放，1.0为正常位置
     */
    private float scaleX;

    /**
     * x坐标，相对坐标左上角(0,0)
     */
    private float x;

    /**
     * y坐标，相对坐标左上角(0,0)
     */
    private float y;

    /**
     * 绘制资源
     */
    private Drawable drawable;

    /**
     * Leaves every field at its Java default, so a new object has alpha 0, both scales 0, position
     * (0,0) and a null drawable until the setters run.
     */
    public FavorObject() {

    }

    /**
     * 获取object 视觉透明度
     *
     * @return 透明度
     */
    public float getAlpha() {
        if (AndroidInstantRuntime.support($ipChange, "35267")) {
            // On the forwarded path the result arrives boxed as a Float and is unboxed; this.alpha
            // is not consulted.
            return ((Float)$ipChange.ipc$dispatch("35267", new Object[]{this})).floatValue();
        }
        return this.alpha;
    }

    /**
     * 设置透明度
     */
    public void setAlpha(float alpha) {
        if (!AndroidInstantRuntime.support($ipChange, "35272")) {
            // Not clamped, so values outside the documented [0, 1] range are kept as passed.
            this.alpha = alpha;
        } else {
            // The float is boxed into the argument array, and the stored alpha stays unchanged on
            // this path.
            $ipChange.ipc$dispatch("35272", new Object[]{this, new Float(alpha)});
        }
    }

    /**
     * 获取Y轴视觉比例
     */
    public float getScaleY() {
        if (AndroidInstantRuntime.support($ipChange, "35282")) {
            return ((Float)$ipChange.ipc$dispatch("35282", new Object[]{this})).floatValue();
        }
        return this.scaleY;
    }

    /**
     * 设置Y轴视觉比例
     */
    public void setScaleY(float scaleY) {
        if (!AndroidInstantRuntime.support($ipChange, "35289")) {
            // A scale of 0 is accepted as well as negative values; nothing here rejects them.
            this.scaleY = scaleY;
        } else {
            $ipChange.ipc$dispatch("35289", new Object[]{this, new Float(scaleY)});
        }
    }

    /**
     * 获取X轴视觉比例
     */
    public float getScaleX() {
        if (AndroidInstantRuntime.support($ipChange, "35301")) {
            return ((Float)$ipChange.ipc$dispatch("35301", new Object[]{this})).floatValue();
        }
        return this.scaleX;
    }

    /**
     * 设置X轴视觉比例
     */
    public void setScaleX(float scaleX) {
        if (!AndroidInstantRuntime.support($ipChange, "35306")) {
            this.scaleX = scaleX;
        } else {
            $ipChange.ipc$dispatch("35306", new Object[]{this, new Float(scaleX)});
        }
    }

    /**
     * 获取距离最左侧视觉位置
     */
    public float getX() {
        if (AndroidInstantRuntime.support($ipChange, "35315")) {
            return ((Float)$ipChange.ipc$dispatch("35315", new Object[]{this})).floatValue();
        }
        return x;
    }

    /**
     * 设置距离最左侧视觉位置
     */
    public void setX(float x) {
        if (!AndroidInstantRuntime.support($ipChange, "35319")) {
            // Coordinates are stored in the same units the caller uses, with no bounds check
            // against any view size.
            this.x = x;
        } else {
            $ipChange.ipc$dispatch("35319", new Object[]{this, new Float(x)});
        }
    }

    /**
     * 获取距离上方最近视觉位置
     */
    public float getY() {
        if (AndroidInstantRuntime.support($ipChange, "35326")) {
            return ((Float)$ipChange.ipc$dispatch("35326", new Object[]{this})).floatValue();
        }
        return y;
    }

    /**
     * 设置距离上方最近视觉位置
     */
    public void setY(float y) {
        if (!AndroidInstantRuntime.support($ipChange, "35333")) {
            this.y = y;
        } else {
            $ipChange.ipc$dispatch("35333", new Object[]{this, new Float(y)});
        }
    }

    /**
     * 获取当前Object绑定的Drawable资源
     */
    public Drawable getDrawable() {
        if (AndroidInstantRuntime.support($ipChange, "35341")) {
            // The forwarded result is cast to Drawable and may be null.
            return (Drawable)$ipChange.ipc$dispatch("35341", new Object[]{this});
        }
        return drawable;
    }

    /**
     * 设置当前Object绑定的Drawable资源
     */
    public void setDrawable(Drawable drawable) {
        if (!AndroidInstantRuntime.support($ipChange, "35348")) {
            // Null is accepted, which clears the bound drawable.
            this.drawable = drawable;
        } else {
            $ipChange.ipc$dispatch("35348", new Object[]{this, drawable});
        }
    }
}
