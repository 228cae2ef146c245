/*
 * A tappable tag that fetches group data for a room, shows the group's icon, name and member
 * count, and turns a tap into a URL handed to a listener. loadByRoomId starts the request, and the
 * callback parses the reply into model and sends a tracking event. refreshTag renders the reply
 * and stores weexUrl and groupId, which onClick joins with roomId. An empty room id, a failed
 * request or a reply without a URL hides the view.
 */
package com.youku.laifeng.module.roomwidgets.showlive.watcher;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.model.TrueLoveTagModel;
import com.youku.laifeng.baselib.parser.TrueLoveTagParser;
import com.youku.laifeng.baselib.request.TrueLoveTagRequest;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageActorRoom;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;

import java.util.HashMap;
import java.util.Map;

public class TrueLoveTagView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives the URL built in onClick; it must be set before a tap on a loaded tag.
     */
    public interface TrueLoveClickListener {
        void onUrlClick(String urlStr);
    }

    private ImageView iconView;
    private TextView onlineText;

    private TrueLoveTagModel model;

    public TrueLoveTagView(Context context) {
        this(context, null);
    }

    public TrueLoveTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrueLoveTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.lf_truelove_tag, this, true);

        iconView = (ImageView) findViewById(R.id.truelove_icon_iv);
        onlineText = (TextView) findViewById(R.id.truelove_online_tv);

        this.setOnClickListener(this);
    }

    public void loadByRoomId(String roomId) {
        // An empty id hides the tag without a request and leaves any earlier roomId in place.
        if (TextUtils.isEmpty(roomId)) {
            this.setVisibility(GONE);
            return;
        }
        Map<String, String> paramAll = new HashMap<>();
        this.roomId = roomId;
        paramAll.put("roomId", roomId);
        TrueLoveTagRequest.request(paramAll, dataCallback);
    }

    /**
     * Every load shares this callback, and each reply overwrites model, so the reply completing
     * last decides what is shown.
     */
    private TrueLoveTagRequest.Callback dataCallback = new TrueLoveTagRequest.Callback() {

        @Override
        public void onCompleted(String response) {

            model = TrueLoveTagParser.parse(response);
            refreshTag();

            Map<String, String> utParam = new HashMap<>();
            // The event is built with code 2201 and an empty map. It is sent only when a tracking
            // service is registered, even if refreshTag just hid the tag.
            UTEntity utEntity = UTPageActorRoom.getInstance().getTrueLoveEnterEntity(2201, utParam);

            if (ServiceLocator.getService(IUTService.class) != null) {
                ServiceLocator.getService(IUTService.class).send(utEntity);
            }
        }

        @Override
        public void onException(String errorMsg) {
            TrueLoveTagView.this.setVisibility(GONE);
        }
    };

    private void refreshTag() {

        // weexUrl is required because onClick cannot build a target without it.
        if (model == null || model.data == null || TextUtils.isEmpty(model.data.weexUrl)) {
            this.setVisibility(GONE);
            return;
        }

        final StringBuilder builder = new StringBuilder();
        String icon = model.data.groupIcon;
        String text = model.data.groupName;
        String num = model.data.memberNum + "";

        weexUrl = model.data.weexUrl;
        groupId = model.data.groupId + "";

        // Example: name "A" with memberNum 0 shows just "A"; with 1200 it shows "A", then
        // ShowNumberUtils.fixCoinsShow("1200"), then "人". With an empty name the old text stays.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(num)) {
            //如果num是"0",不显示“人”
            if ("0".equals(num)) {
                builder.append(text);
            } else {
                builder.append(text);
                //设置单位
                builder.append(ShowNumberUtils.fixCoinsShow(num));
                builder.append("人");
            }
            onlineText.setText(String.valueOf(builder));
        }
        // The icon loads even when the text was skipped, and the tag turns visible only after
        // that.
        ServiceLocator.getService(IImageFacotry.class).displayRect(icon, iconView);
        this.setVisibility(VISIBLE);
    }

    /**
     * Written by refreshTag and loadByRoomId, read only by onClick.
     */
    private String weexUrl;
    private String groupId;
    private String roomId;

    @Override
    public void onClick(View v) {
        // Example: weexUrl "page", roomId "5" and groupId 7 give "page?from=1&roomId=5&groupId=7".
        if (!TextUtils.isEmpty(weexUrl) && !TextUtils.isEmpty(groupId)) {
            StringBuilder builder = new StringBuilder(weexUrl);
            builder.append("?from=");
            builder.append(1);
            builder.append("&roomId=");
            builder.append(roomId);
            builder.append("&groupId=");
            builder.append(groupId);
            String finalUrl = builder.toString();
            clickListener.onUrlClick(finalUrl);
            LogUtil.i("trueLove: ", "finalUrl= " + finalUrl);
        }
    }

    public TrueLoveClickListener clickListener;

    public void setOnTrueLoveClickListener(TrueLoveClickListener _clickListener) {
        clickListener = _clickListener;
    }

}
