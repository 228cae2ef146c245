/*
 * Renders one short-video card in the local-area home list and, when its cover is tapped, posts an
 * app protocol event carrying the card's link and room-list context. bindData stores the model and
 * list position, sizes the cover from the card width and the image's orientation, loads the cover
 * and fills or hides the name, location and play-count texts. A click passes through onClick,
 * which requires a connected network, to openLink. openLink reads the room list and scm string
 * from the two provider callbacks. The providers are optional: without them the event carries an
 * empty list and no scm.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.widget.shortvideo;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.crazytogether.lobby.components.home.sublocalarea.widget.LocalAreaConfig;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.LinkInfoModel;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.RecommendListHelper;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.lobby.home.ILobbyShortVideoFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ShortVideoCardView extends RelativeLayout implements View.OnClickListener {

    /**
     * Supplies the scm string that openLink logs and copies into the event model when it is
     * non-empty; it can be read up to four times in one click.
     */
    public interface ScmProvider {
        String getScm();
    }

    /**
     * Supplies the room list used as the event's tab list and the count handed to
     * RecommendListHelper; a null list is replaced by an empty one.
     */
    public interface ListProvider {
        int getCount();
        ArrayList<RecommendRoomInfo> getList();
    }

    /**
     * Ipc changer.
     */
    private static transient IpChange $ipChange;

    private Context mContext;

    private ImageView videoImage;
    private TextView userNameView;
    private TextView locationView;
    private TextView playTimeView;
    private ImageView playIcon;

    /**
     * Model from the latest bindData call; while it is null, openLink does nothing.
     */
    private HomeModel.ArcModel cardModel;
    /**
     * List index from bindData; openLink reports it to the tracker plus one.
     */
    private int position;

    private ListProvider listProvider;
    private ScmProvider scmProvider;

    public ShortVideoCardView(Context context) {
        this(context, null);
    }

    public ShortVideoCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        // Runs in every constructor path, so the child views exist before bindData or a click can
        // reach them.
        initView();
    }

    private void initView() {
        // Each method in this class first asks AndroidInstantRuntime whether $ipChange handles its
        // key; if so, the arguments go to ipc$dispatch and the method's own body is skipped.
        if (AndroidInstantRuntime.support($ipChange, "29404")) {
            $ipChange.ipc$dispatch("29404", new Object[] { this});
            return;
        }
        // Inflating with this card as root attaches the layout's children directly to it, which is
        // what lets the findViewById lookups below resolve.
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_short_video,
                this);
        videoImage = findViewById(R.id.image_video);
        playTimeView = findViewById(R.id.tv_play_time);
        playIcon = findViewById(R.id.iv_play_icon);

        userNameView = findViewById(R.id.tv_user_name);
        locationView = findViewById(R.id.tv_location);

        // Only the cover gets this listener, so it is the only view whose click can open the link.
        videoImage.setOnClickListener(this);
    }

    public void setGetRoomInfoListener(ListProvider listener) {
        if (AndroidInstantRuntime.support($ipChange, "29410")) {
            $ipChange.ipc$dispatch("29410", new Object[] { this,listener});
            return;
        }
        listProvider = listener;
    }

    public void setGetScmListener(ScmProvider provider) {
        if (AndroidInstantRuntime.support($ipChange, "29422")) {
            $ipChange.ipc$dispatch("29422", new Object[] { this,provider});
            return;
        }
        scmProvider = provider;
    }

    /**
     * Must be called before the cover can be clicked, since onClick logs cardModel. A width of
     * zero or less leaves the cover height as it was.
     */
    public void bindData(HomeModel.ArcModel model, int width, int position) {
        if (AndroidInstantRuntime.support($ipChange, "29427")) {
            $ipChange.ipc$dispatch("29427", new Object[] { this, model, width,
                    position});
            return;
        }
        cardModel = model;
        this.position = position;
        // A present coverImages supplies both the size and the URL and must then have a non-null
        // thumb; otherwise the faceUrlBig URL and its stored width and height are used.
        if (model.coverImages != null) {
            setCoverHeight(videoImage, width, model.coverImages.thumb.width, model.coverImages.thumb.height);
            loadImage(videoImage, model.coverImages.thumb.url,
                    LFImageLoaderTools.getInstance().getDisplayOptions(
                            10,R.drawable.lf_drawable_feed_item_bg));
        } else {
            setCoverHeight(videoImage, width, model.faceUrlBigWidth, model.faceUrlBigHeight);
            loadImage(videoImage, model.faceUrlBig,
                    LFImageLoaderTools.getInstance().getDisplayOptions(
                            10,R.drawable.lf_drawable_feed_item_bg));
        }

        // Only the play count is drawn in the bold typeface and can turn the play icon on.
        setTextOrHide(model.nickName, userNameView, false,false);
        setTextOrHide(model.location, locationView, false,false);
        setTextOrHide(model.playNumStr, playTimeView, true,true);
    }

    private void setCoverHeight(ImageView imageView, int width, int imageWidth, int imageHeight) {
        if (AndroidInstantRuntime.support($ipChange, "29434")) {
            $ipChange.ipc$dispatch("29434", new Object[] { this, imageView,
                    width, imageWidth, imageHeight});
            return;
        }
        // Landscape and square images get height = width × 0.75, portrait images width × 4/3; for
        // a width of 300 that gives 225 or floor(400.00003) = 400.
        if (width > 0) {

            float wOb = 0.75f;
            if (imageWidth < imageHeight) {
                wOb = 1 / wOb;
            }
            int coverHeight = (int) Math.floor(width * wOb);
            setViewHeight(imageView, coverHeight);
        }
    }

    private void setViewHeight(ImageView view, int height) {
        if (AndroidInstantRuntime.support($ipChange, "29445")) {
            $ipChange.ipc$dispatch("29445", new Object[] { this, view,
                    height});
            return;
        }
        // Changes the view's existing layout params in place, so the inflated layout must already
        // have given it params; setLayoutParams then requests a new layout pass.
        ViewGroup.LayoutParams imageParams = view.getLayoutParams();
        imageParams.height = height;
        view.setLayoutParams(imageParams);
    }

    private void loadImage(ImageView imageView, String url, DisplayImageOptions imageOptions) {
        if (AndroidInstantRuntime.support($ipChange, "29452")) {
            $ipChange.ipc$dispatch("29452", new Object[] { this, imageView,
                    url, imageOptions});
            return;
        }
        // With no URL, the loader is given null to display, and the tag is cleared so that the
        // next real URL is never taken as a repeat.
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(null, imageView, imageOptions);
            imageView.setTag(null);
            return;
        }
        // The tag holds the last URL requested for this view; binding the same URL again returns
        // here and does not reload or flicker the cover.
        if (imageView.getTag() != null) {
            if (TextUtils.isEmpty(url) || url.equals(imageView.getTag())) {
                return;
            }
        }
        // The tag is set before the request starts, so a rebind with the same URL while the image
        // is still loading is also skipped.
        imageView.setTag(url);

        ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
    }

    /**
     * Null or whitespace-only text hides the view. Blank text also hides the play icon, whichever
     * field is passed, and a shown play count shows it.
     */
    private void setTextOrHide(String text, TextView textView,
            boolean setBoldType,boolean isPlayTime) {
        if (AndroidInstantRuntime.support($ipChange, "29460")) {
            $ipChange.ipc$dispatch("29460", new Object[] { this, text,
                    textView, setBoldType,isPlayTime});
            return;
        }
        if (textView == null) {
            return;
        }

        if (text == null || TextUtils.isEmpty(text.trim())) {
            textView.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
            if (setBoldType) {
                Typeface typeFace = Utils.getTypeFace();
                if (typeFace != null) {
                    textView.setTypeface(typeFace);
                }
            }
            if(isPlayTime){
                playIcon.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "29470")) {
            $ipChange.ipc$dispatch("29470", new Object[] { this, v});
            return;
        }
        // Checked first, so with no network the click neither logs nor opens anything.
        if (!NetWorkUtil.isNetworkConnected(this.getContext())) {
            ToastUtil.showToast(this.getContext(), "网络连接失败，请稍后重试");
            return;
        }

        LogUtil.d("ShortVideoCardView", cardModel.toString());

        if (v.getId() == videoImage.getId()) {
            openLink();
        }
    }

    private void openLink() {
        if (AndroidInstantRuntime.support($ipChange, "29475")) {
            $ipChange.ipc$dispatch("29475", new Object[] { this});
            return;
        }
        if (cardModel == null) {
            return;
        }

        // The tracker is told of the click before the link check, so a card without a link is
        // still counted.
        UTManager.LobbyTracker.clickItem(this.cardModel.outArgs,position+1);

        if (cardModel.link != null) {
            // Notifies the lobby short-video fragment through the service locator before the event
            // is built.
            ServiceLocator.getService(ILobbyShortVideoFragment.class).short_video_item_click();
            if (scmProvider != null) {
                if (!TextUtils.isEmpty(scmProvider.getScm())) {
                    LogUtil.d("ShortVideoCardView", "page click scm is :" + scmProvider.getScm());
                }
            }
            ArrayList<RecommendRoomInfo> list = null;
            if (listProvider != null) {
                list = listProvider.getList();
                // The count goes to RecommendListHelper separately from the list itself.
                RecommendListHelper.setListCount(listProvider.getCount());
            }

            if (list == null) {
                list = new ArrayList<>();
            }
            
            LinkInfoModel liveModel = new LinkInfoModel();
            liveModel.mTabType = 10;
            liveModel.mAnchorId = cardModel.anchorId;
            // LocalAreaConfig.areaCode must hold an integer string; Integer.parseInt throws
            // NumberFormatException otherwise.
            liveModel.mAreaCode = Integer.parseInt(LocalAreaConfig.areaCode);
            liveModel.tabList = list;

            // The scm is set only when it is non-empty; otherwise mScm keeps whatever
            // LinkInfoModel gives it.
            if(scmProvider !=null){
            	if(!TextUtils.isEmpty(scmProvider.getScm())){
                    liveModel.mScm = scmProvider.getScm();
                }
            }
            
            // The event carries the raw link together with the model; EventBus delivers it to
            // whichever subscribers are registered for AppProtocolEvent.
            AppEvents.AppProtocolEvent event1 = new AppEvents.AppProtocolEvent(getContext(),
                    cardModel.link, liveModel);
            EventBus.getDefault().post(event1);
            LogUtil.i("ShortVideoCardView", "width:" + cardModel.faceUrlBigWidth + " height:" + cardModel.faceUrlBigHeight);
        }
    }

}
