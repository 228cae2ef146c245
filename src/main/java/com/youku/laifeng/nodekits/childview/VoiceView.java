/*
 * Card view for a live voice item. It shows a blurred background, the anchor's round avatar, a
 * caption of the title followed by "正在直播", up to three online-user avatars, a hot value and an
 * optional tag. initView caches the views and gives the three user avatars a 1 dp white border.
 * bindData resets everything, fills the caption and online avatars from the item, and fills the
 * avatar, background, hot value and tag only when extraExtend is present. Both the avatar and the
 * background load from item.img; the background goes through BlurUtils.blur first.
 */
package com.youku.laifeng.nodekits.childview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.support.animationview.BreathingCircleAnimationView;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.homepage.R;
import com.youku.laifeng.nodekits.image.BlurUtils;
import com.youku.laifeng.nodekits.generic.GenericModel;
import com.youku.laifeng.nodekits.generic.GenericView;
import com.youku.laifeng.nodekits.model.ExtraExtendModel;
import com.youku.laifeng.nodekits.model.OnlineUser;
import com.youku.laifeng.nodekits.model.SubscriptModel;
import com.youku.laifeng.nodekits.util.ListUtil;
import com.youku.laifeng.nodekits.widget.NKTagView;
import com.youku.laifeng.nodekits.widget.alibabafont.NKNumberTextView;

import java.util.List;

public class VoiceView extends GenericView {
    private static transient IpChange $ipChange;
    private TextView anchorName;
    private ImageView backgroundImage;
    private NKTagView tagView;
    private NKNumberTextView hotValue;
    /**
     * Container for the three online-user avatars; shown only when the item has at least one
     * online user.
     */
    private FrameLayout onlineLayout;
    private CircleImageView onlineUserIcon1;
    private CircleImageView onlineUserIcon2;
    private CircleImageView onlineUserIcon3;
    private CircleImageView anchorIcon;
    /**
     * Looked up in initView; bindData does not change it.
     */
    private BreathingCircleAnimationView breathingView;

    public VoiceView(@NonNull Context context) {
        super(context);
    }

    public VoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17233")) {
            return ((Integer) ipChange.ipc$dispatch("17233", new Object[]{this})).intValue();
        }
        return R.layout.lf_nk_multi_subtype_voice_view;
    }

    @Override
    public void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17235")) {
            ipChange.ipc$dispatch("17235", new Object[]{this, context});
            return;
        }
        this.backgroundImage = (ImageView) findViewById(R.id.lf_nk_multi_subtype_voice_image);
        this.tagView = (NKTagView) findViewById(R.id.lf_nk_multi_subtype_voice_tag);
        this.breathingView = (BreathingCircleAnimationView) findViewById(R.id.lf_nk_multi_subtype_voice_header_border_view);
        this.anchorIcon = (CircleImageView) findViewById(R.id.lf_nk_multi_subtype_voice_anchor_icon);
        this.anchorName = (TextView) findViewById(R.id.lf_nk_multi_subtype_voice_anchor_name);
        this.onlineLayout = (FrameLayout) findViewById(R.id.lf_nk_multi_subtype_voice_online_layout);
        this.onlineUserIcon1 = (CircleImageView) findViewById(R.id.lf_nk_multi_subtype_voice_online_user_icon_1);
        this.onlineUserIcon2 = (CircleImageView) findViewById(R.id.lf_nk_multi_subtype_voice_online_user_icon_2);
        this.onlineUserIcon3 = (CircleImageView) findViewById(R.id.lf_nk_multi_subtype_voice_online_user_icon_3);
        this.hotValue = (NKNumberTextView) findViewById(R.id.lf_nk_multi_subtype_voice_hot_value);
        // Border width and color are set once here rather than on every bind.
        this.onlineUserIcon1.setBorderWidth(UIUtil.dip2px(1));
        this.onlineUserIcon2.setBorderWidth(UIUtil.dip2px(1));
        this.onlineUserIcon3.setBorderWidth(UIUtil.dip2px(1));
        this.onlineUserIcon1.setBorderColor(Color.parseColor("#FFFFFF"));
        this.onlineUserIcon2.setBorderColor(Color.parseColor("#FFFFFF"));
        this.onlineUserIcon3.setBorderColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void bindData(GenericModel.DataItemModel item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17240")) {
            ipChange.ipc$dispatch("17240", new Object[]{this, item});
            return;
        }
        // Reset to defaults first so a reused view does not show the previous item's caption,
        // avatars, count or tag.
        this.anchorName.setText("");
        this.anchorIcon.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
        this.backgroundImage.setImageResource(R.drawable.lf_nk_default_image_placeholder);
        this.hotValue.setText("");
        this.tagView.setVisibility(View.GONE);
        this.onlineLayout.setVisibility(View.INVISIBLE);
        this.onlineUserIcon1.setVisibility(View.GONE);
        this.onlineUserIcon2.setVisibility(View.GONE);
        this.onlineUserIcon3.setVisibility(View.GONE);
        // A null item leaves the view in the reset state.
        if (item == null) {
            return;
        }
        TextView textView = this.anchorName;
        // The title is joined with a fixed suffix by string concatenation, so a null title appears
        // as the text "null".
        textView.setText(item.title + "正在直播");
        List<OnlineUser> onlineUserList = item.onlineUsers;
        int onlineCount = ListUtil.size(onlineUserList);
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so with no online users the avatar row is
        // hidden but keeps its space.
        this.onlineLayout.setVisibility(onlineCount > 0 ? 0 : 4);
        // Each slot is shown only if the list is long enough and that user's URL is non-empty (8
        // is View.GONE). Example: with two users whose second URL is empty, slot 1 is shown and
        // slots 2 and 3 are gone.
        if (onlineCount > 0) {
            String userUrl = onlineUserList.get(0).userUrl;
            this.onlineUserIcon1.setVisibility(TextUtils.isEmpty(userUrl) ? 8 : 0);
            Phenix.instance().load(userUrl).error(R.drawable.lf_bg_user_pager_avatar_default).placeholder(R.drawable.lf_bg_user_pager_avatar_default).into(this.onlineUserIcon1);
        } else {
            this.onlineUserIcon1.setVisibility(View.GONE);
        }
        if (onlineCount >= 2) {
            String userUrl2 = onlineUserList.get(1).userUrl;
            this.onlineUserIcon2.setVisibility(TextUtils.isEmpty(userUrl2) ? 8 : 0);
            Phenix.instance().load(userUrl2).error(R.drawable.lf_bg_user_pager_avatar_default).placeholder(R.drawable.lf_bg_user_pager_avatar_default).into(this.onlineUserIcon2);
        } else {
            this.onlineUserIcon2.setVisibility(View.GONE);
        }
        if (onlineCount >= 3) {
            String userUrl3 = onlineUserList.get(2).userUrl;
            this.onlineUserIcon3.setVisibility(TextUtils.isEmpty(userUrl3) ? 8 : 0);
            Phenix.instance().load(userUrl3).error(R.drawable.lf_bg_user_pager_avatar_default).placeholder(R.drawable.lf_bg_user_pager_avatar_default).into(this.onlineUserIcon3);
        } else {
            this.onlineUserIcon3.setVisibility(View.GONE);
        }
        ExtraExtendModel extraExtendModel = item.extraExtend;
        // The anchor avatar, background and hot value are filled only when extraExtend exists,
        // even though the avatar and background come from item.img.
        if (extraExtendModel != null) {
            Phenix.instance().load(item.img).error(R.drawable.lf_bg_user_pager_avatar_default).placeholder(R.drawable.lf_bg_user_pager_avatar_default).into(this.anchorIcon);
            // The background loads the URL that BlurUtils.blur derives from item.img. On failure
            // it shows the generic image placeholder, not the avatar default.
            Phenix.instance().load(BlurUtils.blur(item.img)).error(R.drawable.lf_nk_default_image_placeholder).placeholder(R.drawable.lf_nk_default_image_placeholder).into(this.backgroundImage);
            this.hotValue.setText(extraExtendModel.userCount);
            List<SubscriptModel> subscriptModels = extraExtendModel.subscript;
            // Only the first subscript is passed to tagView.bind. This method does not itself make
            // the tag visible, and it ignores the width that bind returns.
            if (ListUtil.size(subscriptModels) <= 0) {
                this.tagView.setVisibility(View.GONE);
                return;
            }
            this.tagView.bind(subscriptModels.get(0));
            return;
        }
        // Without extraExtend, the default avatar is set as the icon's background; the image reset
        // from the start of the method stays in place. The remaining lines repeat that reset.
        this.anchorIcon.setBackgroundResource(R.drawable.lf_bg_user_pager_avatar_default);
        this.backgroundImage.setImageResource(R.drawable.lf_nk_default_image_placeholder);
        this.hotValue.setText("");
        this.tagView.setVisibility(View.GONE);
    }
}
