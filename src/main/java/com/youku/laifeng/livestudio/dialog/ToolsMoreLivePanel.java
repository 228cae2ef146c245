/*
 * Bottom-sheet menu of live-broadcast tools (flash, mirror, camera turn, big word, red packet,
 * mission, stickers, message, share) that keeps its own on/off flags and forwards each row tap to
 * a LivePanelListener. The host passes the starting camera, flash, mirror, image-publishing and PK
 * state through setArguments, and initView then enables or greys out each row from that state.
 * onClick flips the local flags, redraws the affected row, calls the listener and sends a tracking
 * event through IUTService. Flash and mirror depend on the camera: flash works only on the back
 * camera and mirror only on the front one, so a camera turn swaps which of the two rows is live.
 */
package com.youku.laifeng.livestudio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageActorRoom;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.utils.ImageLoader;

import java.util.HashMap;

public class ToolsMoreLivePanel extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Receives every row action; while it is null, onClick drops all taps, though the root-layout
     * tap still dismisses.
     */
    private LivePanelListener listener;

    /**
     * Starts true, so the first big-word click flips it to false and shows the plain "大字" label
     * with the normal icon; the next click shows the "(关)" label with the close icon.
     */
    private boolean bigWordOn = true;
    private boolean flashOn;
    private boolean mirrorOn;


    //当前镜头是否为后置摄像头  默认为前置
    private boolean backCamera;
    /**
     * Mirror state saved when the panel switches to the back camera and restored when it switches
     * back to front, since the mirror row is disabled on the back camera.
     */
    private boolean mirrorBeforeTurn;
    private LinearLayout flashLayout;
    private LinearLayout mirrorLayout;
    private TextView mirrorText;
    private TextView flashText;
    private ImageView flashIcon;
    private ImageView mirrorIcon;
    private ImageView plusIcon;
    private TextView bigWordText;

    /**
     * When true, flash, mirror and camera turn are all disabled in initView.
     */
    private boolean publishImage;
    /**
     * When true, the sticker row gets no click handler.
     */
    private boolean isPk;

    public void setListener(LivePanelListener listener) {
        this.listener = listener;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Keys missing from the bundle read as false, so an empty bundle means front camera, flash
        // and mirror off, no image publishing and no PK.
        flashOn = args.getBoolean("isFlashON");
        mirrorOn = args.getBoolean("isMirror");
        backCamera = args.getBoolean("isBackCamera");
        publishImage = args.getBoolean("isPublishImage");
        isPk = args.getBoolean("isPk");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LF_ActorCategoryStyle);
        setContentView(R.layout.lf_ls_dialog_shower_more);
    }

    @Override
    public void initView(View view) {
        // This tap closes the panel without going through onClick, so it works even when no
        // listener is set.
        view.findViewById(R.id.rootLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        flashLayout = (LinearLayout) view.findViewById(R.id.ll_flash);
        flashText = (TextView) view.findViewById(R.id.lf_more_flash);
        mirrorLayout = (LinearLayout) view.findViewById(R.id.ll_more_mirror);
        mirrorText = (TextView) view.findViewById(R.id.lf_more_mirror);
        RelativeLayout missionLayout = (RelativeLayout) view.findViewById(R.id.lf_more_mission);
        bigWordText = (TextView) view.findViewById(R.id.lf_more_aplus);

        loadIcons(view);

        ImageView missionRedPoint = (ImageView) view.findViewById(R.id.iv_mission_red_point);
        // The mission red dot is handled only when the remote config value is "1"; otherwise its
        // visibility stays as the layout defines it.
        if ("1".equals(OrangeConfig.getInstance().getConfig("garbeto_live_config", "isNewActorMission", "0"))) {
            // The stored flag defaults to true and is cleared the first time the dot is shown, so
            // the dot appears on one opening only; the record panel reads and clears the same key,
            // so whichever panel shows it first uses it up.
            if (AppStateHolder.getInstance().getBoolean("isFirstShowMissionRedPoint", true)) {
                missionRedPoint.setVisibility(View.VISIBLE);
                AppStateHolder.getInstance().putBoolean("isFirstShowMissionRedPoint", false);
            } else {
                missionRedPoint.setVisibility(View.GONE);
            }
        }

        ((LinearLayout) view.findViewById(R.id.ll_message)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.ll_share)).setOnClickListener(this);

        //前置摄像头或图片模式禁用 闪光灯
        if (!backCamera || publishImage) {
            // With its listener removed the row ignores taps; half alpha and the disabled icon
            // show that state.
            flashLayout.setOnClickListener(null);
            ImageLoader.loadImage(flashIcon, "lf_live_studio_flash_disable_icon");
            flashText.setAlpha(0.5f);
            flashText.setText("闪光灯");
        } else {
            flashLayout.setOnClickListener(this);
            updateFlashView();
        }

        // Mirror follows the opposite camera rule: usable only on the front camera and outside
        // image mode.
        if (backCamera || publishImage) {
            mirrorLayout.setOnClickListener(null);
            mirrorText.setText("镜像");
            mirrorText.setAlpha(0.5f);
            ImageLoader.loadImage(mirrorIcon, "lf_live_studio_mirror_disable_icon");
        } else {
            mirrorLayout.setOnClickListener(this);
            updateMirrorView();
        }


        ((LinearLayout) view.findViewById(R.id.ll_more_plus)).setOnClickListener(this);

        LinearLayout cameraTurnLayout = (LinearLayout) view.findViewById(R.id.ll_camera_turn);
        // In image-publishing mode the camera cannot be turned.
        if (publishImage) {
            cameraTurnLayout.setOnClickListener(null);
        } else {
            cameraTurnLayout.setOnClickListener(this);
        }

        ((LinearLayout) view.findViewById(R.id.ll_more_redpacket)).setOnClickListener(this);
        missionLayout.setOnClickListener(this);

        // Starting on the back camera forces mirrorOn true, so a later turn to front restores
        // mirroring on; e.g. isBackCamera true with isMirror false gives mirrorBeforeTurn true and
        // the front label "镜像(关)". This runs after the mirror row is drawn, so it only changes the
        // saved state.
        if (backCamera) {
            mirrorOn = true;
        }
        mirrorBeforeTurn = mirrorOn;

        LinearLayout stickLayout = (LinearLayout) view.findViewById(R.id.ll_more_stick);
        if (!isPk) {
            stickLayout.setOnClickListener(this);
        } else {
            stickLayout.setOnClickListener(null);
        }
    }

    /**
     * Binds the icon fields the update methods reuse and loads each row's default icon by resource
     * name; initView replaces the flash and mirror icons after this call, so the call must come
     * first.
     */
    private void loadIcons(View view) {
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_camera_turn), "lf_live_studio_camera_turn_icon");

        flashIcon = (ImageView) view.findViewById(R.id.iv_flash);
        ImageLoader.loadImage(flashIcon, "lf_live_studio_flash_icon");

        plusIcon = (ImageView) view.findViewById(R.id.iv_more_plus);
        ImageLoader.loadImage(plusIcon, "lf_live_studio_big_word_icon");

        mirrorIcon = (ImageView) view.findViewById(R.id.iv_more_mirror);
        ImageLoader.loadImage(mirrorIcon, "lf_live_studio_mirror_icon");

        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_more_redpacket), "lf_live_studio_red_bag_icon");
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_more_stick), "lf_live_studio_paper_icon");
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_mission), "lf_live_studio_mission_icon");
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_message), "lf_live_studio_message_icon");
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_share), "lf_live_studio_share_icon");
    }

    /**
     * Draws the enabled mirror row at full alpha, adding the "(关)" suffix when mirrorOn is true.
     */
    private void updateMirrorView() {
        mirrorText.setAlpha(1.0f);
        mirrorText.setText(mirrorOn ? "镜像(关)" : "镜像");
        ImageLoader.loadImage(mirrorIcon, "lf_live_studio_mirror_icon");
    }

    /**
     * Draws the enabled flash row at full alpha; when flashOn is false the label gets "(关)" and
     * the close icon is shown.
     */
    private void updateFlashView() {
        flashText.setAlpha(1.0f);
        if (flashOn) {
            flashText.setText("闪光灯");
            ImageLoader.loadImage(flashIcon, "lf_live_studio_flash_icon");
        } else {
            flashText.setText("闪光灯(关)");
            ImageLoader.loadImage(flashIcon, "lf_live_studio_flash_close_icon");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on rows that only toggle local state are dropped too, so nothing changes until a
        // listener is set.
        if (listener == null) {
            return;
        }
        // Flips the big-word flag, label and icon, notifies, logs the event and closes the panel.
        if (v.getId() == R.id.ll_more_plus) {
            if (bigWordOn) {
                bigWordOn = false;
                bigWordText.setText("大字");
                ImageLoader.loadImage(plusIcon, "lf_live_studio_big_word_icon");
            } else {
                bigWordOn = true;
                bigWordText.setText("大字(关)");
                ImageLoader.loadImage(plusIcon, "lf_live_studio_big_word_close_icon");
            }
            listener.onBigWordClick();

            UTEntity entity = UTPageActorRoom.getInstance().getCharacterEntity(2101, new HashMap<>());
            ServiceLocator.getService(IUTService.class).send(entity);
            dismiss();
        } else if (v.getId() == R.id.ll_flash) {
            // The listener hears the new flash value before the row is redrawn.
            flashOn = !flashOn;
            listener.onFlashChanged(flashOn);
            updateFlashView();

            UTEntity entity = UTPageActorRoom.getInstance().getFlashEntity(2101, new HashMap<>());
            ServiceLocator.getService(IUTService.class).send(entity);
        } else if (v.getId() == R.id.ll_more_mirror) {
            mirrorOn = !mirrorOn;
            updateMirrorView();
            listener.onMirrorChanged(mirrorOn);

            UTEntity entity = UTPageActorRoom.getInstance().getMirrorEntity(2101, new HashMap<>());
            ServiceLocator.getService(IUTService.class).send(entity);
        } else if (v.getId() == R.id.ll_more_redpacket) {
            listener.onRedpacketClick();

            UTEntity entity = UTPageActorRoom.getInstance().getRedpacketEntity(2101, new HashMap<>());
            ServiceLocator.getService(IUTService.class).send(entity);
        } else if (v.getId() == R.id.ll_camera_turn) {
            // Each turn first reports the new camera, then the mirror state: off when going to the
            // back camera, the saved value when going to front.
            backCamera = !backCamera;
            listener.onCameraTurn(backCamera);
            if (backCamera) {
                // 记住切换前的镜像状态，切回前置时恢复
                mirrorBeforeTurn = this.mirrorOn;
                mirrorLayout.setOnClickListener(null);
                mirrorText.setText("镜像");
                ImageLoader.loadImage(mirrorIcon, "lf_live_studio_mirror_disable_icon");
                mirrorText.setAlpha(0.5f);
                flashLayout.setOnClickListener(this);
                // Only the listener is told mirroring is off; mirrorOn keeps its value, which was
                // just copied into mirrorBeforeTurn.
                listener.onMirrorChanged(false);
                updateFlashView();
            } else {
                mirrorLayout.setOnClickListener(this);
                // flashOn is left as it was, so a later turn back redraws the last flash state;
                // the listener gets no flash callback here.
                flashLayout.setOnClickListener(null);
                flashText.setAlpha(0.5f);
                flashText.setText("闪光灯");
                ImageLoader.loadImage(flashIcon, "lf_live_studio_flash_disable_icon");
                mirrorOn = mirrorBeforeTurn;
                updateMirrorView();
                listener.onMirrorChanged(mirrorOn);
            }
            // The turn event is sent for both directions.
            UTEntity entity = UTPageActorRoom.getInstance().getTurnEntity(2101, new HashMap<>());
            ServiceLocator.getService(IUTService.class).send(entity);
        } else if (v.getId() == R.id.lf_more_mission) {
            listener.onMissionClick();
            UTEntity missionEntity = UTPageActorRoom.getInstance().getMissionEntity(2101, new HashMap<>());
            ServiceLocator.getService(IUTService.class).send(missionEntity);
            dismiss();
        } else if (v.getId() == R.id.ll_more_stick) {
            listener.onTagsClick();
            UTEntity tagsEntity = UTPageActorRoom.getInstance().getTagsEntity(2101, new HashMap<>());
            ServiceLocator.getService(IUTService.class).send(tagsEntity);
            dismiss();
        } else if (v.getId() == R.id.ll_message) {
            if (listener != null) {
                listener.onMessageClick();
                // Message and share close with dismissAllowingStateLoss, which does not throw when
                // the host state has already been saved.
                dismissAllowingStateLoss();
            }
        } else if (v.getId() == R.id.ll_share) {
            if (listener != null) {
                listener.onShare();
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Callbacks the host implements; each boolean carries the state after the panel has flipped
     * it.
     */
    public interface LivePanelListener {
        void onMessageClick();

        void onShare();

        void onCameraTurn(boolean backCamera);

        void onFlashChanged(boolean flashOn);

        void onMirrorChanged(boolean mirrorOn);

        void onBigWordClick();

        void onRedpacketClick();

        void onMissionClick();

        void onTagsClick();
    }
}
