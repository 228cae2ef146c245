/*
 * Shows a full-screen helper page whose content is the tab layout. The page closes only through
 * its close button or through the setting page's confirm callback, because the back key is
 * swallowed. A static flag records whether an instance sits between onCreate and onDestroy, and
 * the instance is registered on the default EventBus for that same span.
 */
package com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.LFLiveEvent;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.view.SopcastAdvanceHelperSetting;

import de.greenrobot.event.EventBus;

public class SopcastAdvanceHelperActivity extends Activity {
    /**
     * Static, so all instances share it, and the onDestroy of any instance sets it false.
     */
    public static boolean visible;
    protected SopcastAdvanceHelperLayout helperLayout;

    public static void start(Activity activity){
        Intent intent=new Intent();
        intent.setClass(activity, SopcastAdvanceHelperActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View advanceView=View.inflate(this, R.layout.lf_activity_sopcastadvancehelper,null);
        helperLayout=(SopcastAdvanceHelperLayout)advanceView.findViewById(R.id.sopcastAdvanceHelperLayout);
        advanceView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SopcastAdvanceHelperActivity.this.finish();
            }
        });
        this.setContentView(advanceView);
        visible=true;

        EventBus.getDefault().register(this);

        helperLayout.setSettingConfirmListener(new SopcastAdvanceHelperSetting.SettingConfirmListener() {
            @Override
            public void onConfirm() {
                SopcastAdvanceHelperActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        visible=false;

        // Unregistering here pairs with the registration in onCreate; without it the bus would
        // keep a reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so it never reaches the default handling that
        // would finish the activity.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEventMainThread(LFLiveEvent.UploadTrafficEvent payload){
    }
}
