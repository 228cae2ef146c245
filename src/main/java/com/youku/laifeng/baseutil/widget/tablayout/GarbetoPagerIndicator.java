/*
 * Makes every tab of a DynamicPagerIndicator a GarbetoPagerTabView and adds per-position
 * operations on those tabs: renaming, arrow and icon visibility, and remote icon loading. Each of
 * these operations looks the tab up with getPagerTabView and does nothing when the tab is null.
 * Other methods read or write private parent fields to recolour text and the indicator line, hide
 * the line, or return the scroll view and the tab container. Every method except the constructors
 * first asks AndroidInstantRuntime whether the static $ipChange supports the method's string key.
 * If it does, the arguments go to ipc$dispatch and its result is returned instead of running the
 * body.
 */
package com.youku.laifeng.baseutil.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.kcrason.dynamicpagerindicatorlibrary.BasePagerTabView;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.lang.reflect.Field;

/**
 * Uses GarbetoPagerTabView for every tab. Several methods read or write private fields of
 * DynamicPagerIndicator by reflection. If those field names or its view tree change, those methods
 * only log and return null or do nothing.
 */
public class GarbetoPagerIndicator extends DynamicPagerIndicator {
    /**
     * When this is non-null and support returns true for a method's key, that method's body is
     * skipped in favour of ipc$dispatch.
     */
    private static transient IpChange $ipChange;
    /**
     * Tag for the reflection success and failure log lines.
     */
    private static final String TAG = "GarbetoPagerIndicator";

    public GarbetoPagerIndicator(Context context) {
        super(context);
    }

    public GarbetoPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GarbetoPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The casts to GarbetoPagerTabView in the methods below rely on every tab coming from here.
     */
    @Override
    public BasePagerTabView createTabView(Context context, PagerAdapter pagerAdapter, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3312")) {
            return (BasePagerTabView) change.ipc$dispatch("3312", new Object[]{this, context, pagerAdapter, position});
        }
        // 返回自定义的tabView
        return new GarbetoPagerTabView(context);
    }

    public void updateTabName(int position, String tabName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3324")) {
            change.ipc$dispatch("3324", new Object[]{this, position, tabName});
            return;
        }
        // Null or empty names are ignored, so a title is never blanked through this method.
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        GarbetoPagerTabView tabView = (GarbetoPagerTabView) getPagerTabView(position);
        // A null tab or a tab whose text view has not been created leaves the title unchanged.
        if (tabView == null || tabView.getTabTextView() == null) {
            return;
        }
        tabView.getTabTextView().setText(tabName);
    }

    public void showArrow(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3388")) {
            change.ipc$dispatch("3388", new Object[]{this, position});
            return;
        }
        // Defaults to the downward arrow.
        showArrow(position, false);
    }

    public void showArrow(int position, boolean isArrowUp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3389")) {
            change.ipc$dispatch("3389", new Object[]{this, position, isArrowUp});
            return;
        }
        BasePagerTabView tabView = getPagerTabView(position);
        if (tabView == null) {
            return;
        }
        // This path checks the type with instanceof rather than casting, so a tab of any other
        // type is skipped instead of throwing.
        if (tabView instanceof GarbetoPagerTabView) {
            ((GarbetoPagerTabView) tabView).showArrow(isArrowUp);
        }
    }

    public void hideArrow(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3410")) {
            change.ipc$dispatch("3410", new Object[]{this, position});
            return;
        }
        GarbetoPagerTabView tabView = (GarbetoPagerTabView) getPagerTabView(position);
        if (tabView != null) {
            tabView.hideArrow();
        }
    }

    public void hideTabIcon(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3412")) {
            change.ipc$dispatch("3412", new Object[]{this, position});
            return;
        }
        GarbetoPagerTabView tabView = (GarbetoPagerTabView) getPagerTabView(position);
        if (tabView != null) {
            tabView.hideTabIcon();
        }
    }

    /**
     * Both this and loadTabIcon end in the tab's asynchronous icon load. The icon becomes visible
     * only once an image actually arrives.
     */
    public void showTabIcon(int position, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3415")) {
            change.ipc$dispatch("3415", new Object[]{this, position, url});
            return;
        }
        GarbetoPagerTabView tabView = (GarbetoPagerTabView) getPagerTabView(position);
        if (tabView != null) {
            tabView.showTabIcon(url);
        }
    }

    public void loadTabIcon(int position, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3416")) {
            change.ipc$dispatch("3416", new Object[]{this, position, url});
            return;
        }
        GarbetoPagerTabView tabView = (GarbetoPagerTabView) getPagerTabView(position);
        if (tabView != null) {
            tabView.loadTabIcon(url);
        }
    }

    /**
     * Leaves the tab's arrow hidden with the downward image preset.
     */
    public void initArrowIv(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3417")) {
            change.ipc$dispatch("3417", new Object[]{this, position});
            return;
        }
        GarbetoPagerTabView tabView = (GarbetoPagerTabView) getPagerTabView(position);
        if (tabView != null) {
            tabView.initArrow();
        }
    }

    /**
     * 隐藏动态头标title带icon
     */
    public void hideTabIconContainer(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3428")) {
            change.ipc$dispatch("3428", new Object[]{this, position});
            return;
        }
        BasePagerTabView tabView = getPagerTabView(position);
        if (tabView instanceof GarbetoPagerTabView) {
            ((GarbetoPagerTabView) tabView).hideTabIconContainer();
        }
    }

    /**
     * 显示动态头标title带icon
     */
    public void showTabIconContainer(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3443")) {
            change.ipc$dispatch("3443", new Object[]{this, position});
            return;
        }
        BasePagerTabView tabView = getPagerTabView(position);
        if (tabView instanceof GarbetoPagerTabView) {
            ((GarbetoPagerTabView) tabView).showTabIconContainer();
        }
    }

    /**
     * Sets the selected and normal tab text colors and the indicator line
     * start and end colors through reflection on the parent class.
     */
    public void setTextColor(int selectedTabTextColor, int normalTabTextColor, int startColor, int endColor) {
        // The four ints go into the parent's private fields as they are. This method only writes
        // the fields and requests no redraw.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3456")) {
            change.ipc$dispatch("3456", new Object[]{this, selectedTabTextColor, normalTabTextColor, startColor, endColor});
            return;
        }
        // All four writes share one try block. If a later field is absent, the earlier fields keep
        // their new values and the rest keep their old ones.
        try {
            // The class is looked up by name because getDeclaredField on this subclass would not
            // see the parent's private fields.
            Class clzz = Class.forName("com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator");
            Field field = clzz.getDeclaredField("mTabNormalTextColor");
            field.setAccessible(true);
            field.set(this, normalTabTextColor);

            Field field1 = clzz.getDeclaredField("mTabSelectedTextColor");
            field1.setAccessible(true);
            field1.set(this, selectedTabTextColor);

            Field field2 = clzz.getDeclaredField("mIndicatorLineStartColor");
            field2.setAccessible(true);
            field2.set(this, startColor);

            Field field3 = clzz.getDeclaredField("mIndicatorLineEndColor");
            field3.setAccessible(true);
            field3.set(this, endColor);
            LogUtil.d(TAG, "setPackState 反射修改成功");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "setPackState 反射修改失败");
        }
    }

    public void setUnCheckedAll(boolean unchecked, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3459")) {
            change.ipc$dispatch("3459", new Object[]{this, unchecked, position});
            return;
        }
        // When unchecked is true the line becomes INVISIBLE, which keeps its layout space;
        // otherwise it is shown.
        try {
            Class clzz = Class.forName("com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator");
            Field field = clzz.getDeclaredField("mScrollableLine");
            field.setAccessible(true);
            ((View) field.get(this)).setVisibility(unchecked ? View.INVISIBLE : View.VISIBLE);
            LogUtil.d(TAG, "setPackState 反射修改成功");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "setPackState 反射修改失败");
        }

        // The title style below is applied even if the reflection above failed. 0xB3FFFFFF is ARGB
        // white with alpha 0xB3 (179 of 255, about 70%) and normal weight; the checked state uses
        // opaque white in bold.
        if (getPagerTabView(position) instanceof GarbetoPagerTabView) {
            GarbetoPagerTabView garbetoPagerTabView = (GarbetoPagerTabView) getPagerTabView(position);
            if (null == garbetoPagerTabView) {
                return;
            }
            // The title is found by id rather than through getTabTextView; both refer to
            // R.id.title in lf_tab_view.
            TextView textView = (TextView) garbetoPagerTabView.findViewById(R.id.title);
            textView.setTextColor(unchecked ? 0xB3FFFFFF : Color.WHITE);
            textView.setTypeface(Typeface.defaultFromStyle(unchecked ? Typeface.NORMAL : Typeface.BOLD));
        }
    }

    public LinearLayout getTabViewParent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3474")) {
            return (LinearLayout) change.ipc$dispatch("3474", new Object[]{this});
        }
        // Any missing field, missing child (null) or failed cast along the chain is caught by the
        // broad catch and yields null, so callers must handle null.
        try {
            Class clzz = Class.forName("com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator");
            Field field = clzz.getDeclaredField("mAutoScrollHorizontalScrollView");
            field.setAccessible(true);
            // scroll view -> LinearLayout -> RelativeLayout -> LinearLayout holding the tab views
            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) field.get(this);
            LinearLayout layout = (LinearLayout) horizontalScrollView.getChildAt(0);
            RelativeLayout relativeLayout = (RelativeLayout) layout.getChildAt(0);
            return (LinearLayout) relativeLayout.getChildAt(0);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "getTabViewParent 反射调用失败");
        }
        return null;
    }

    public HorizontalScrollView getHorizontalScrollView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3481")) {
            return (HorizontalScrollView) change.ipc$dispatch("3481", new Object[]{this});
        }
        // Reads the same field as getTabViewParent but returns it directly; null on any reflection
        // failure.
        try {
            Class clzz = Class.forName("com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator");
            Field field = clzz.getDeclaredField("mAutoScrollHorizontalScrollView");
            field.setAccessible(true);
            return (HorizontalScrollView) field.get(this);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "getHorizontalScrollView 反射调用失败");
        }
        return null;
    }
}
