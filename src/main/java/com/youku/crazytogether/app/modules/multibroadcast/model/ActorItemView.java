/*
 * A vertical LinearLayout that inflates its item layout into itself and binds the children, then
 * renders one ActorInfoBean. setData fills everything: the check state and text colour, the
 * formatted nickname, and the avatar loaded through Universal Image Loader with the application's
 * shared options. updateCheckState refreshes only the check state, colour and tag, without
 * reloading the image or text. Both methods store the bean's anchorId as the check image's tag.
 */
package com.youku.crazytogether.app.modules.multibroadcast.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.send_gift.view.GiftCheckableImageView;
import com.youku.laifeng.sword.utils.NumberUtils;

public class ActorItemView extends LinearLayout {

    @Bind(R.id.id_image_icon)
    ImageView imageViewIcon;

    @Bind(R.id.id_iv_check_state)
    GiftCheckableImageView checkableImageView;

    @Bind(R.id.id_tv_price)
    TextView textViewPrice;

    public ActorItemView(Context context) {
        // Every constructor chains into the three-argument one, so each path inflates and binds
        // the children.
        this(context, null);
    }

    public ActorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActorItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With attachToRoot true, the layout's views become children of this view;
        // ButterKnife.bind must come after this, or the lookups fail.
        LayoutInflater.from(context).inflate(R.layout.lf_actor_item_layout, this, true);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setData(ActorInfoBean bean) {
        // Checked and unchecked states each pair the checkable image state with a different text
        // colour resource.
        if (bean.isChecked) {
            checkableImageView.setChecked(true);
            textViewPrice.setTextColor(getResources().getColor(R.color.color_ffd855));
        }else {
            checkableImageView.setChecked(false);
            textViewPrice.setTextColor(getResources().getColor(R.color.color_80ffffff));
        }
        String nickName = NumberUtils.formatNickName(bean.anchorName);
        textViewPrice.setText(nickName);

        ImageLoader.getInstance().displayImage(bean.faceUrl, imageViewIcon, LiveBaseApplication.getInstance().getImageOptions());
        // The long anchorId is autoboxed to a Long when it is stored as the tag.
        checkableImageView.setTag(bean.anchorId);
    }

    public void updateCheckState(ActorInfoBean actorBean) {
        // The tag is reset as well, so it matches the bean passed in even if the view was last
        // filled from a different bean.
        checkableImageView.setTag(actorBean.anchorId);
        if (actorBean.isChecked) {
            checkableImageView.setChecked(true);
            textViewPrice.setTextColor(getResources().getColor(R.color.color_ffd855));
        }else {
            checkableImageView.setChecked(false);
            textViewPrice.setTextColor(getResources().getColor(R.color.color_80ffffff));
        }
    }
}
