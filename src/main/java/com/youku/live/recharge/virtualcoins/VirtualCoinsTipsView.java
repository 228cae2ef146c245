/*
 * Shows a one-line hint telling the user how many star coins their u-balance could be exchanged
 * for. The view inflates its own layout, and setTips or setTipsWithRate parse the count, fill in
 * the text and show the view, or hide it when the flag, count or rate is not positive. show
 * reveals the view only once a positive count has been stored.
 */
package com.youku.live.recharge.virtualcoins;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.live.recharge.R;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class VirtualCoinsTipsView extends LinearLayout {

    private TextView tipsText;
    private boolean tipsEnabled;
    private int ucoinCount;

    public VirtualCoinsTipsView(Context context) {
        this(context, null);
    }

    public VirtualCoinsTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualCoinsTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dago_recharge_pgc_ykl_gift_virtual_coins_tips_view, this);
        tipsText = findViewById(R.id.tv_virtual_coins_tips);
    }

    public void show() {
        // The fields are written only on the positive path, so a later hide() keeps them and
        // show() can reveal the old tip again.
        if (tipsEnabled && ucoinCount > 0 ) {

            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setTips(boolean tipsEnabled, String ucoinCounts) {
        // A count that is not numeric or is null makes parseInt throw, and the exception
        // propagates to the caller.
        if (tipsEnabled && Integer.parseInt(ucoinCounts) > 0) {
            this.tipsEnabled = tipsEnabled;
            this.ucoinCount = Integer.parseInt(ucoinCounts);
            // The fixed rate is 10, so a count of 30 gives 300 star coins.
            tipsText.setText(String.format("你当前有%1$dU钻，可兑换%2$d星币哦~", ucoinCount, (this.ucoinCount * 10)));
            show();
        }else{
            hide();
        }
    }

    public void  setTipsWithRate(boolean tipsEnabled, String ucoinCounts,float rate){
        if (tipsEnabled && Integer.parseInt(ucoinCounts) > 0&& rate>0) {
            this.tipsEnabled = tipsEnabled;
            this.ucoinCount = Integer.parseInt(ucoinCounts);
            // The product is truncated to an int, so a count of 7 at a rate of 1.5 gives 10.
            tipsText.setText(String.format("你当前有%1$dU钻，可兑换%2$d星币哦~", ucoinCount, (int)(this.ucoinCount * rate)));
            show();
        }else{
            hide();
        }
    }

}
