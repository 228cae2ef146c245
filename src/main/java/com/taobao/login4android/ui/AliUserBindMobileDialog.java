/*
 * Logo variant of the protocol dialog: it swaps in its own layout and, instead of building
 * protocol text, fills a logo image. The image is removed when offline, otherwise loaded from
 * logoUrl or, when that is empty, from a built-in default image.
 */
package com.taobao.login4android.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ali.user.mobile.ui.R;
import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.NetworkUtil;

/**
 * Bind mobile dialog with a logo image
 */
public class AliUserBindMobileDialog extends TaobaoRegProtocolDialogFragment{
    @Override
    protected void setupProtocolText(View view){
        ImageView mImageView = (ImageView) view.findViewById(R.id.aliuser_dialog_logo);

        if (mImageView == null){
            return;
        }

        // Without a network the view is set to GONE rather than left as an empty slot that no load
        // could fill.
        if (!NetworkUtil.isNetworkConnected()) {
            mImageView.setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(logoUrl)) {
            ImageUtil.updateImage(mImageView, logoUrl);
        } else {
            String iconUrl = "https://images.example/imgextra/i4/O1CN012c7Vcs1Xr3OZMZ4la_!!6000000002976-2-tps-885-435.png";

            ImageUtil.updateImage(mImageView, iconUrl);
        }
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_bind_mobile_dialog;
    }
}
