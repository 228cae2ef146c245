/*
 * Holds a row of small login icons that callers add at run time. addSnsItems inflates one
 * ImageView per SnsItem, gives it an id, an icon and a click listener, and appends it to this
 * layout.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.login.R;

import java.util.List;

public class PassportSmallSNSWidget extends LinearLayout {
    private static transient IpChange $ipChange;

    public PassportSmallSNSWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSnsItems(List<SnsItem> snsItemList) {
        if (AndroidInstantRuntime.support($ipChange, "68157")) {
            $ipChange.ipc$dispatch("68157", new Object[]{this, snsItemList});
            return;
        }

        // A null or empty list adds nothing; repeated calls append more icons after the ones
        // already added.
        if (snsItemList != null && snsItemList.size() > 0) {
            for (SnsItem snsItem : snsItemList) {
                // Inflated with no parent, so the item layout's root must be an ImageView; its
                // layout_ attributes are not applied, and addView uses this layout's default
                // params.
                ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.passport_login_sns_item, null);

                // A positive id from the item is kept. Otherwise the view gets a generated id on
                // API 17 and later, and on older devices it keeps whatever id it was inflated
                // with.
                if (snsItem.id > 0) {
                    imageView.setId(snsItem.id);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    imageView.setId(View.generateViewId());
                }

                imageView.setImageResource(snsItem.icon);
                imageView.setOnClickListener(snsItem.onClickListener);

                addView(imageView);
            }
        }
    }
}
