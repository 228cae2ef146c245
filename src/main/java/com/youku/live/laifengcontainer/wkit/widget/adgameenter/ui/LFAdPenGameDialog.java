/*
 * Shows a red-packet dialog for the pen game. initView wires the close and open buttons and loads
 * a fixed background and tip image through the Phenix image loader. setRedPackInfo picks the
 * open-button and title images by cause. Callers pass state in through setters: roomId goes into
 * the close-click report, and redPackType is handed back through OperationListener when the dialog
 * closes. Tapping the open image plays a sound and forwards to OpenRedBagListener, while any
 * dismissal reports a finished reward.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.util.LFAdGameUserBehaviorUtil;

public class LFAdPenGameDialog extends LFAdBaseDialog {

    /**
     * Cause codes for setRedPackInfo; only the value of RAD_BAG_CAUSE_3 gets its own images there,
     * and every other value gets the default pair.
     */
    public static final String RAD_BAG_CAUSE_1 ="1";
    public static final String RAD_BAG_CAUSE_2 ="2";
    public static final String RAD_BAG_CAUSE_3 ="3";

    /**
     * Optional; when null, tapping the open image still plays the sound but notifies no one.
     */
    private LFAdBaseDialog.OpenRedBagListener openRedBagListener;

    private LFAdBaseDialog.OperationListener operationListener;

    private ImageView playIv;

    /**
     * Returned unchanged to onRewardAdFinish on dismiss; null if setRedPackType was never called.
     */
    private String redPackType;

    private String roomId;

    private String round;

    private ImageView tipIv;

    private ImageView titleIv;

    public LFAdPenGameDialog(@NonNull Context context) {
        super(context);
    }

    public LFAdPenGameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Logs the close click first, then dismisses, which also fires the OperationListener
        // callback in dismiss().
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点统计
                LFAdGameUserBehaviorUtil.reportCloseRedBagClick(roomId);
                dismiss();
            }
        });
        // setRedPackInfo loads into these fields, so it needs initView to have run first.
        titleIv = view.findViewById(R.id.iv_title);
        playIv = view.findViewById(R.id.iv_open);
        tipIv = view.findViewById(R.id.iv_tip);
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playOpenAudio();
                if (openRedBagListener != null) {
                    openRedBagListener.onRedBagOpen();
                }
            }
        });
        ImageView redPackBgIv = view.findViewById(R.id.iv_red_pack_bg);
        Phenix.instance()
                .load("https://image.cdn.example/image/8C289A1CFA9C473EBC1EA09A9CBA237D")
                .into(redPackBgIv);
        Phenix.instance().load("https://image.cdn.example/image/8059D5EBC466469CBBA8EE5EBAA79F24").into(tipIv);
    }

    public void setRedPackInfo(String redPackCause) {
        // Example: cause "3" loads the third-cause open and title images; "1", "2", null or
        // anything else loads the default pair, because the literal-first equals tolerates null.
        if ("3".equals(redPackCause)) {
            Phenix.instance()
                    .load("https://image.cdn.example/image/0F357E70BFE64F0895BDAC106B5835B5")
                    .into(playIv);
            Phenix.instance()
                    .load("https://image.cdn.example/image/14FA2B737A474847B626148CD2532F4A")
                    .into(titleIv);
        } else {
            Phenix.instance()
                    .load("https://image.cdn.example/image/78366C8DA6B04C948C80F7C94AF41348")
                    .into(playIv);
            Phenix.instance()
                    .load("https://image.cdn.example/image/DFB08E78FE11485FA8ED401071334E2A")
                    .into(titleIv);
        }
    }

    @Override
    public void dismiss() {
        // Base dismissal runs first; the callback then fires on every dismissal, from the close
        // button or any other caller, always with true and the stored type.
        super.dismiss();
        if (operationListener != null) {
            operationListener.onRewardAdFinish(true, redPackType);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.lf_container_ad_pen_game_dialog;
    }

    public void setOperationListener(LFAdBaseDialog.OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setOpenRedBagListener(LFAdBaseDialog.OpenRedBagListener openRedBagListener) {
        this.openRedBagListener = openRedBagListener;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public void setRedPackType(String type) {
        this.redPackType = type;
    }
}
