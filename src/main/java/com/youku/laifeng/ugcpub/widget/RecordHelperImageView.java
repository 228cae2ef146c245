/*
 * An image view that shows one of five record-screen icons chosen by a numeric type. The type is
 * read from the helper_image_view_type XML attribute at inflation, or set later through
 * setViewType().
 */
package com.youku.laifeng.ugcpub.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.ugcpub.R;

public class RecordHelperImageView extends ImageView {

    private static transient /* synthetic */ IpChange $ipChange;

    private int mViewType = 0;  // 0:音乐；1：上传；2：删除；3：撤销；4：完成

    public RecordHelperImageView(Context context) {
        this(context, null);
    }

    public RecordHelperImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordHelperImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When the attribute is missing from XML, the type is 0, the music icon. Only the int is
        // kept, so the TypedArray can be recycled right away.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordHelperImageView, defStyleAttr, 0);
        mViewType = typedArray.getInt(R.styleable.RecordHelperImageView_helper_image_view_type, 0);
        typedArray.recycle();
        setViewType(mViewType);
    }

    public void setViewType(int viewType) {
        if (AndroidInstantRuntime.support($ipChange, "29071")) {
            $ipChange.ipc$dispatch("29071", new Object[]{this, viewType});
            return;
        }
        // The type is stored even when no case matches. A value outside 0 to 4 keeps the previous
        // image, while getViewType() returns the new number.
        mViewType = viewType;
        switch (viewType) {
            case 0:
                setImageResource(R.drawable.lf_record_music);
                break;
            case 1:
                setImageResource(R.drawable.lf_record_upload);
                break;
            case 2:
                setImageResource(R.drawable.lf_record_delete);
                break;
            case 3:
                setImageResource(R.drawable.lf_record_back);
                break;
            case 4:
                setImageResource(R.drawable.lf_record_complete);
                break;
        }
    }

    /**
     * Returns the last type passed to setViewType(), including values outside 0 to 4.
     */
    public int getViewType() {
        if (AndroidInstantRuntime.support($ipChange, "29075")) {
            return ((Integer) $ipChange.ipc$dispatch("29075", new Object[]{this})).intValue();
        }
        return mViewType;
    }

}
