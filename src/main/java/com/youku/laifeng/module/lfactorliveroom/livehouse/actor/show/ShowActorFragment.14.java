package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ss.ugc.android.alpha_player.model.ScaleType;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.lib.gift.showframe.event.GiftShowEvent;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.mvp.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.LFStickerView;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.roomwidgets.intoroom.CenteredImageSpan;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.LevelStatic;
import com.youku.live.dago.widgetlib.interactive.resource.resource.YKLDownloadBean;
import com.youku.live.dago.widgetlib.interactive.resource.resource.YKLDownloadListener;
import com.youku.live.dago.widgetlib.interactive.resource.resource.YKLResourceManager;
import com.youku.live.dago.widgetlib.interactive.resource.utils.ResourceOrangeUtils;
import com.youku.live.dago.widgetlib.interactive.resource.utils.YKLMD5Utils;
import com.youku.live.dago.widgetlib.wedome.adapter.download.IDownloadCallback;
import com.youku.live.dago.widgetlib.wedome.adapter.download.YKLDownloadAdapter;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = 3)
public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter> implements
        SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, BottomBarListener,
        WatcherView.WatcherNumChangeListener, WatcherView.WatcherViewListener {
    private static transient IpChange $ipChange;
    /**
     * Every level and guard icon is scaled to this height in pixels, with the width following the
     * bitmap's aspect ratio.
     */
    private static final int ICON_HEIGHT = UIUtil.dip2px(12);
    private Bitmap stickerBitmap;
    private LFStickerView stickerView;

    private FrameAnimatorView mFrameAnimatorView;
    private com.ss.ugc.android.alpha_player.a.c mPlayerController;

    private boolean mIsBigEffect;

    private boolean isRunning = false;
    private long enterEffectLastTime = 0L;
    private int enterEffectNum = 0;
    /**
     * Maps sender uid to the time in milliseconds its entry effect was last allowed. It is trimmed
     * to the last two minutes on each lookup.
     */
    private Map<String, Long> showEffectsTime = new HashMap<>();

    public void playByUrl(String url) {
        // When the runtime reports support for this id, the call is handed to ipChange and the
        // body below is skipped. The same guard opens every method here.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11650")) {
            ipChange.ipc$dispatch("11650", new Object[]{this, url});
            return;
        }
        if (TextUtils.isEmpty(url)) {
            isRunning = false;
            LogUtil.d("ShowActorFragment", "playByUrl ：" + " animation url is null ");
            return;
        }
        LogUtil.d("ShowActorFragment", "playByUrl ：" + " animation url = " + url);
        // Cached files are keyed by the MD5 of the url, so the same url always maps to the same
        // key for lookup and reload.
        String sourceKey = YKLMD5Utils.md5(url);
        LogUtil.d("ShowActorFragment", "playByUrl ：" + " animation fileKey = " + sourceKey);
        List<String> pathes = YKLResourceManager.getInstance().getResourcesPath("youku", url, false, sourceKey, "mp4gift");
        LogUtil.d("ShowActorFragment", "playByUrl animation pathes is null = " + (pathes == null));
        // No cached file yet: start a reload and give up on this play. isRunning is cleared so a
        // later call can try again once the download lands. The listener below only logs, so
        // nothing replays this url by itself.
        if (pathes == null || pathes.size() <= 0) {
            isRunning = false;
            YKLResourceManager.getInstance().reloadResouce("youku", url, false, "mp4gift", sourceKey, new YKLDownloadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onProcessSuccess(String resource, int code, String message) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11664")) {
                        ipChange.ipc$dispatch("11664", new Object[]{this, resource, code, message});
                        return;
                    }
                    LogUtil.d("ykl-download", "onProcessSuccess: s=" + resource + "---s1: =" + message);
                }

                @Override
                public void onProcessFailure(String resource, int code, String message) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11665")) {
                        ipChange.ipc$dispatch("11665", new Object[]{this, resource, code, message});
                        return;
                    }
                    LogUtil.d("ykl-download", "onProcessFailure: s=" + resource + "---s1: =" + message);
                }

                @Override
                public void onDownloadProgress(int progress) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11666")) {
                        ipChange.ipc$dispatch("11666", new Object[]{this, progress});
                        return;
                    }
                    LogUtil.d("ykl-download", "onDownloadProgress: i=" + progress);
                }

                @Override
                public void onDownloadError(String resource, int code, String message) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11667")) {
                        ipChange.ipc$dispatch("11667", new Object[]{this, resource, code, message});
                        return;
                    }
                    LogUtil.d("ykl-download", "onDownloadError: s=" + resource + "---s1: =" + message);
                }

                @Override
                public void onDownloadFinish(String resource, String detail) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11668")) {
                        ipChange.ipc$dispatch("11668", new Object[]{this, resource, detail});
                        return;
                    }
                    LogUtil.d("ykl-download", "onDownloadFinish: s=" + resource + "---s1: =" + detail);
                }

                @Override
                public void onDownloadStateChange(String resource, boolean state) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11669")) {
                        ipChange.ipc$dispatch("11669", new Object[]{this, resource, state});
                        return;
                    }
                    LogUtil.d("ykl-download", "onDownloadStateChange: s=" + resource);
                }

                @Override
                public void onFinish(boolean success) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11670")) {
                        ipChange.ipc$dispatch("11670", new Object[]{this, success});
                        return;
                    }
                    LogUtil.d("ykl-download", "onFinish");
                }

                @Override
                public void onNetworkLimit(int limitType, Param param, DownloadListener.a_2 networkCallback) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11671")) {
                        ipChange.ipc$dispatch("11671", new Object[]{this, limitType, param, networkCallback});
                        return;
                    }
                    LogUtil.d("ykl-download", "onNetworkLimit");
                }
            }, ResourceOrangeUtils.isDownLoadIn4G());
            isRunning = false;
            LogUtil.e("ShowActorFragment", "playByUrl Reload MP4 file !");
            return;
        }

        // Only the first path returned is used. If mFrameAnimatorView is null nothing plays and
        // isRunning is left as it was.
        String path = pathes.get(0);
        LogUtil.d("ShowActorFragment", "playByUrl animation path = " + path);
        if(TextUtils.isEmpty(path)){
            isRunning = false;
            LogUtil.e("ShowActorFragment", "playByUrl ：MP4 path empty");
        }else {
            if(mFrameAnimatorView != null){
                try {
                    playMp4Gift2(path);
                } catch (Throwable e) {
                    LogUtil.e("ShowActorFragment", "playByUrl： MP4 ANIM ERROR");
                    isRunning = false;
                    e.printStackTrace();
                }
            }
        }
    }

    private void playMp4Gift2(String path){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11651")) {
            ipChange.ipc$dispatch("11651", new Object[]{this, path});
            return;
        }
        if (TextUtils.isEmpty(path)){
            isRunning = false;
            return;
        }
        File resourceFile = null;
        File file = new File(path);
        if (!file.exists()){
            isRunning = false;
            LogUtil.d("ShowActorFragment", "file not exists()");
            return;
        }
        LogUtil.d("ShowActorFragment", "file.exists()");
        // The resource path may be a directory. The first entry ending in .mp4gift or .mp4 is
        // taken, and listFiles gives no fixed order when several match.
        if (file.isDirectory()){
            File[] files = file.listFiles();
            if (files == null || files.length <= 0) {
                LogUtil.d("ShowActorFragment", "no animation file ");
                return;
            }

            for (int i = 0; i < files.length; i++) {
                if (files[i] != null && (files[i].getAbsolutePath().endsWith(".mp4gift") || files[i].getAbsolutePath().endsWith(".mp4"))) {
                    resourceFile = files[i];
                    break;
                }
            }
        }
        LogUtil.d("ShowActorFragment", "animation resourcePath = " + resourceFile.getAbsolutePath());

        // Clear the container before the player is set up again so a view from an earlier play is
        // not kept.
        mFrameAnimatorView.removeAllViews();

        initPlayer();
        mPlayerController.l(mFrameAnimatorView);
        com.ss.ugc.android.alpha_player.model.a_2 model = new com.ss.ugc.android.alpha_player.model.a_2();
        model.ki(resourceFile.getParent() + "/");
        model.C(resourceFile.getName(), ScaleType.ScaleAspectFill.ordinal());
        model.D(resourceFile.getName(), ScaleType.ScaleAspectFill.ordinal());
        model.setLooping(false);
        mPlayerController.a(model);
    }

    /**
     * Gate for the entry effect, checked in a fixed order: missing sender or effectID, the count
     * cap above 30, the two-minute throttle for small effects, then the per-uid check. The uid is
     * stamped with the current time only when every check passes, so a rejected sender starts no
     * new two-minute window.
     */
    private boolean canShowEnterEffect(SenderInfo senderInfo){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11653")) {
            return (Boolean) ipChange.ipc$dispatch("11653", new Object[]{this, senderInfo});
        }
        if (senderInfo == null || TextUtils.isEmpty(senderInfo.effectID)) {
            LogUtil.d("ShowActorFragment","showEnterEffect >> effect info " + ((senderInfo == null ? "false" : senderInfo.effectID)));
            return false;
        }
        if (enterEffectNum > 30) {
            LogUtil.d("ShowActorFragment","showEnterEffect >> enterEffectNum too big :" + enterEffectNum);
            return false;
        }
        long time = System.currentTimeMillis();
        // Small effects are throttled to one per two minutes
        if(!mIsBigEffect && (time - enterEffectLastTime <= 120000L)){
            LogUtil.d("ShowActorFragment","showEnterEffect >> too fast :" + (time - enterEffectLastTime));
            return false;
        }
        // This call also drops uid entries older than two minutes before it looks, so a sender
        // seen 121000 ms ago counts as not shown. An empty uid always passes, so senders without a
        // uid are never held back per user.
        if(!isEffectNotShown(senderInfo)) {
            LogUtil.d("ShowActorFragment","showEnterEffect >> showUserEffect error");
            return false;
        }
        showEffectsTime.put(senderInfo.uid, System.currentTimeMillis());
        return true;
    }

    private boolean isEffectNotShown(SenderInfo info){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11654")) {
            return (Boolean) ipChange.ipc$dispatch("11654", new Object[]{this, info});
        }
        if(info == null){
            return false;
        }
        if(TextUtils.isEmpty(info.uid)){
            return true;
        }
        trimMap(showEffectsTime);

        Set<String> uids = showEffectsTime.keySet();
        return !uids.contains(info.uid);
    }

    private void trimMap(Map<String, Long> map){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11655")) {
            ipChange.ipc$dispatch("11655", new Object[]{this, map});
            return;
        }
        long now = System.currentTimeMillis();
        Iterator iterator = map.entrySet().iterator();
        // Drop entries older than two minutes
        while (iterator.hasNext()){
            Map.Entry<String,Long> entry = (Map.Entry<String,Long>) iterator.next();
            long time = entry.getValue();
            if(now - time > 120000L){
                iterator.remove();
            }
        }

    }

    /**
     * Returns the first "oms" value that equals 2 or 64, skipping every other value. It returns -1
     * when none match, when the JSON does not parse, or when "body" or "oms" is missing (the
     * NullPointerException falls into the Exception catch).
     */
    public int getGuardId(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11656")) {
            return (Integer) ipChange.ipc$dispatch("11656", new Object[]{this, json});
        }
        int guardId = -1;
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray oms = obj.optJSONObject("body").optJSONArray("oms");
            for (int i = 0; i < oms.length(); i++) {
                int id = NumberUtil.parse2Int(oms.get(i).toString());
                if (id == 1) {
                    continue;
                } else if (id == 2 || id == 64) {
                    guardId = id;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return guardId;
    }

    private SpannableStringBuilder getSpanString(int guardId,int level, String userName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11657")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("11657", new Object[]{this, guardId, level, userName});
        }
        // Order in the line: level icon, guard icon, white user name, a space, then the enter-room
        // text. Both icons take their height from ICON_HEIGHT.
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        spanString.append(generateUserLevelIcon(NumberUtil.valueOf(Integer.valueOf(level))));
        // -1 is the "no guard" value from getGuardId, so no guard icon is added.
        if (guardId !=-1){
            spanString.append(getGuardIcon(guardId));
        }
        spanString.append(setSpanColor(new SpannableString(userName), getContext().getResources().getColor(R.color.lf_color_ffffff)));
        spanString.append(" ");
        spanString.append(getContext().getResources().getString(R.string.lfcontainer_enter_live_room));
        return spanString;
    }

    private SpannableString setSpanColor(SpannableString string,int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11658")) {
            return (SpannableString) ipChange.ipc$dispatch("11658", new Object[]{this, string, color});
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // INCLUSIVE_EXCLUSIVE: text inserted at the start takes the color, text appended at the
        // end does not.
        string.setSpan(colorSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return string;
    }

    private SpannableString getGuardIcon(int guardId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11659")) {
            return (SpannableString) ipChange.ipc$dispatch("11659", new Object[]{this, guardId});
        }
        CenteredImageSpan cs;
        int drawableRes;
        // 64 picks the year icon. Any other id, 2 included, gets the month icon.
        if(guardId == 64){
            drawableRes = R.drawable.lfcontainer_guard_year;
        }else {
            drawableRes = R.drawable.lfcontainer_guard_month;
        }

        Bitmap mBitmap = BitmapFactory.decodeResource(getContext().getResources(), drawableRes);

        BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(),mBitmap);
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        int textSize = ICON_HEIGHT;
        // Scale so the height equals ICON_HEIGHT and the aspect ratio is kept. Example: a 48x24
        // bitmap with ICON_HEIGHT 36 gives f = 1.5 and bounds 72x36.
        float f = (float)textSize/bitmapHeight;
        drawable.setBounds(0, 0, (int)(bitmapWidth*f), textSize);

        cs = new CenteredImageSpan();
        cs.setDrawable(drawable);

        // The image span covers the 11 characters of "user_level_", so they draw as the icon. The
        // trailing space stays visible as the gap before the next part.
        SpannableString spanString = new SpannableString("user_level_ ");
        spanString.setSpan(cs, 0, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    private SpannableString generateUserLevelIcon(String level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11660")) {
            return (SpannableString) ipChange.ipc$dispatch("11660", new Object[]{this, level});
        }
        // Level "0" or empty means no icon, and so does a level with no bitmap. An empty string is
        // appended, so the rest of the line is unaffected.
        if (TextUtils.isEmpty(level)|| level.equals("0")){
            return new SpannableString("");
        }
        CenteredImageSpan cs;

        Bitmap mBitmap = LevelStatic.getInstance().getUserLevelById(level);
        if(mBitmap==null){
            return new SpannableString("");
        }
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(),mBitmap);
        int textSize = ICON_HEIGHT;
        float f = (float)textSize/bitmapHeight;
        drawable.setBounds(0, 0, (int)(bitmapWidth*f), textSize);

        cs = new CenteredImageSpan();
        cs.setDrawable(drawable);

        SpannableString spanString = new SpannableString("user_level_ ");
        spanString.setSpan(cs, 0, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    private void downLoadBigEnterEffectSource(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11661")) {
            ipChange.ipc$dispatch("11661", new Object[]{this});
            return;
        }

        Map<String,Gifts.BeanShowResources> data = Gifts.getInstance().getShowGiftResources();
        if(data == null){
            LogUtil.d("ShowActorFragment", "downLoadBigEnterEffectSource source data = null");
            return;
        }
        List<YKLDownloadBean> downloadBeans = new ArrayList<>();
        for(Map.Entry<String,Gifts.BeanShowResources> entry : data.entrySet()){
            Gifts.BeanShowResources beanShowResources = entry.getValue();
            if (beanShowResources != null && !TextUtils.isEmpty(beanShowResources.getMp4Url())) {
                // Only urls that end exactly in "mp4" or "MP4" are queued. Mixed case such as
                // "Mp4", or a url with a query after the extension, is skipped.
                if(beanShowResources.getMp4Url().endsWith("mp4") || beanShowResources.getMp4Url().endsWith("MP4")){
                    YKLDownloadBean yklDownloadBean = new YKLDownloadBean();
                    yklDownloadBean.isZip = false;
                    yklDownloadBean.type = "mp4gift";
                    yklDownloadBean.url =  beanShowResources.getMp4Url();
                    try {
                        // The file name is the last segment of the URL path, e.g. "/a/b/gift.mp4"
                        // gives "gift.mp4". If the url does not parse, the bean is still added
                        // with fileName left unset.
                        yklDownloadBean.fileName = new File(new URL(yklDownloadBean.url).getFile()).getName();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.d("ShowActorFragment", "downLoadBigEnterEffectSource add source id = " + beanShowResources.getId());
                    downloadBeans.add(yklDownloadBean);
                }
            }
        }
        if(downloadBeans.size() == 0){
            LogUtil.d("ShowActorFragment", "downLoadBigEnterEffectSource no file to download!");
            return;
        }

        YKLDownloadAdapter adapter = new YKLDownloadAdapter();
        // A download starts only when checkResourceList returns a non-empty list. Null or empty is
        // logged as the files already existing.
        List<YKLDownloadBean> sources = adapter.checkResourceList(downloadBeans);
        if (sources != null && sources.size() > 0) {
            LogUtil.d("ShowActorFragment", "downLoadBigEnterEffectSource  start download!");
            adapter.download(sources,new IDownloadCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(int code, String resource, String message) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12352")) {
                        ipChange.ipc$dispatch("12352", new Object[]{this, code, resource, message});
                        return;
                    }
                    LogUtil.d("ShowActorFragment", "downLoadBigEnterEffectSource  onSuccess！ s = " + resource +" s1 = " + message);
                }

                @Override
                public void onFailure(int code, String resource, String message) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12354")) {
                        ipChange.ipc$dispatch("12354", new Object[]{this, code, resource, message});
                        return;
                    }
                    LogUtil.d("ShowActorFragment", "downLoadBigEnterEffectSource  onFailure！ s = " + resource +" s1 = " + message);
                }
            });
        }else {
            LogUtil.d("ShowActorFragment", "downLoadBigEnterEffectSource  source file exist !");
        }
    }

    @Override
    protected boolean needsEventBus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11476")) {
            return (Boolean) ipChange.ipc$dispatch("11476", new Object[]{this});
        }
        return true;
    }

    @Override
    protected int getIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11477")) {
            return (Integer) ipChange.ipc$dispatch("11477", new Object[]{this});
        }
        return 0;
    }

    public void onEventMainThread(GiftShowEvent giftShowEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11525")) {
            ipChange.ipc$dispatch("11525", new Object[]{this, giftShowEvent});
            return;
        }
    }

    /**
     * effectID must be non-empty for an entry effect to play. uid is the key for the per-sender
     * two-minute check.
     */
    public static class SenderInfo {
        public String effectID;
        public String faceUrl;
        public String name;
        public String uid;
        public CharSequence userName;
    }

    /**
     * Captures the sticker view into a bitmap and updates the sticker position and size.
     */
    public class StickerCaptureTask implements Runnable {
        private static transient IpChange $ipChange;
        int height;
        int width;
        int x = 0;
        int y = 0;

        /**
         * Private constructor, so only the enclosing fragment can create this task. width and
         * height stay 0 until setSize is called.
         */
        private StickerCaptureTask() {}

        public void setPosition(int x, int y) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "11987")) {
                ipChange.ipc$dispatch("11987", new Object[]{this, x, y});
                return;
            }
            this.x = x;
            this.y = y;
        }

        public void setSize(int width, int height) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "11993")) {
                ipChange.ipc$dispatch("11993", new Object[]{this, width, height});
                return;
            }
            this.width = width;
            this.height = height;
        }

        @Override
        @RequiresApi(api = 11)
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "11999")) {
                ipChange.ipc$dispatch("11999", new Object[]{this});
                return;
            }
            if (stickerView != null) {
                if (stickerView.getVisibility() == View.VISIBLE) {
                    stickerBitmap = captureViewBitmap(stickerView);
                } else {
                    LogUtil.d("lf_sticker", "HIDE STICKER");
                    // Recycle the old capture before dropping it, and clear the field, so
                    // applyStickerBitmap receives null rather than a recycled bitmap.
                    if (stickerBitmap != null) {
                        stickerBitmap.recycle();
                    }
                    stickerBitmap = null;
                }
                // Fall back to the sticker's current position when none was set
                if (x == 0) {
                    x = (int) stickerView.getX();
                }
                if (y == 0) {
                    y = (int) stickerView.getY();
                }
            } else {
                if (stickerBitmap != null) {
                    stickerBitmap.recycle();
                }
                stickerBitmap = null;
            }
            applyStickerBitmap(stickerBitmap);
            updateStickerLayout(x, y, width, height);
        }
    }
}
