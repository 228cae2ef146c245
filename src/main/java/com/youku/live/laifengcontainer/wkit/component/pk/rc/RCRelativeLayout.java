/*
 * A RelativeLayout whose corner radii, circle mode, stroke, background clipping and checked state
 * all live in one RCHelper, which this class feeds with attributes, size changes and
 * drawable-state changes. Each setter writes a helper field and calls invalidate, which has the
 * helper refresh its region before the normal redraw. Drawing renders the children into a layer
 * bounded by mRCHelper.mLayer and lets the helper draw over them, and draw can clip everything to
 * mRCHelper.mClipPath. A touch down outside mRCHelper.mAreaRegion is refused. Each method first
 * asks AndroidInstantRuntime whether a replacement is registered under its id, and if so forwards
 * the call to ipChange and skips its own body.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.rc;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RCRelativeLayout extends RelativeLayout implements Checkable, LfContainerRCAttrs {
	private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Holds all shape, stroke and checked state. It is assigned only after the superclass
     * constructor returns, which is why invalidate tests it for null.
     */
    RCHelper mRCHelper = new RCHelper();

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The one- and two-argument constructors chain here, so attributes are read once per
        // instance, with attrs null when the view is built from code.
        mRCHelper.initAttrs(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"40510")) {
            ipChange.ipc$dispatch("40510",new Object[]{this, w, h, oldw, oldh});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
		// Super runs first, then the helper gets the new width and height; dispatchDraw and draw
		// later read the helper's mLayer and mClipPath.
		mRCHelper.onSizeChanged(this, w, h);
	}

    @Override
	protected void dispatchDraw(Canvas canvas) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40513")) {
			ipChange.ipc$dispatch("40513",new Object[]{this, canvas});
			return;
		}
		// Children are drawn into an offscreen layer bounded by mLayer, so onClipDraw, called
		// after them, acts on that layer before restore composites it onto the canvas.
		canvas.saveLayer(mRCHelper.mLayer, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		super.dispatchDraw(canvas);
		mRCHelper.onClipDraw(canvas);

		// Pairs with saveLayer above; without it the layer and its clip would stay active for
		// whatever is drawn after this view.
		canvas.restore();
	}

    @Override
    public void draw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"40515")) {
            ipChange.ipc$dispatch("40515",new Object[]{this, canvas});
            return;
        }
        // super.draw paints the background and then calls dispatchDraw, so with clipping on, both
        // the background and the layered children are cut to mClipPath. save and restore keep that
        // clip from reaching siblings.
        if (mRCHelper.mClipBackground) {
            canvas.save();
            canvas.clipPath(mRCHelper.mClipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40517")) {
			return (boolean) ipChange.ipc$dispatch("40517",new Object[]{this, ev});
		}
    	int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Returning false on ACTION_DOWN declines the whole gesture, so neither this view nor
			// its children get its later events. A down inside the view's rectangle but outside
			// the region is dropped the same way.
			if (!mRCHelper.mAreaRegion.contains((int) ev.getX(), (int) ev.getY())) {
				return false;
			}
		}
		// Down and up refresh drawable state so pressed changes reach drawableStateChanged and the
		// helper; cancel also clears pressed, because no up will follow.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
			refreshDrawableState();
		} else if (action == MotionEvent.ACTION_CANCEL) {
			setPressed(false);
			refreshDrawableState();
		}

		return super.dispatchTouchEvent(ev);
	}

    @Override
    public void setClipBackground(boolean clipBackground) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"40520")) {
            ipChange.ipc$dispatch("40520",new Object[]{this, clipBackground});
            return;
        }
        mRCHelper.mClipBackground = clipBackground;
        invalidate();
    }

    @Override
    public void setRoundAsCircle(boolean roundAsCircle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"40524")) {
            ipChange.ipc$dispatch("40524",new Object[]{this, roundAsCircle});
            return;
        }
        mRCHelper.mRoundAsCircle = roundAsCircle;
        invalidate();
    }

    @Override
    public void setRadius(int radius) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"40525")) {
            ipChange.ipc$dispatch("40525",new Object[]{this,radius});
            return;
        }
        // Fills all eight slots, so setRadius(12) leaves every corner pair at 12, 12.
        for (int i = 0; i < mRCHelper.radii.length; i++) {
            mRCHelper.radii[i] = radius;
        }
        invalidate();
    }

    @Override
    public void setTopLeftRadius(int radius) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"40539")) {
            ipChange.ipc$dispatch("40539",new Object[]{this, radius});
            return;
        }
        // radii holds two values per corner, indexed the way these setters and getters use them:
        // 0-1 top-left, 2-3 top-right, 4-5 bottom-right, 6-7 bottom-left. Both values of a pair
        // get the same radius.
        mRCHelper.radii[0] = mRCHelper.radii[1] = radius;
        invalidate();
    }

    @Override
    public void setTopRightRadius(int radius) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"40544")) {
            ipChange.ipc$dispatch("40544",new Object[]{this, radius});
            return;
        }
        mRCHelper.radii[2] = mRCHelper.radii[3] = radius;
        invalidate();
    }

    @Override
    public void setBottomLeftRadius(int radius) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"40556")) {
            ipChange.ipc$dispatch("40556",new Object[]{this, radius});
            return;
        }
        // Bottom-left is the last pair, 6-7, and bottom-right is the pair before it; swapping the
        // indexes would round the opposite corner.
        mRCHelper.radii[6] = mRCHelper.radii[7] = radius;
        invalidate();
    }

    @Override
    public void setBottomRightRadius(int radius) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"40603")) {
            ipChange.ipc$dispatch("40603",new Object[]{this, radius});
            return;
        }
        mRCHelper.radii[4] = mRCHelper.radii[5] = radius;
        invalidate();
    }

    @Override
    public void setStrokeWidth(int strokeWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"40604")) {
            ipChange.ipc$dispatch("40604",new Object[]{this, strokeWidth});
            return;
        }
        mRCHelper.mStrokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"40605")) {
            ipChange.ipc$dispatch("40605",new Object[]{this, strokeColor});
            return;
        }
        mRCHelper.mStrokeColor = strokeColor;
        invalidate();
    }

	@Override
	public void invalidate() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40606")) {
			ipChange.ipc$dispatch("40606",new Object[]{this});
			return;
		}
		// mRCHelper is still null when this runs from inside the superclass constructor. Every
		// setter above relies on this override to call refreshRegion after it changes a helper
		// field.
		if (mRCHelper != null) {
			mRCHelper.refreshRegion(this);
		}
		super.invalidate();
	}

	@Override
	public boolean isClipBackground() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40607")) {
			return (boolean) ipChange.ipc$dispatch("40607",new Object[]{this});
		}
		return mRCHelper.mClipBackground;
	}

	@Override
	public boolean isRoundAsCircle() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40609")) {
			return (boolean) ipChange.ipc$dispatch("40609",new Object[]{this});
		}
		return mRCHelper.mRoundAsCircle;
	}

	@Override
	public float getTopLeftRadius() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40611")) {
			return (float) ipChange.ipc$dispatch("40611",new Object[]{this});
		}
		// Returns only the first value of the corner's pair; the setters above always write both
		// values of a pair the same.
		return mRCHelper.radii[0];
	}

	@Override
	public float getTopRightRadius() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40612")) {
			return (float) ipChange.ipc$dispatch("40612",new Object[]{this});
		}
		return mRCHelper.radii[2];
	}

	@Override
	public float getBottomLeftRadius() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40633")) {
			return (float) ipChange.ipc$dispatch("40633",new Object[]{this});
		}
		return mRCHelper.radii[6];
	}

	@Override
	public float getBottomRightRadius() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40672")) {
			return (float) ipChange.ipc$dispatch("40672",new Object[]{this});
		}
		return mRCHelper.radii[4];
	}

	@Override
	public int getStrokeWidth() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40680")) {
			return (int) ipChange.ipc$dispatch("40680",new Object[]{this});
		}
		return mRCHelper.mStrokeWidth;
	}

	@Override
	public int getStrokeColor() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40685")) {
			return (int) ipChange.ipc$dispatch("40685",new Object[]{this});
		}
		return mRCHelper.mStrokeColor;
	}

	@Override
	protected void drawableStateChanged() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40691")) {
			ipChange.ipc$dispatch("40691",new Object[]{this});
			return;
		}
		super.drawableStateChanged();
		// Forwarded after super, so the helper sees the state that refreshDrawableState produced,
		// including changes from setChecked and from the pressed updates in dispatchTouchEvent.
		mRCHelper.drawableStateChanged(this);
	}
    ///////////////////////////////////////////////////////////////////////////
    // checkable
    ///////////////////////////////////////////////////////////////////////////

	@Override
	public void setChecked(boolean checked) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40697")) {
			ipChange.ipc$dispatch("40697",new Object[]{this, checked});
			return;
		}
		// Setting the current value does nothing: no refresh and no listener call, so calling
		// setChecked(true) twice notifies only once.
		if (mRCHelper.mChecked != checked) {
			mRCHelper.mChecked = checked;
			// The refresh runs before the listener, so the helper's drawableStateChanged has
			// already run when the listener is told.
			refreshDrawableState();

			if (mRCHelper.mOnCheckedChangeListener != null) {
				mRCHelper.mOnCheckedChangeListener.onCheckedChanged(this, mRCHelper.mChecked);
			}
		}
	}

	@Override
	public boolean isChecked() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40702")) {
			return (boolean) ipChange.ipc$dispatch("40702",new Object[]{this});
		}
		return mRCHelper.mChecked;
	}

	@Override
	public void toggle() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40709")) {
			ipChange.ipc$dispatch("40709",new Object[]{this});
			return;
		}
		// Because toggle goes through setChecked, it always changes the value, so it always
		// refreshes and notifies.
		setChecked(!mRCHelper.mChecked);
	}

	public void setOnCheckedChangeListener(RCHelper.OnCheckedChangeListener listener) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"40714")) {
			ipChange.ipc$dispatch("40714",new Object[]{this, listener});
			return;
		}
		// Only one listener is kept. A new one replaces the old, and null stops notifications.
		mRCHelper.mOnCheckedChangeListener = listener;
	}
}
