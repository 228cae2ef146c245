/*
 * An activity that shows a lucky-gift win message with the gift's image, both taken from intent
 * extras, and finishes when its OK button is tapped. In landscape it sets system UI flags chosen
 * by API level before filling the text. Down touches that land outside its window by more than the
 * touch slop are consumed instead of reaching the default handler.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.extra;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.gift_effect.giftParticleHelperBaseFragmentActivity;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;

import java.io.File;

public class LuckyGiftWinDialog extends giftParticleHelperBaseFragmentActivity {
    /**
     * LUCKY_GIFT_ID carries the gift id used in the image pattern and file name; LUCKY_GIFT_MSG
     * carries the text holding the gift token.
     */
    public static final String LUCKY_GIFT_ID = "lucky_gift_win_id";
    public static final String LUCKY_GIFT_MSG = "lucky_gift_win_message";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater();
        View mMain = LayoutInflater.from(this).inflate(
                R.layout.lf_dlg_lucky_gift_winning, null);
        setContentView(mMain);



        // A missing extra means false, which leaves the system UI flags untouched.
        boolean isLandscape = getIntent().getBooleanExtra("intent.data.come.in.room.gift.landscape", false);
        //判断当前是否是横屏直播
        if (isLandscape) {
            int visibility = 0;
            // API 19 and up get sticky immersive mode with navigation hidden; API 14 to 18 only go
            // fullscreen; below that visibility stays 0, and it is applied only from API 11.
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
        String result = intent.getStringExtra(LUCKY_GIFT_MSG);
        // Both extras are read with no default; the id is used as is in both the pattern and the
        // file path.
        String resultId = intent.getStringExtra(LUCKY_GIFT_ID);
        TextView text = (TextView) findViewById(R.id.dlg_lucky_gift_win_text);
        String reg = "xingmeng_gift_[0-9]";
        // Only an id of exactly two characters widens the pattern, so "12" matches
        // "xingmeng_gift_12" whole; any other length keeps the single-digit pattern.
        if (resultId.length() == 2)
            reg = "xingmeng_gift_[0-9]{2}";
        // The matched token is drawn with the file in the gifts directory named xingmeng_gift_
        // plus the id.
        SpannableString spannableString = RegularExpressionUtil.getExpressionString(
                result, reg, LFFilePathUtils.getInstance().getGiftsDirPath() +
                        File.separator + "xingmeng_gift_" + resultId
        );
        text.setText(spannableString);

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
        // Consuming the down event keeps an outside tap from reaching super.onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Coordinates are relative to the window: with slop 16 and width 600, x = -10 is inside
        // and x = 620 is outside, since 620 > 616.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
