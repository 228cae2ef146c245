/*
 * Presenter for the F-style carousel item, built on the M item presenter: it sizes the item to the
 * screen width less two margins at a 130:351 ratio and uses a corner radius of 16. After the base
 * init it shows a hot tag and switches view caching from the item data. Its doAction posts the
 * action value as an app protocol event on the EventBus instead of dispatching through the
 * service.
 */
package com.youku.laifeng.cms.bizcomponent.banner.presenter;

import android.text.TextUtils;
import android.view.View;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.view.IService;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.banner.view.LunboItemFView;
import com.youku.laifeng.cms.utils.DimenUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Map;

/**
 * 轮播F图 presenter
 */
public class LunboItemFPresenter extends LunboMItemPresenter {

    public LunboItemFPresenter(String eventId, String instanceGuid, View renderView, IService service, String nodeKey) {
        super(eventId, instanceGuid, renderView, service, nodeKey);
    }

    public LunboItemFPresenter(String eventId, String instanceGuid, View renderView, IService service, Map params) {
        super(eventId, instanceGuid, renderView, service, params);
    }

    @Override
    public void init(ItemValueHolder data) {
        super.init(data);
        if(mView instanceof LunboItemFView) {
            BasicItemValue value = mModel.getItemValue();
            // Without an item value the colour mode defaults to 1, which turns caching on below.
            int useColorMode = (value!=null)?value.useColor:1;
            Map<String, Serializable> extraExtend = mModel.getExtraExtend();
            String hotColor1 = "";
            String hotColor2 = "";
            String hotTitle = "";
            // Missing extra fields or keys leave the tag title and both colours as empty strings.
            if (extraExtend != null) {
                hotColor1 = extraExtend.containsKey("hotColor1")? extraExtend.get("hotColor1").toString():"";
                hotColor2 = extraExtend.containsKey("hotColor2")? extraExtend.get("hotColor2").toString():"";
                hotTitle = extraExtend.containsKey("hotTitle")? extraExtend.get("hotTitle").toString():"";
            }
            ((LunboItemFView) mView).showTag(hotTitle, hotColor1, hotColor2);
            ((LunboItemFView) mView).setCacheEnabled(useColorMode == 1);
        }
    }

    @Override
    protected void initSpacing(View renderView) {
        leftPadding = DimenUtils.getDimensionPixelSize(renderView.getContext(), R.dimen.home_personal_movie_24px);
    }

    /**
     * 屏幕宽度减去左右两侧的margin
     */
    @Override
    protected int getScreenWidth(View renderView) {
        // The dim_7 margin is subtracted once for each side.
        return renderView.getResources().getDisplayMetrics().widthPixels - DimenUtils.getDimensionPixelSize(renderView.getContext(), R.dimen.dim_7) * 2;
    }

    @Override
    protected int getHeight() {
        // Integer height for a 351:130 width-to-height ratio, e.g. a width of 702 px gives 702 *
        // 130 / 351 = 260 px.
        return width * 130 /351;
    }

    @Override
    public void doAction() {
        // Nothing is posted when the item value or its action is null, or the action value is
        // empty.
        if(mModel.getItemValue() != null
                && mModel.getItemValue().action != null) {
            String value = mModel.getItemValue().action.value;
            if (!TextUtils.isEmpty(value)) {
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, value));
            }
        }
    }

    @Override
    public int getItemSpacing() {
        // The base presenter passes this to setRadius, so the corner radius becomes 16.
        return 16;
    }
}
