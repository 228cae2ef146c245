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
 * Horizontal RadioGroup that also finds radio buttons nested inside its children.
 */
public class NestRadioGroupLinear extends LinearLayout {
    // holds the checked id; the selection is empty by default
    private int checkedId = -1;
    // hooks radio buttons up when children are added or removed.
    private ChildChangeListener childChangeListener;
    // tracks whether we are protecting the button from recursive state change.
    private boolean isProtectingFromCheckedChange = false;
    // holds the user-provided CheckedChangeListener, notified when the selection changes
    private CheckedChangeListener onCheckedChangeListener;
    // holds a CompoundButton.OnCheckedChangeListener
    // that is responsible for tracking checked/unchecked state changes
    private CompoundButton.OnCheckedChangeListener protectFromCheckedChangeListener;

    public NestRadioGroupLinear(Context context) {
        super(context);
        init();
    }

    public NestRadioGroupLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestRadioGroupLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        checkedId = -1;
        // The orientation is fixed to horizontal, so children always line up in a row.
        setOrientation(LinearLayout.HORIZONTAL);
        protectFromCheckedChangeListener = new ButtonCheckedListener();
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
            isProtectingFromCheckedChange = true;
            setChildChecked(checkedId, true);
            isProtectingFromCheckedChange = false;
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
        // included, or null. Only one button per child is tracked.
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

        // This runs before super.addView, so the new button has no listener yet. The flag keeps
        // the previous button's uncheck from re-entering ButtonCheckedListener.
        if (button != null && button.isChecked()) {
            isProtectingFromCheckedChange = true;
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }
            isProtectingFromCheckedChange = false;
            setCheckedId(button.getId());
        }
        super.addView(child, index, params);
    }

    public void check(int radioId) {
        // Re-checking the current id does nothing, and -1 clears the selection.
        if (radioId != -1 && (radioId == checkedId)) {
            return;
        }
        // The previous button is unchecked under the flag, so its callback does not clear the
        // selection. The new button's own callback still runs and calls setCheckedId before the
        // final call below.
        if (checkedId != -1) {
            isProtectingFromCheckedChange = true;
            setChildChecked(checkedId, false);
            isProtectingFromCheckedChange = false;
        }
        if (radioId != -1) {
            setChildChecked(radioId, true);
        }
        setCheckedId(radioId);
    }

    /**
     * Stores the id of the checked radio button and notifies the listener, if any.
     *
     * @param id the unique id of the checked child radio button
     */
    private void setCheckedId(int id) {
        // The listener is notified on every call, even when the id is unchanged, as in the
        // re-apply in onFinishInflate.
        this.checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onSelectionChanged(this, checkedId);
        }
    }

    /**
     * Sets a given child as (un)checked.
     */
    private void setChildChecked(int id, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found. An unknown id
        // changes nothing.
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
     * Register a callback to be invoked when the checked radio button changes in this group.
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public NestRadioGroupLinear.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new NestRadioGroupLinear.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof NestRadioGroupLinear.LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Uses this class's LayoutParams, so the defaults pass checkLayoutParams.
        return new NestRadioGroupLinear.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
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


        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttribute, int heightAttribute) {
            // A missing layout_width or layout_height falls back to WRAP_CONTENT, so XML children
            // may omit them.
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
     * Interface definition for a callback to be invoked when the checked radio button changed in
     * this group.
     * </p>
     */
    public interface CheckedChangeListener {
        /**
         * <p>
         * Called when the checked radio button has changed. When the selection is cleared, checkedId
         * is {@code -1}.
         * </p>
         *
         * @param group     the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        public void onSelectionChanged(NestRadioGroupLinear group, int checkedId);
    }

    public class ButtonCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private ButtonCheckedListener() {
        }

        /**
         * Unchecks the previous selection under the flag, so that button's own callback returns at
         * once, then records and reports this button's id. Unchecking the selected button clears
         * the selection.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // prevents from infinite recursion
            if (isProtectingFromCheckedChange) {
                return;
            }
            if (!isChecked) {
                if (buttonView.getId() == checkedId) {
                    setCheckedId(-1);
                }
                return;
            }
            isProtectingFromCheckedChange = true;
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }
            isProtectingFromCheckedChange = false;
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
            if (parent == NestRadioGroupLinear.this) {
                RadioButton button = findRadioButton(child);
                if (button != null) {
                    int id = button.getId();
                    // The selection is tracked by id. Below API 17 a button without an id keeps
                    // View.NO_ID, which equals -1, the "no selection" value.
                    if (id == View.NO_ID && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        id = generateViewId();
                        button.setId(id);
                    }
                    button.setOnCheckedChangeListener(protectFromCheckedChangeListener);
                }
            }
            if (wrappedListener != null) {
                wrappedListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == NestRadioGroupLinear.this) {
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
