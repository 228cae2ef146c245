/*
 * A toolbar with a back icon, a title and a right-hand text area, set up from XML attributes, with
 * taps forwarded to a LeftRightListener. The constructor inflates the layout into itself and binds
 * the four views. It then reads colors, sizes, texts and visibility flags, falling back to the
 * field defaults. Taps reach the current listener through onClick, and the setLeftRightListener
 * overloads wrap two simpler callback interfaces into that listener.
 */
package com.youku.crazytogether.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.res.StyleableAttrs;

public class CommonToolBarLayout extends LinearLayout implements View.OnClickListener{

    @Bind(R.id.id_tv_title) TextView mTextViewTitle;
    @Bind(R.id.id_tv_right) TextView mTextViewRight;
    @Bind(R.id.id_right_layout)LinearLayout mRightLayout;
    @Bind(R.id.id_iv_back)ImageView mImageViewBack;

    /**
     * Colors are ARGB; the sizes are dp until the constructor converts them to pixels.
     */
    private int titleColor = 0xff424448;
    private int rightColor = 0xffffa000;
    private int titleSize = 18;
    private int rightSize = 14 ;
	private String titleText;
	private String rightText;
	private LeftRightListener listener;

	public CommonToolBarLayout(Context context){
        this(context, null);
    }

    public CommonToolBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToolBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot true adds the inflated children to this layout, and binding must come
        // before any bound field is used below.
        ButterKnife.bind(this, inflater.inflate(R.layout.lf_common_toobar_layout,this,true));

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Converted first so they serve as pixel defaults for the size attributes; at density 2,
        // 18dp becomes 36px.
        titleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titleSize,metrics);
        rightSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightSize,metrics);

        // Indexes follow StyleableAttrs.commonToolBar: 0 and 1 colors, 2 and 3 sizes, 4 and 5
        // texts, 6 and 7 visibility flags.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.commonToolBar,defStyle,0);
        titleColor = ta.getColor(0, titleColor);
        rightColor = ta.getColor(1, rightColor);
        titleSize = ta.getDimensionPixelSize(2, titleSize);
        rightSize = ta.getDimensionPixelSize(3, rightSize);
        titleText = ta.getString(4);
        // Null or empty attribute text becomes "" so setText gets a non-null string.
        if (TextUtils.isEmpty(titleText)){
            titleText = "";
        }
        rightText = ta.getString(5);
        if (TextUtils.isEmpty(rightText)){
            rightText = "";
        }
        boolean isBack = ta.getBoolean(6, false);
        boolean isRight = ta.getBoolean(7,false);

        ta.recycle();

        // A true flag hides the view; without the attributes both stay visible.
        mImageViewBack.setVisibility(isBack?View.GONE:View.VISIBLE);
        mRightLayout.setVisibility(isRight?View.GONE:View.VISIBLE);

        applyTextStyle(mTextViewTitle, titleSize, titleColor, titleText);
        applyTextStyle(mTextViewRight, rightSize, rightColor, rightText);

        mImageViewBack.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; with no listener set, taps are ignored.
        switch (v.getId()){
            case R.id.id_iv_back:
                if (listener != null){
                    listener.onLeftClick(v);
                }
                break;
            case R.id.id_right_layout:
                if (listener != null){
                    listener.onRightClick(v);
                }
                break;
        }
    }

    private void applyTextStyle(TextView view, int size, int color, String text){
        // Sizes here are already pixels, so PX avoids scaling them a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setTextColor(color);
        view.setText(text);
    }

    /**
     * Unlike the XML path, size here is in dp and colorRData is a color resource id resolved
     * through getResources.
     */
    public void setTitle(int size,int colorRData,String title) {
        int color = getResources().getColor(colorRData);
        mTextViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        mTextViewTitle.setTextColor(color);
        mTextViewTitle.setText(title);
    }

    public void setRightTitle(int size,int colorRData , String title){
        int color = getResources().getColor(colorRData);
        mTextViewRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        mTextViewRight.setTextColor(color);
        mTextViewRight.setText(title);
    }

    public void setRightLayoutEnable(boolean enable){
        mRightLayout.setEnabled(enable);
    }

    public LinearLayout getRightLayout(){return mRightLayout;}

    public void setRightLayoutVisibility(int appear){mRightLayout.setVisibility(appear);}

    public void setLeftLayoutVisibility(int appear){mImageViewBack.setVisibility(appear);}

	public void setLeftRightListener(LeftRightListener listener) {
		this.listener = listener;
	}

	/**
	 * Screens answer the back and right taps; the older screens say instead, by the icon, whether
	 * they took the tap, and an untaken back closes the screen.
	 */
	public interface LeftRightListener{
		/**
		 * Overriding this skips onLeftIconClick and the finish fallback entirely, as the wrapping
		 * overloads below do.
		 */
		default void onLeftClick(View view) {
			if (!onLeftIconClick(view) && view.getContext() instanceof android.app.Activity) {
				((android.app.Activity) view.getContext()).finish();
			}
		}

		default void onRightClick(View view) {
			onRightIconClick(view);
		}

		default boolean onLeftIconClick(View view) {
			return false;
		}

		default boolean onTitleClick(View view) {
			return false;
		}

		default boolean onRightIconClick(View view) {
			return false;
		}
	}

	public interface LeftRightImageListener {
		void leftImageOnClick();
		void rightImageOnClick();
	}

	public interface LeftRightOnClickListener {
		void left();
		void right();
	}

	/**
	 * Adapts the image callbacks; since onLeftClick is overridden, a back tap does not finish the
	 * Activity by itself. Replaces any listener set before.
	 */
	public void setLeftRightListener(final LeftRightImageListener imageListener) {
		setLeftRightListener(new LeftRightListener() {
			@Override
			public void onLeftClick(View view) {
				imageListener.leftImageOnClick();
			}

			@Override
			public void onRightClick(View view) {
				imageListener.rightImageOnClick();
			}
		});
	}

	/**
	 * Same adaptation for left/right callbacks.
	 */
	public void setLeftRightListener(final LeftRightOnClickListener clickListener) {
		setLeftRightListener(new LeftRightListener() {
			@Override
			public void onLeftClick(View view) {
				clickListener.left();
			}

			@Override
			public void onRightClick(View view) {
				clickListener.right();
			}
		});
	}

	/**
	 * These three delegate to setTitle or setRightTitle, with the same dp size and color resource
	 * rules.
	 */
	public void setTitleText(int size, int colorRData, String title) {
		setTitle(size, colorRData, title);
	}

	public void setMiddleTitle(int size, int colorRData, String title) {
		setTitle(size, colorRData, title);
	}

	public void setRightText(int size, int colorRData, String title) {
		setRightTitle(size, colorRData, title);
	}
}
