/*
 * Bottom-sheet panel for choosing one of two window size modes while recording the screen.
 * initView reads the stored mode from FloatWindowConfig to preselect a radio button. Each later
 * selection then sends a tracking event through IUTService, writes the new mode back to
 * FloatWindowConfig and notifies the SizeSettingListener. Tapping the root layout or the back view
 * dismisses the panel, and every dismiss ends by calling onBack on the listener.
 */
package com.youku.laifeng.livestudio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioGroup;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageActorRecordRoom;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.utils.FloatWindowConfig;

import java.util.HashMap;

/**
 * 录屏时窗口大小设置面板
 */
public class LFRecordScreenSizeSettingPanel extends BaseBottomSheetDialogFragment {
    private View backView;
    private SizeSettingListener sizeSettingListener;
    private RadioGroup sizeGroup;
    /**
     * Holds "1" for standard or "2" for expand, the same values stored in FloatWindowConfig.
     */
    private String screenSizeMode;

    /**
     * onStandardSelected and onExpandSelected fire after the new mode is stored; onBack fires
     * after each dismiss.
     */
    public interface SizeSettingListener{
        void onStandardSelected();
        void onExpandSelected();
        void onBack();
    }

    /**
     * May be null: every callback site checks for null, so events that happen before a listener is
     * set are dropped.
     */
    public void setSizeSettingListener(SizeSettingListener sizeSettingListener){
        this.sizeSettingListener = sizeSettingListener;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_ls_dialog_actor_screen_size_setting);
    }

    @Override
    protected void initView(View view) {
        // A tap on the root layout dismisses the panel, which also reports onBack through the
        // overridden dismiss.
        view.findViewById(R.id.rootLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        backView = view.findViewById(R.id.lf_iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        sizeGroup = (RadioGroup)view.findViewById(R.id.lf_actor_screen_model_group);
        screenSizeMode = FloatWindowConfig.getScreenSizeMode();
        // Only "1" and "2" preselect a button; any other stored value, including null, leaves the
        // group unchecked. The check is made before the change listener is attached, so
        // preselection sends no tracking event and writes nothing back.
        if("1".equals(screenSizeMode)){
            sizeGroup.check(R.id.rd_checked_standard);
        }else if("2".equals(screenSizeMode)) {
            sizeGroup.check(R.id.rd_checked_expand);
        }
        sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if(checkedId == R.id.rd_checked_standard){
                    // Both branches pass the same 2101 argument and an empty map and differ only
                    // in which entity builder they call.
                    UTEntity utEntityNormal = UTPageActorRecordRoom.getInstance().getRecordernormalEntity(2101, new HashMap<>());
                    ServiceLocator.getService(IUTService.class).send(utEntityNormal);

                    // The mode is saved before the listener runs, so code that reads
                    // FloatWindowConfig from the callback sees the new value.
                    screenSizeMode = "1";
                    FloatWindowConfig.setScreenSizeMode(screenSizeMode);
                    if(sizeSettingListener != null){
                        sizeSettingListener.onStandardSelected();
                    }
                }else if(checkedId == R.id.rd_checked_expand){
                    UTEntity utEntityNormal = UTPageActorRecordRoom.getInstance().getRecorderbigEntity(2101, new HashMap<>());
                    ServiceLocator.getService(IUTService.class).send(utEntityNormal);

                    screenSizeMode = "2";
                    FloatWindowConfig.setScreenSizeMode(screenSizeMode);
                    if(sizeSettingListener != null){
                        sizeSettingListener.onExpandSelected();
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(sizeSettingListener != null){
            sizeSettingListener.onBack();
        }
    }
}
