/*
 * Builds a game invitation panel on LFGameBaseTitleView: it inflates its content into the base
 * view and wires the title, price, queue, invite and cancel controls around an embedded
 * LFGameSelectView. Setters for the game list, selected game and video address forward straight to
 * that select view, while the label and queue setters update text views. Video playback is stopped
 * through one private stopVideo, both when the select view is about to switch pages by arrow and
 * when this view leaves the window. The invite and queue clicks report click events through
 * LFGameUTHelper, and each attach to a window reports an exposure event.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.game.R;
import com.youku.laifeng.game.bean.LFGameInfoModel;
import com.youku.laifeng.game.tracker.LFGameUTHelper;

import java.util.List;

public class LFGameUserInviteView extends LFGameBaseTitleView {
    private static transient IpChange $ipChange;

    public interface InviteListener{
    }

    private TextView gameTitleView;
    private TextView priceView;
    private LFGameBattleAvatarView battleAvatarView;
    private FrameLayout inviteButton;

    private LinearLayout waitingLayout;
    private TextView queueInfoView;
    private View queueView;

    private LFGameSelectView selectView;

    private TextView cancelInviteButton;

    private View priceGoldIcon;
    private TextView preferentialLabelView;

    @Override
    protected void onAttachedToWindow() {
        if(AndroidInstantRuntime.support($ipChange,"12005")){
            $ipChange.ipc$dispatch("12005",new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        LFGameUTHelper.getInstance().reportExposureMethod("gamepage");
    }

    public LFGameUserInviteView(@NonNull Context context) {
        this(context, null);
    }

    public LFGameUserInviteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFGameUserInviteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context){
        if(AndroidInstantRuntime.support($ipChange,"12010")){
            $ipChange.ipc$dispatch("12010",new Object[]{this,context});
            return;
        }
        // The layout is inflated without a parent and then passed to the base class's
        // addContentView, so the lookups below search this inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.lf_game_user_invite_layout,null);
        this.addContentView(view);

        gameTitleView = view.findViewById(R.id.battle_game_title);
        priceView = view.findViewById(R.id.game_price);

        battleAvatarView = view.findViewById(R.id.battle_avatar_layout);
        inviteButton = view.findViewById(R.id.user_invite_btn);

        queueInfoView = view.findViewById(R.id.game_queue_info);
        queueView = view.findViewById(R.id.game_queue);

        selectView = view.findViewById(R.id.game_select_view);

        cancelInviteButton = view.findViewById(R.id.cancel_invite_btn);
        waitingLayout = view.findViewById(R.id.user_waiting_layout);

        priceGoldIcon = view.findViewById(R.id.game_price_gold_icon);
        preferentialLabelView = view.findViewById(R.id.lf_game_preferential_label);

        setTitle("互动娱乐");
        rightBtnView.setVisibility(VISIBLE);

        // The select area keeps a 375:441 width-to-height ratio at full screen width; multiplying
        // before dividing keeps integer precision, e.g. width 1080 gives 1080*441/375 = 1270 after
        // truncation.
        int screenWidth = UIUtil.getScreenWidth(context);
        int selectHeight = screenWidth * 441/375;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, selectHeight);
        selectView.setLayoutParams(layoutParams);

        // The invite button gets this background only when the image loads successfully; until
        // then, or if loading never succeeds, it keeps the background from the layout.
        Phenix.instance().load("https://img.example/imgextra/i2/O1CN0178l31q229m31Anffj_!!6000000007078-54-tps-813-144.apng").succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if(AndroidInstantRuntime.support($ipChange,"12146")){
                    return((Boolean)$ipChange.ipc$dispatch("12146",new Object[]{this,event}));
                }

                BitmapDrawable drawable = event.getDrawable();
                inviteButton.setBackground(drawable);
                return false;
            }
        }).fetch();

        inviteButton.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if(AndroidInstantRuntime.support($ipChange,"12198")){
                    $ipChange.ipc$dispatch("12198",new Object[]{this,v});
                    return;
                }
                if(inviteListener != null){
                    InviteListener listener = inviteListener;
                }
                // The invitation click is reported on every tap, whether or not a listener is set.
                LFGameUTHelper.getInstance().reportClickMethod("gameinvitation");
            }
        });

        cancelInviteButton.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if(AndroidInstantRuntime.support($ipChange,"12166")){
                    $ipChange.ipc$dispatch("12166",new Object[]{this,v});
                    return;
                }
                if(inviteListener != null){
                    InviteListener listener = inviteListener;
                }
            }
        });

        queueView.setClickable(true);
        queueView.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if(AndroidInstantRuntime.support($ipChange,"12177")){
                    $ipChange.ipc$dispatch("12177",new Object[]{this,v});
                    return;
                }
                if(inviteListener != null){
                    InviteListener listener = inviteListener;
                }
                // The queue-list click is likewise reported on every tap.
                LFGameUTHelper.getInstance().reportClickMethod("gamequeueuserlist");
            }
        });

        selectView.setEventListener(new LFGameSelectView.PageListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onPageChanged(int position) {
                if(AndroidInstantRuntime.support($ipChange,"12256")){
                    $ipChange.ipc$dispatch("12256",new Object[]{this,Integer.valueOf(position)});
                    return;
                }
                if(inviteListener != null){
                    InviteListener listener = inviteListener;
                }
            }

            @Override
            public void onBeforePageSwitch() {
                if(AndroidInstantRuntime.support($ipChange,"12259")){
                    $ipChange.ipc$dispatch("12259",new Object[]{this});
                    return;
                }
                // Arrow clicks in the select view already stop the clip before calling this, so
                // the second stop only hides the view again, since stopPlayback is called only
                // while playing.
                stopVideo();
            }
        });
        hideMaskView();
    }

    public void setGameTitle(String gameTitle){
        if(AndroidInstantRuntime.support($ipChange,"12014")){
            $ipChange.ipc$dispatch("12014",new Object[]{this,gameTitle});
            return;
        }

        gameTitleView.setText(gameTitle);
    }

    public void setPreferentialLabel(String label){
        if(AndroidInstantRuntime.support($ipChange,"12018")){
            $ipChange.ipc$dispatch("12018",new Object[]{this,label});
            return;
        }
        // findViewById returns null if the layout has no view with this id, and the label call is
        // then ignored.
        if(preferentialLabelView == null){
            return;
        }
        // Null and empty labels both clear the text and hide the view; any other label is shown as
        // given.
        if(TextUtils.isEmpty(label)){
            preferentialLabelView.setText("");
            preferentialLabelView.setVisibility(GONE);
        }else {
            preferentialLabelView.setText(label);
            preferentialLabelView.setVisibility(VISIBLE);
        }
    }

    public void setQueueCount(int count){
        if(AndroidInstantRuntime.support($ipChange,"12041")){
            $ipChange.ipc$dispatch("12041",new Object[]{this,Integer.valueOf(count)});
            return;
        }
        // The count sits inside a font tag that Html.fromHtml turns into colored text; e.g. count
        // 3 shows the number 3 in the highlight color within the sentence, and negative counts are
        // shown unchanged.
        String text = "前面还有 <font color='#ffe10a'>"+count+"</font> 名用户";
        queueInfoView.setText(Html.fromHtml(text));
    }

    private InviteListener inviteListener;
    public void setEventListener(InviteListener listener){
        if(AndroidInstantRuntime.support($ipChange,"12051")){
            $ipChange.ipc$dispatch("12051",new Object[]{this,listener});
            return;
        }
        this.inviteListener = listener;
    }

    @Override
    protected void onTopBlankClick() {
        if(AndroidInstantRuntime.support($ipChange,"12062")){
            $ipChange.ipc$dispatch("12062",new Object[]{this});
            return;
        }
        super.onTopBlankClick();
    }

    public void setGameList(List<LFGameInfoModel> gameList){
        if(AndroidInstantRuntime.support($ipChange,"12068")){
            $ipChange.ipc$dispatch("12068",new Object[]{this,gameList});
            return;
        }
        // Each forwarder checks selectView, which is null only if the inflated layout lacks the
        // select view id.
        if(selectView != null){
            selectView.setGameInfo(gameList);
        }
    }
    public void setSelectedGame(int position){
        if(AndroidInstantRuntime.support($ipChange,"12072")){
            $ipChange.ipc$dispatch("12072",new Object[]{this,Integer.valueOf(position)});
            return;
        }
        if(selectView != null){
            selectView.setSelectedGame(position);
        }
    }
    public void setGameVideoUrl(String url){
        if(AndroidInstantRuntime.support($ipChange,"12105")){
            $ipChange.ipc$dispatch("12105",new Object[]{this,url});
            return;
        }
        if(selectView != null){
            selectView.setGameVideoUrl(url);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(AndroidInstantRuntime.support($ipChange,"12113")){
            $ipChange.ipc$dispatch("12113",new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // The clip is stopped after the base detach, so playback does not continue for a view that
        // is off screen.
        stopVideo();
    }


    private void stopVideo(){
        if(AndroidInstantRuntime.support($ipChange,"12117")){
            $ipChange.ipc$dispatch("12117",new Object[]{this});
            return;
        }
        if(selectView != null){
            selectView.stopVideo();
        }
    }



    @Override
    protected String getBgUrl() {
        if(AndroidInstantRuntime.support($ipChange,"12120")){
            return((String)$ipChange.ipc$dispatch("12120",new Object[]{this}));
        }
        return "https://img.example/imgextra/i1/O1CN01AQIKN11oRixAxhfye_!!6000000005222-2-tps-1125-1716.png";
    }
}
