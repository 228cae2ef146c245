package com.youku.crazytogether.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * This class is used to create a multiple-exclusion scope for a set of radio
 * buttons. Checking one radio button that belongs to a radio group unchecks any
 * previously checked radio button within the same group.
 * <p>
 * @see RadioButton
 */
public class NestRadioGroupLinear extends LinearLayout {

	// holds the checked id; the selection is empty by default
	int checkedId = -1;
	// notified when the checked id changes
	private CheckedChangeCallback checkedListener;
	// when true, the checked state is being changed by the group itself
	boolean checking = false;
	private HierarchyChangeProxy hierarchyListener;
	CompoundButton.OnCheckedChangeListener internalCheckListener;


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
		setOrientation(HORIZONTAL);
		internalCheckListener = new CheckChangeListener(this);
		hierarchyListener = new HierarchyChangeProxy(this);
		// The proxy is installed through super, because this class's override only stores an outer
		// listener inside the proxy.
		super.setOnHierarchyChangeListener(hierarchyListener);
	}


	/**
	 * Register a callback to be invoked to change hierarchy in this group.
	 * @param listener the callback to invoke on hierarchy change
	 */
	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		// The outer listener is kept in the proxy instead of replacing it, so the group still sees
		// children being added and removed.
		hierarchyListener.delegate = listener; 
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// checks the appropriate radio button as requested in the XML file
		if (checkedId != -1) {
			checking = true;
			setButtonChecked(checkedId, true);
			checking = false;
			setCheckedId(checkedId);
		}
	}

	/**
	 * This searches depth-first and returns the first checked RadioButton found.
	 * It returns null when the subtree holds none.
	 */
	static RadioButton findCheckedButton(View root) {
		if (root instanceof RadioButton) {
			return ((RadioButton)root).isChecked() ? (RadioButton)root : null;
		} else if (root instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)root;
			int len = vg.getChildCount();
			for (int i = 0; i < len; i++) {
				RadioButton b = findCheckedButton(vg.getChildAt(i));
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The first checked RadioButton in the added subtree is looked up. If one is found, the
		// previously checked button is unchecked before the new id is recorded.
		RadioButton b = findCheckedButton(child);
		if (b != null) {
			if (b.isChecked()) {
				checking = true;
				if (checkedId != -1) {
					setButtonChecked(checkedId, false);
				}
				checking = false;
				setCheckedId(b.getId());
			}
		}

		super.addView(child, index, params);
	}

	/**
	 * <p>Stores the identifier of the checked radio button and notifies the
	 * registered listener.</p>
	 *
	 * @param id the unique id of the radio button to select in this group
	 * 
	 * @see #getCheckedRadioButtonId()
	 */
	final void setCheckedId(int id) {
		this.checkedId = id;
		if (checkedListener != null) {
			checkedListener.onCheckedChanged(this, checkedId);
		}
	}

	final void setButtonChecked(int id, boolean isChecked) {
		View d = findViewById(id);
		// A missing id or a view that is not a CompoundButton is ignored.
		if (d != null && d instanceof CompoundButton) {
			((RadioButton)d).setChecked(isChecked);
		}
	}

	/**
	 * <p>Returns the identifier of the selected radio button in this group.
	 * Upon empty selection, the returned value is -1.</p>
	 * 
	 * @return the unique id of the selected radio button in this group
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}


	/**
	 * <p>Register a callback to be invoked when the checked radio button
	 * changed in this group.</p>
	 * 
	 * @param listener the callback to call on checked state change
	 */
	public void setOnCheckedChangeListener(CheckedChangeCallback listener) {
		checkedListener = listener;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new NestRadioGroupLinear.LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only this class's LayoutParams pass the check.
		return p instanceof NestRadioGroupLinear.LayoutParams;
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}


	/**
	 * <p>This set of layout parameters defaults the width and the height of
	 * the children to {@link #WRAP_CONTENT} when they are not specified in the
	 * XML file. Otherwise, this class uses the value read from the XML file.</p>
	 *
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
				int widthAttr, int heightAttr) {

			// A missing layout_width or layout_height falls back to WRAP_CONTENT instead of being
			// read from the TypedArray.
			if (a.hasValue(widthAttr)) {
				width = a.getLayoutDimension(widthAttr, "layout_width");
			} else {
				width = WRAP_CONTENT;
			}

			if (a.hasValue(heightAttr)) {
				height = a.getLayoutDimension(heightAttr, "layout_height");
			} else {
				height = WRAP_CONTENT;
			}
		}
	}
}
