/*
 * Bottom-sheet menu of recording-room tools (floating window, microphone, screen, big word, red
 * packet, mission) that forwards each handled tap to a RecordPanelListener and sends a tracking
 * event from UTPageActorRecordRoom through IUTService. It reads no arguments, and its only local
 * state is the big-word flag with its label and icon. Most actions close the panel, while red
 * packet leaves it open. The mission red dot shares its stored first-show flag with the live
 * panel.
 */
package com.youku.laifeng.livestudio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageActorRecordRoom;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.utils.ImageLoader;

import java.util.HashMap;

public class ToolsMoreRecordPanel extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * While null, onClick ignores all taps; the root-layout tap still dismisses.
     */
    private RecordPanelListener listener;

    /**
     * Starts true, so the first big-word click shows "大字" with the normal icon and the next shows
     * "大字(关)" with the close icon.
     */
    private boolean bigWordOn = true;

    private ImageView plusIcon;
    private TextView bigWordText;
    private RelativeLayout missionLayout;

    public void setListener(RecordPanelListener listener) {
        this.listener = listener;
    }

    @Override
    public void setArguments(Bundle args) {
        // Only hands the bundle to the base class; no keys are read from it.
        super.setArguments(args);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_ls_dialog_actor_record_more);
    }

    @Override
    protected void initView(View view) {
        // Closes the panel without going through onClick, so it works with no listener set.
        view.findViewById(R.id.rootLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        missionLayout = (RelativeLayout) view.findViewById(R.id.lf_more_mission);
        view.findViewById(R.id.ll_open_camera).setOnClickListener(this);
        view.findViewById(R.id.ll_float_window_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_mic_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_more_redpacket).setOnClickListener(this);
        view.findViewById(R.id.ll_more_plus).setOnClickListener(this);
        view.findViewById(R.id.ll_screen_setting).setOnClickListener(this);
        missionLayout.setOnClickListener(this);

        ImageView missionRedPoint = (ImageView) view.findViewById(R.id.iv_mission_red_point);
        // Same rule as the live panel: the dot shows only when the config value is "1" and the
        // shared stored flag is still true, and showing it clears that flag.
        if ("1".equals(OrangeConfig.getInstance().getConfig("garbeto_live_config", "isNewActorMission", "0"))) {
            if (AppStateHolder.getInstance().getBoolean("isFirstShowMissionRedPoint", true)) {
                missionRedPoint.setVisibility(View.VISIBLE);
                AppStateHolder.getInstance().putBoolean("isFirstShowMissionRedPoint", false);
            } else {
                missionRedPoint.setVisibility(View.GONE);
            }
        }

        // Must be bound here because big-word clicks rewrite this label.
        bigWordText = (TextView) view.findViewById(R.id.lf_more_aplus);
        loadIcons(view);
    }

    private void loadIcons(View view) {
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_float_window_setting), "lf_live_studio_float_window_setting");
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_mic_setting), "lf_live_studio_micphone_setting");
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_screen_setting), "lf_live_studio_screen_setting");

        // Kept as a field because big-word clicks swap its image.
        plusIcon = (ImageView) view.findViewById(R.id.iv_more_plus);
        ImageLoader.loadImage(plusIcon, "lf_live_studio_big_word_icon");

        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_more_redpacket), "lf_live_studio_red_bag_icon");
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_mission), "lf_live_studio_mission_icon");
    }


    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // The listener hears the click before the panel closes; the flag, label and icon are
        // flipped after the dismiss call.
        if (v.getId() == R.id.ll_more_plus) {
            listener.onBigWordClick();
            dismissAllowingStateLoss();

            if (bigWordOn) {
                bigWordOn = false;
                bigWordText.setText("大字");
                ImageLoader.loadImage(plusIcon, "lf_live_studio_big_word_icon");
            } else {
                bigWordOn = true;
                bigWordText.setText("大字(关)");
                ImageLoader.loadImage(plusIcon, "lf_live_studio_big_word_close_icon");
            }

            UTEntity entity = UTPageActorRecordRoom.getInstance().getCharacterEntity(2101, new HashMap<>());
            ServiceLocator.getService(IUTService.class).send(entity);
            dismiss();
        } else if (v.getId() == R.id.ll_float_window_setting) {
            dismissAllowingStateLoss();
            listener.onFloatingWindowClick();
            UTEntity entity = UTPageActorRecordRoom.getInstance().getFloatingEntity(2101, new HashMap<>());
            ServiceLocator.getService(IUTService.class).send(entity);
        } else if (v.getId() == R.id.ll_mic_setting) {
            dismissAllowingStateLoss();
            listener.onMicrophoneClick();
            UTEntity entity = UTPageActorRecordRoom.getInstance().getMicrophoneEntity(2101, new HashMap<>());
            ServiceLocator.getService(IUTService.class).send(entity);
        } else if (v.getId() == R.id.ll_more_redpacket) {
            // Notifies and logs but leaves the panel open.
            listener.onRedpacketClick();
            UTEntity entity = UTPageActorRecordRoom.getInstance().getRedpacketEntity(2101, new HashMap<>());
            ServiceLocator.getService(IUTService.class).send(entity);
        } else if (v.getId() == R.id.ll_screen_setting) {
            dismissAllowingStateLoss();
            listener.onScreenClick();
            // The screen row's event comes from getrRecorderEntity.
            UTEntity entity = UTPageActorRecordRoom.getInstance().getrRecorderEntity(2101, new HashMap<>());
            ServiceLocator.getService(IUTService.class).send(entity);
        } else if (v.getId() == R.id.lf_more_mission) {
            dismissAllowingStateLoss();
            listener.onMissionClick();
            UTEntity missionEntity = UTPageActorRecordRoom.getInstance().getMissionEntity(2101, new HashMap<>());
            ServiceLocator.getService(IUTService.class).send(missionEntity);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Callbacks take no arguments; each only reports which row was tapped.
     */
    public interface RecordPanelListener {
        void onFloatingWindowClick();

        void onMicrophoneClick();

        void onBigWordClick();

        void onRedpacketClick();

        void onScreenClick();

        void onMissionClick();

    }
}
