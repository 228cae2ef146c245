/*
 * Activity shown as a dialog that displays a lucky-gift win message with gift images set into the
 * text. onCreate reads two intent extras, the message and a gift id, and passes the message, a
 * token pattern and a path in the gift directory to ImageSpanUtil. A landscape extra switches the
 * root view to full-screen system UI flags. The OK button gets a LuckyGiftWinClickListener holding
 * this activity. Touch-downs that land outside the window, beyond the window touch slop, are
 * consumed so they never reach the base class handler.
 */
package com.youku.laifeng.liblivehouse.control.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import com.youku.laifeng.libcuteroom.utils.FilePathManager;
import com.youku.laifeng.libcuteroom.utils.ImageSpanUtil;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleHelperBaseFragmentActivity;

import java.io.File;

public class LuckyGiftWinDialog extends giftParticleHelperBaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater _inflater = getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(this);
        View root = inflater.inflate(LayoutIds.dlg_lucky_gift_winning,null);
        setContentView(root);

        // When the landscape extra is true, the flags are chosen by API level. API 19 and up also
        // hide the navigation bar and lay out behind it. API 14 to 18 use the smaller set. Below
        // 14, uiFlags stays 0.
        if (getIntent().getBooleanExtra("intent.data.come.in.room.gift.landscape",false)) {
            int uiFlags = 0;
            if (Build.VERSION.SDK_INT >= 19) {
                uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 19) {
                uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            // setSystemUiVisibility exists from API 11, so older devices skip the call; on API 11
            // to 13 the flags are still 0.
            if (Build.VERSION.SDK_INT >= 11) {
                root.setSystemUiVisibility(uiFlags);
            }
        }

        Intent intent = getIntent();
        String winMessage = intent.getStringExtra("lucky_gift_win_message");
        String winId = intent.getStringExtra("lucky_gift_win_id");
        TextView message = (TextView)findViewById(IdRes.dlg_lucky_gift_win_text);
        // The digit count in the pattern follows the id length. A two-character id such as "12"
        // uses the two-digit form and matches "xingmeng_gift_12". Any other length uses one digit,
        // so id "7" matches "xingmeng_gift_7".
        String rulRegex = "xingmeng_gift_[0-9]{2}";
        if (winId.length() != 2) {
            rulRegex = "xingmeng_gift_[0-9]";
        }
        // The image source passed for the matches is the gift directory, a separator, then
        // "xingmeng_gift_" plus winId, so the same id picks both the pattern and the file.
        message.setText(ImageSpanUtil.replaceWithImage(winMessage, rulRegex,
                FilePathManager.getInstance().getGiftDir() + File.separator + "xingmeng_gift_" + winId));
        Button okButton = (Button)findViewById(IdRes.dlg_lucky_gift_win_ok);
        okButton.setOnClickListener(new LuckyGiftWinClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is tested. A down outside the window returns true and is consumed;
        // every other event goes to the base class.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutside(this, event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the window, so outside means negative or past the decor
     * view size, widened by the slop. With slop 16 and width 720, x of -10 or 730 counts as
     * inside, while x of -17 or 737 counts as outside.
     */
    private boolean isTouchOutside(Activity context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
