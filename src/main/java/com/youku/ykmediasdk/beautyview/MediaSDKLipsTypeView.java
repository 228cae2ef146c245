/*
 * Inflates a row of three lip-type choices and acts as a single-choice selector. Clicking one
 * reports type 1, 2 or 3 to the registered listener, shows its background at full alpha and dims
 * the other two. setLipsType selects from code by simulating a click, so it goes through the same
 * handler and also notifies the listener. Every constructor calls initView, so the inflated layout
 * must contain all three child ids.
 */
package com.youku.ykmediasdk.beautyview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.ykmediasdk.R;

public class MediaSDKLipsTypeView extends LinearLayout {

    private Context mContext;
    private LinearLayout mStandardView;
    private LinearLayout mMattView;
    private LinearLayout mBiteView;
    /**
     * Stays null until setItemClickListener is called; clicks before then still move the highlight
     * but report nothing.
     */
    private OnLipsItemClickListener mListener = null;

    public MediaSDKLipsTypeView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MediaSDKLipsTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MediaSDKLipsTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.mediasdk_lips_type_setting,this);
        mStandardView = (LinearLayout)findViewById(R.id.lips_type_biaozhun);
        mMattView = (LinearLayout)findViewById(R.id.lips_type_yaguang);
        mBiteView = (LinearLayout)findViewById(R.id.lips_type_yaochun);

        mStandardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onLipsItemClick(1);
                }
                // mutate() gives this view its own drawable state, so the alpha change does not
                // spread to other users of the same background resource; 255 is opaque and 178 is
                // about 70 percent.
                mStandardView.getBackground().mutate().setAlpha(255);
                mMattView.getBackground().mutate().setAlpha(178);
                mBiteView.getBackground().mutate().setAlpha(178);
            }
        });

        mMattView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onLipsItemClick(2);
                }
                mStandardView.getBackground().mutate().setAlpha(178);
                mMattView.getBackground().mutate().setAlpha(255);
                mBiteView.getBackground().mutate().setAlpha(178);
            }
        });

        mBiteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onLipsItemClick(3);
                }
                mStandardView.getBackground().mutate().setAlpha(178);
                mMattView.getBackground().mutate().setAlpha(178);
                mBiteView.getBackground().mutate().setAlpha(255);
            }
        });
    }

    /**
     * Any value other than 1, 2 or 3 is ignored and leaves the current highlight as it was.
     * Because performClick runs the click handler, the listener fires as if the user had tapped.
     */
    public void setLipsType(int type){
        switch (type){
            case 1:
                mStandardView.performClick();
                break;
            case 2:
                mMattView.performClick();
                break;
            case 3:
                mBiteView.performClick();
                break;
        }
    }

    public void setItemClickListener(OnLipsItemClickListener listener){
        mListener = listener;
    }

    /**
     * Receives 1 for the mStandardView item, 2 for mMattView and 3 for mBiteView.
     */
    public interface OnLipsItemClickListener{
        void onLipsItemClick(int type);
    }


}
