package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * This class is used to manage radio buttons.用来管理多个radiobutton,且多个radiobutton平分父控件。
 */
public class NestRadioGroup extends ViewGroup {
    // holds the checked id; the selection is empty by default
    private int checkedId = -1;
    // hooks radio buttons up when children are added or removed.
    private ChildChangeListener childChangeListener;
    // tracks whether we are protecting the button from recursive state change.
    private boolean suppressCallback = false;
    // holds the user-provided CheckedChangeListener; this group only stores it.
    private CheckedChangeListener checkedChangeListener;
    // holds a CompoundButton.OnCheckedChangeListener
    // that is responsible for tracking checked/unchecked state changes
    private CompoundButton.OnCheckedChangeListener checkedListener;

    public NestRadioGroup(Context context) {
        super(context);
        init();
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        checkedId = -1;
        checkedListener = new ButtonCheckedListener();
        childChangeListener = new ChildChangeListener();
        // This must call the super method. The override only stores a listener for forwarding, so
        // routing through it would make childChangeListener forward to itself.
        super.setOnHierarchyChangeListener(childChangeListener);
    }

    /**
     * {@inheritDoc}
     *
     * @param listener 子控件OnHierarchyChange监听器
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // The caller's listener never replaces the group's own. ChildChangeListener calls it after
        // wiring or unwiring radio buttons.
        childChangeListener.wrappedListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // re-applies the checked state of the button selected while inflating
        if (checkedId != -1) {
            // Without the flag, checking the button runs ButtonCheckedListener, which would
            // uncheck checkedId, the very button being checked.
            suppressCallback = true;
            setChildChecked(checkedId, true);
            suppressCallback = false;
            setCheckedId(checkedId);
        }
    }

    /**
     * 递归获得控件中的第一个radiobutton
     *
     * @param v 父控件
     * @return radiobutton
     */
    private static RadioButton findRadioButton(View v) {
        // Searches depth-first and returns the first RadioButton in v's subtree, v itself
        // included, or null. A child holding several buttons has only its first one tracked.
        if (v instanceof RadioButton) {
            return (RadioButton) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            final int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                RadioButton rb = findRadioButton(vg.getChildAt(i));
                if (rb != null) {
                    return rb;
                }
            }
        }
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // a checked radio button inside the new child becomes the selection
        RadioButton button = findRadioButton(child);

        // This runs before super.addView, so the new button has no listener yet. The flag stops
        // the previous button's uncheck from re-entering ButtonCheckedListener and resetting
        // checkedId to the old id.
        if (button != null && button.isChecked()) {
            suppressCallback = true;
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }
            suppressCallback = false;
            setCheckedId(button.getId());
        }
        super.addView(child, index, params);
    }

    /**
     * Splits the width equally among the children. For example, 300px over 3 children gives 100px
     * each, and 301px also gives 100px each, leaving 1px. The height is the smallest measured
     * child height unless the parent spec is EXACTLY. With no width to split, the children are not
     * measured: the group is 0 wide, and 0 high unless the height spec is EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (totalWidth > 0) {
            int childCount = getChildCount();
            int childWidth = totalWidth / childCount;
            int maxHeight = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                if (i == 0) {
                    maxHeight = child.getMeasuredHeight();
                } else {
                    if (maxHeight > child.getMeasuredHeight()) {
                        maxHeight = child.getMeasuredHeight();
                    }
                }
            }
            // onLayout uses this height to center the children vertically.
            minChildHeight = maxHeight;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            }
            setMeasuredDimension(totalWidth, maxHeight);
        } else {
            setMeasuredDimension(totalWidth, resolveSize(0, heightMeasureSpec));
        }
    }

    private int minChildHeight = 0;

    /**
     * Lays the children left to right from the left padding, each at its measured width. Children
     * are moved only when changed is true.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int vi = 0;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // For example, with height 60, minChildHeight 40 and paddingTop 0, every child's top is
        // 10.
        int originChildTop = paddingTop + (getHeight() - minChildHeight) / 2;
        if (changed) {
            int top, childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                top = originChildTop + vi;
                child.layout(paddingLeft, top, paddingLeft + child.getMeasuredWidth(),
                        top + child.getMeasuredHeight());
                paddingLeft = paddingLeft + child.getMeasuredWidth();
            }
        }
    }

    /**
     * Stores the id of the checked radio button.
     *
     * @param id the unique id of the checked child radio button
     */
    private void setCheckedId(int id) {
        checkedId = id;
        if (checkedChangeListener instanceof OnCheckedChangeListener) {
            ((OnCheckedChangeListener) checkedChangeListener).onCheckedChanged(this, checkedId);
        }
    }

    /**
     * Sets a given child as (un)checked.
     */
    private void setChildChecked(int id, boolean checked) {
        // findViewById searches this group's whole subtree, so buttons nested in children are
        // found. An unknown id changes nothing.
        View checkedView = findViewById(id);
        if (checkedView != null && checkedView instanceof CompoundButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    /**
     * Returns the identifier of the selected radio button in this group.
     *
     * @return the unique id of the selected radio button in this group
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Stores the given listener.
     *
     * @param listener the listener to keep
     */
    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof NestRadioGroup.LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Uses this class's LayoutParams, so the defaults pass checkLayoutParams.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public NestRadioGroup.LayoutParams createLayoutParams(AttributeSet attrs) {
        return new NestRadioGroup.LayoutParams(getContext(), attrs);
    }

    /**
     * <p>
     * This set of layout parameters defaults the width and the height of the children to
     * {@link #WRAP_CONTENT} when they are not specified in the XML file.
     * </p>
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        /**
         * {@inheritDoc}
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(int w, int h) {
            super(w, h);
        }

        /**
         * A missing layout_width or layout_height falls back to WRAP_CONTENT, so XML children may
         * omit them.
         */
        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttribute, int heightAttribute) {
            if (a.hasValue(widthAttribute)) {
                width = a.getLayoutDimension(widthAttribute, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }
            if (a.hasValue(heightAttribute)) {
                height = a.getLayoutDimension(heightAttribute, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }

    }

    /**
     * <p>
     * Listener type accepted by {@link #setOnCheckedChangeListener}; it declares no callbacks.
     * </p>
     */
    public interface CheckedChangeListener {
    }

    /** Told the id of the radio button checked now. */
    public interface OnCheckedChangeListener extends CheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    public class ButtonCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private ButtonCheckedListener() {
        }

        /**
         * Runs for any tracked button's change. It unchecks the previous selection under the flag,
         * so that uncheck's own callback returns at once, then records this button's id.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // prevents from infinite recursion
            if (suppressCallback) {
                return;
            }
            suppressCallback = true;
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }
            suppressCallback = false;
            int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    public class ChildChangeListener implements OnHierarchyChangeListener {
        // listener set by callers through setOnHierarchyChangeListener
        private ViewGroup.OnHierarchyChangeListener wrappedListener;

        private ChildChangeListener() {
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only this group's own children are wired, but the caller's listener is forwarded
            // every time.
            if (parent == NestRadioGroup.this) {
                RadioButton button = findRadioButton(child);
                if (button != null) {
                    int id = button.getId();
                    // The selection is tracked by id. Below API 17 a button without an id keeps
                    // View.NO_ID, which equals -1, the "no selection" value.
                    if (id == View.NO_ID && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        id = generateViewId();
                        button.setId(id);
                    }
                    button.setOnCheckedChangeListener(checkedListener);
                }
            }
            if (wrappedListener != null) {
                wrappedListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == NestRadioGroup.this) {
                RadioButton button = findRadioButton(child);
                if (button != null) {
                    // Detaching the listener means a removed button no longer changes this group's
                    // selection.
                    button.setOnCheckedChangeListener(null);
                }
            }
            if (wrappedListener != null) {
                wrappedListener.onChildViewRemoved(parent, child);
            }
        }
    }
}
