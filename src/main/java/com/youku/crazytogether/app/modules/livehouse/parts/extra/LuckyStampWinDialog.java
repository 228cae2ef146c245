/*
 * An activity that shows a lucky-stamp win with a title and a message from intent extras, and
 * finishes when OK is tapped. In landscape it first sets system UI flags chosen by API level. Down
 * touches outside the window by more than the touch slop are consumed, so they never reach
 * super.onTouchEvent.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.extra;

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

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.gift_effect.giftParticleHelperBaseFragmentActivity;

public class LuckyStampWinDialog extends giftParticleHelperBaseFragmentActivity {
    /**
     * Extra keys for the title and message text; a missing extra gives null, which TextView shows
     * as empty.
     */
    public static final String LUCKY_GIFT_TITLE_MSG = "lucky_gift_win_message_for_title";
    public static final String LUCKY_GIFT_MESSAGE_MSG = "lucky_gift_win_message_for_message";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater();
        View mMain = LayoutInflater.from(this).inflate(
                R.layout.lf_dlg_lucky_gift_winning_for_stamp, null);
        setContentView(mMain);



        // Same landscape extra key as LuckyGiftWinDialog; when it is missing the value is false
        // and the flags stay untouched.
        boolean isLandscape = getIntent().getBooleanExtra("intent.data.come.in.room.gift.landscape", false);
        //判断当前是否是横屏直播
        if (isLandscape) {
            int visibility = 0;
            // From API 19 navigation is hidden as well, in sticky immersive mode; API 14 to 18
            // only go fullscreen; below that visibility stays 0, and it is applied only from API
            // 11.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                visibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }//SDK4.4(API19)以下则屏蔽状态栏
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mMain.setSystemUiVisibility(visibility);
            }
        }

        Intent intent = getIntent();
        String title = intent.getStringExtra(LUCKY_GIFT_TITLE_MSG);
        String message = intent.getStringExtra(LUCKY_GIFT_MESSAGE_MSG);
        TextView titleText = (TextView) findViewById(R.id.dlg_lucky_gift_win_title_text);
        titleText.setText(title);
        TextView messageText = (TextView) findViewById(R.id.dlg_lucky_gift_win_msg_text);
        messageText.setText(message);

        Button btnOk = (Button) findViewById(R.id.dlg_lucky_gift_win_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event outside the window is swallowed here; touches inside pass on to the
        // superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        // Slop widens the window on every side: with slop 16 and height 800, y = 810 is inside and
        // y = 820 is outside, since 820 > 816.
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
