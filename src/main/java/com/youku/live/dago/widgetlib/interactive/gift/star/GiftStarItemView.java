package com.youku.live.dago.widgetlib.interactive.gift.star;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.util.ToastUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The star cell of the gift board: the free stars one holds for a variety show, sent one at a
 * time to the room. It is a real cell once it has been given its data.
 */
public class GiftStarItemView extends FrameLayout {

    static final String API_SEND_STAR = "mtop.youku.live.lf.star.send";

    private final TextView mText;
    private boolean mRealView;
    private boolean mSelected;
    private String mName = "星星";

    public GiftStarItemView(Context context) {
        this(context, null);
    }

    public GiftStarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftStarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The star as a gift of a gift page. */
    public void upDateState(GiftInfoBean bean) {
        if (bean == null) {
            return;
        }
        mRealView = true;
        mName = bean.name == null ? mName : bean.name;
        mSelected = bean.isChecked;
        show();
    }

    public void updateSelectState(boolean selected) {
        mSelected = selected;
        show();
    }

    public void updateSelectState(GiftInfoBean bean) {
        updateSelectState(bean != null && bean.isChecked);
    }

    public void updateSelectState(GiftPropBean bean) {
        updateSelectState(bean != null && bean.isChecked);
    }

    public boolean isRealView() {
        return mRealView;
    }

    /** Sends one star to the room; a refusal is shown as the server words it. */
    public void sendStar(String roomId) {
        INetClient client = Dsl.getService(INetClient.class);
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        INetRequest request = client == null ? null : client.createRequestWithMTop(API_SEND_STAR, "1.0", params, true, true);
        if (request == null) {
            return;
        }
        request.async(new INetCallback() {
            @Override
            public void onFinish(INetResponse response) {
                if (response != null && !response.isSuccess()) {
                    ToastUtil.showCenter(getContext(), response.getRetMessage());
                }
            }
        });
    }

    private void show() {
        mText.setText(mName);
        mText.setAlpha(mSelected ? 1f : 0.7f);
    }
}
