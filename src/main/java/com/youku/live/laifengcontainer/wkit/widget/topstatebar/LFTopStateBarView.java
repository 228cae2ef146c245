/*
 * Top status bar for a live room: it shows scrolling rank entry titles, a fan group badge, a PK
 * battle area and, in voice rooms, a voice rank entry and a placard notice. setParam or
 * setVoiceParam store the room ids and start mtop requests. The rank entry reply fills
 * mRankBeanList and the text switcher, and live-rank entries trigger a second request whose result
 * rewrites the titles. Area visibility is recomputed on the UI thread from mIsPk and mIsVoiceRoom
 * after text or PK changes. Throttled taps post in-app protocol events that open weex or webview
 * pages, and tracking goes through IUTService.
 */
package com.youku.live.laifengcontainer.wkit.widget.topstatebar;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.DialogUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.VerticalTextViewSwitcher;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.interactor.VoiceLiveData;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.view.VoiceLivePlacardDialog;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.javabean.GetRankListModel;
import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.javabean.RankListBean;
import com.youku.live.laifengcontainer.wkit.utils.LFHttpClientHelper;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IEngineInstance;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LFTopStateBarView extends LinearLayout {

    /**
     * Hook checked at the start of each method body in this class except the constructors. When
     * AndroidInstantRuntime.support returns true for the method's id string, the arguments are
     * forwarded through ipc$dispatch and the body below is skipped; isRankListFastClick takes its
     * return value from the dispatch. Each anonymous listener declares its own hook and uses it
     * the same way.
     */
    private static transient IpChange $ipChange;
    /**
     * Shown only while mIsPk is true. updateStatus also uses this view's message queue to run
     * visibility changes, so while it is null the areas are never refreshed.
     */
    public LinearLayout mBattleContainer;
    /**
     * Holds the rank text switcher; shown for regular rooms outside PK.
     */
    public LinearLayout mRankListContainer;
    /**
     * Voice rank entry, visible in voice rooms and hidden during PK. While it is visible,
     * updateStatusImpl will not show the rank list container.
     */
    public LinearLayout mRankVoice;
    public LinearLayout mFansRank;
    public VerticalTextViewSwitcher mRankListSwitcher;
    public LinearLayout mVoiceNoticeView;

    private Context mContext;
    /**
     * Number of texts last given to the switcher by updateRankListString; the first display in
     * setRankListString does not set it.
     */
    public int mCurrentCount;
    /**
     * Current room id. Late ranking replies are checked against it, and it is appended as-is to
     * every opened page query and tracking parameter.
     */
    public String mRoomId;

    private String mRoomActorId;
    private String mScreenId;

    /**
     * Last rank entry list from requestRankList, replaced on each parsed reply. Click handling
     * reads weexUrl from it by switcher index, and both rank tracking methods read entry titles
     * from it.
     */
    private List<RankListBean> mRankBeanList;

    private static final String TAG = "RankList";
    /**
     * Last placard text saved successfully; passed to the dialog as its third content argument so
     * the next open can show it.
     */
    private String mContentTemp;
    /**
     * Room info read from the engine each time the placard dialog opens, and read again when a new
     * placard is saved.
     */
    private LaifengRoomInfoData mRoomInfo;

    /**
     * Display titles that addSpmName recognizes; in this order they map to indexes 0 to 3 of
     * titles.
     */
    private final String HOT_LIST = "人气榜";
    private final String CURRENT_LIST = "实时榜";
    private final String WEEK_STAR_LIST = "头条榜";
    private final String MAN_LIST = "男人榜";
    /**
     * Tracking spm names indexed in step with the four title constants above. Its length also caps
     * how many entries uploadRankListExposedUT reports.
     */
    private String[] titles = new String[]{"rankinglisthotlist", "rankinglistcurrentlist", "rankinglistgitwklist", "gamelist"};
    private boolean destroyed = false;
    private boolean supportAsyncInflater = false;

    private FansRankClickCallBack mFansRankClick;
    private boolean mIsFullscreen;
    /**
     * Stays -1 until requestFansList succeeds; the fan badge tap is ignored while it is -1.
     */
    private int mGroupId = -1;//粉丝团id
    private TextView mTvFansGroupName;
    private ImageView mIvFansRankIcon;
    /**
     * Engine used to publish fan group data and to read room info for the placard dialog; either
     * use is skipped while it is null.
     */
    IEngineInstance mEngineInstance;

    /**
     * Every constructor inflates the layout at once, so the view fields are set before any public
     * setter can run.
     */
    public LFTopStateBarView(@NonNull Context context) {
        super(context);
        mContext = context;
        initLayout();
    }

    public LFTopStateBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    public LFTopStateBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    public void setScreenMode(boolean isFullscreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44019")) {
            ipChange.ipc$dispatch("44019", new Object[]{this, Boolean.valueOf(isFullscreen)});
            return;
        }
        mIsFullscreen = isFullscreen;
    }

    public void initLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44028")) {
            ipChange.ipc$dispatch("44028", new Object[]{this});
            return;
        }
        // Inflates with this bar as the parent and attaches the result, so the views found below
        // are its children. Later methods dereference mRankVoice, mVoiceNoticeView and mFansRank
        // without null checks, so these ids have to be present in the layout.
        LayoutInflater.from(mContext).inflate(R.layout.dago_lf_topstatebar_rank_entry, this);
        mRankListContainer = (LinearLayout) findViewById(R.id.lf_rank_list_container);
        mRankVoice = (LinearLayout) findViewById(R.id.voice_rank);
        mRankListSwitcher = (VerticalTextViewSwitcher) findViewById(R.id.rank_list_switcher);
        mBattleContainer = (LinearLayout) findViewById(R.id.battle_container);
        mFansRank = (LinearLayout) findViewById(R.id.fans_rank);
        mTvFansGroupName = (TextView) findViewById(R.id.tv_fans_groupname_num);
        mIvFansRankIcon = (ImageView) findViewById(R.id.iv_fans_rank_icon);
        mVoiceNoticeView = (LinearLayout) findViewById(R.id.voice_notice);
        initSwitcher();
        initViewLisenter();
    }

    /**
     * Gives the switcher a factory for its line views and the hold and animation durations (3000
     * and 500) that it uses when it cycles through several titles.
     */
    public void initSwitcher() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44033")) {
            ipChange.ipc$dispatch("44033", new Object[]{this});
        } else if (mRankListSwitcher != null) {
            mRankListSwitcher.setOnMakeViewListener(new VerticalTextViewSwitcher.OnMakeView() {
                private static transient IpChange $ipChange;

                @Override
                public TextView makeView() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "44143")) {
                        return (TextView) ipChange.ipc$dispatch("44143", new Object[]{this});
                    }
                    // Each line is inflated without a parent. It gets a 16dp square rank icon on
                    // its left, 3dp left padding and 2dp top and bottom padding.
                    // setCompoundDrawables draws with the drawable's own bounds, so the setBounds
                    // call is what gives the icon its size.
                    TextView view = (TextView) LayoutInflater.from(LFTopStateBarView.this.getContext()).inflate(R.layout.lfcontainer_rank_item_text, null);
                    view.setPadding(UIUtil.dip2px(3), UIUtil.dip2px(2), 0, UIUtil.dip2px(2));
                    Drawable rankDrawable = UIUtil.getDrawable(R.drawable.icon_actor_rank);
                    rankDrawable.setBounds(0, 0, UIUtil.dip2px(16), UIUtil.dip2px(16));
                    view.setCompoundDrawables(rankDrawable, null, null, null);
                    return view;
                }
            });
            mRankListSwitcher.setTextStillTime(3000);
            mRankListSwitcher.setAnimTime(500);
        }
    }

    /**
     * Switches the bar to a regular room: it stores the ids, starts both the rank entry and fan
     * group requests, shows the rank list and hides the voice entry and notice. The requests are
     * asynchronous, so the visibility set here applies first, and updateStatus may change it later
     * when rank text or PK state arrives.
     */
    public void setParam(String roomId, String roomActorId, String screenId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44041")) {
            ipChange.ipc$dispatch("44041", new Object[]{this, roomId, roomActorId, screenId});
            return;
        }
        mRoomId = roomId;
        mRoomActorId = roomActorId;
        mScreenId = screenId;
        requestRankList();
        requestFansList();
        mIsVoiceRoom = false;
        mRankVoice.setVisibility(View.GONE);
        mVoiceNoticeView.setVisibility(View.GONE);
        mRankListContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Voice-room counterpart of setParam. It skips the rank entry request, so mRankBeanList keeps
     * whatever an earlier setParam loaded, and it shows the voice entry and notice instead of the
     * rank list.
     */
    public void setVoiceParam(String roomId, String roomActorId, String screenId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44050")) {
            ipChange.ipc$dispatch("44050", new Object[]{this, roomId, roomActorId, screenId});
            return;
        }
        mRoomId = roomId;
        mRoomActorId = roomActorId;
        mScreenId = screenId;
        requestFansList();
        mIsVoiceRoom = true;
        mRankVoice.setVisibility(View.VISIBLE);
        mVoiceNoticeView.setVisibility(View.VISIBLE);
        mRankListContainer.setVisibility(View.GONE);
    }

    /**
     * Fetches the rank entries for the TOP_RANK_TAB position of the current room; nothing is sent
     * while mRoomId is null. The error callbacks only pass through the hook, so a failed request
     * leaves the previous list and text in place.
     */
    private void requestRankList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44054")) {
            ipChange.ipc$dispatch("44054", new Object[]{this});
        } else if (mRoomId != null) {
            Map<String, String> params = new HashMap<>();
            params.put("roomId", mRoomId);
            params.put("position", "TOP_RANK_TAB");
            LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.delivery.pop.info.get", params, true, new IRemoteBaseListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(int type, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43886")) {
                        ipChange.ipc$dispatch("43886", new Object[]{this, Integer.valueOf(type), mtopResponse, baseOutDo, context});
                    } else if (mtopResponse != null) {
                        JSONObject data = mtopResponse.getDataJsonObject();
                        try {
                            // The entry array sits under data.data. The parsed list replaces
                            // mRankBeanList before it is displayed, so click handling and tracking
                            // use the new entries immediately. A JSONException, for example when
                            // the key is absent, is only printed.
                            mRankBeanList = FastJsonTools.deserializeList(data.getJSONArray("data").toString(), RankListBean.class);
                            if (mRankBeanList != null) {
                                // mRoomId is read when the reply arrives, and that value is the
                                // one the later ranking request carries for the room check in
                                // updateRankListString.
                                processResponseData(mRoomId, mRankBeanList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(int type, MtopResponse mtopResponse, Object context) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43887")) {
                        ipChange.ipc$dispatch("43887", new Object[]{this, Integer.valueOf(type), mtopResponse, context});
                    }
                }

                @Override
                public void onSystemError(int type, MtopResponse mtopResponse, Object context) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43883")) {
                        ipChange.ipc$dispatch("43883", new Object[]{this, Integer.valueOf(type), mtopResponse, context});
                    }
                }
            });
        }
    }

    /**
     * Loads the room's fan group. On success it records mGroupId, which enables the badge tap,
     * sets the badge text, and republishes the raw group object to the engine under the request's
     * own API name. Nothing is sent while mRoomId is null.
     */
    public void requestFansList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44059")) {
            ipChange.ipc$dispatch("44059", new Object[]{this});
        } else if (mRoomId != null) {
            Map<String, String> params = new HashMap<>();
            params.put("roomId", mRoomId);
            LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.papercrane.getGroupInfo", params, false, new LFMtopRequestListner() {
                private static transient IpChange $ipChange;

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43870")) {
                        ipChange.ipc$dispatch("43870", new Object[]{this, Integer.valueOf(requestType), mtopResponse, objectExt});
                        return;
                    }
                    super.onSystemError(requestType, mtopResponse, objectExt);
                    LogUtil.e(LFTopStateBarView.TAG, "onSystemError : " + mtopResponse.getRetMsg());
                }

                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43874")) {
                        ipChange.ipc$dispatch("43874", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, objectExt});
                        return;
                    }
                    super.onSuccess(requestType, mtopResponse, baseOutDo, objectExt);
                    LogUtil.d(LFTopStateBarView.TAG, "onSuccess : " + mtopResponse.getRetMsg());
                    JSONObject data = mtopResponse.getDataJsonObject();
                    try {
                        // Reads memberNum, groupName and groupId from data.data. The first missing
                        // key throws a JSONException that is only printed, so mGroupId and the
                        // badge are updated only when all three keys are present.
                        JSONObject dato = data.getJSONObject("data");
                        int memberNum = dato.getInt("memberNum");
                        String groupName = dato.getString("groupName");
                        mGroupId = dato.getInt("groupId");
                        // The engine push is posted through runOnMainThread, and the instance is
                        // checked again inside the runnable because setIEngineInstance may change
                        // it between posting and running.
                        if (mEngineInstance != null) {
                            mEngineInstance.runOnMainThread(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "43781")) {
                                        ipChange.ipc$dispatch("43781", new Object[]{this});
                                    } else if (mEngineInstance != null) {
                                        mEngineInstance.asyncPutData("mtop.youku.laifeng.papercrane.getGroupInfo", dato);
                                    }
                                }
                            });
                        }
                        // The badge reads name, a space, the count and a suffix; for example group
                        // "Stars" with 12 members gives "Stars 12人".
                        mTvFansGroupName.setText(groupName + " " + memberNum + "人");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43876")) {
                        ipChange.ipc$dispatch("43876", new Object[]{this, Integer.valueOf(requestType), mtopResponse, objectExt});
                        return;
                    }
                    super.onError(requestType, mtopResponse, objectExt);
                    LogUtil.e(LFTopStateBarView.TAG, "onError : " + mtopResponse.getRetMsg());
                }
            });
        }
    }

    /**
     * Collects each entry's entryTitle in list order and passes them on, so entries titled A and B
     * give [A, B]. A null or empty list leaves the switcher untouched. Inside this method, the
     * local list named titles hides the field of the same name.
     */
    private void processResponseData(String currentRoomId, List<RankListBean> rankBeanList) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44062")) {
            ipChange.ipc$dispatch("44062", new Object[]{this, currentRoomId, rankBeanList});
            return;
        }

        if (rankBeanList != null && rankBeanList.size() != 0) {

            LogUtil.i(TAG, "processResponseData: " + rankBeanList.get(0).entryTitle);
            ArrayList<CharSequence> titles = new ArrayList<CharSequence>(10);
            for (RankListBean rankBean : rankBeanList) {
                titles.add(rankBean.getEntryTitle());
            }
            setRankListString(currentRoomId, titles, rankBeanList);
        }
    }

    /**
     * Shows the plain entry titles at once. Then, for each entry whose type equals
     * LIVING_RANK_LIST, it requests the live ranking for currentRoomId. One request goes out per
     * matching entry, and each success rebuilds the whole text list through updateRankListString.
     */
    private void setRankListString(String currentRoomId, ArrayList<CharSequence> content, List<RankListBean> rankBeanList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44073")) {
            ipChange.ipc$dispatch("44073", new Object[]{this, currentRoomId, content, rankBeanList});
        } else if (content != null && content.size() != 0) {
            if (mRankListSwitcher != null) {
                // A single title is set as static text. Two or more are loaded into the switcher,
                // and auto scrolling starts. updateRankListString repeats the same split.
                if (content.size() == 1) {
                    mRankListSwitcher.setText(content.get(0));
                } else {
                    mRankListSwitcher.setTextList(content);
                    mRankListSwitcher.startAutoScroll();
                }
            }
            for (int i = 0; i < rankBeanList.size(); i++) {
                if (rankBeanList.get(i).type.equals(LIVING_RANK_LIST)) {
                    HashMap params = new HashMap();
                    params.put("roomId", currentRoomId);
                    LFHttpClientHelper.doRequest(GET_RANKING, params, true, new
                            LFMtopRequestListner() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object
                                        objectExt) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "43798")) {
                                        ipChange.ipc$dispatch("43798", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, objectExt});
                                        return;
                                    }
                                    super.onSuccess(requestType, mtopResponse, baseOutDo, objectExt);
                                    if (mtopResponse == null) return;
                                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                                    if (jsonObject == null) return;
                                    String json = jsonObject.toString();
                                    LogUtil.i(TAG, "GET_RANKING onSuccess: " + json);
                                    // Only rankDesc is used from the reply. currentRoomId and
                                    // rankBeanList are the values captured when this request was
                                    // sent, not the current fields.
                                    GetRankListModel model = FastJsonTools.deserialize(json, GetRankListModel.class);
                                    updateRankListString(currentRoomId, model.rankDesc, rankBeanList);
                                }

                                @Override
                                public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "43801")) {
                                        ipChange.ipc$dispatch("43801", new Object[]{this, Integer.valueOf(requestType), mtopResponse, objectExt});
                                        return;
                                    }
                                    super.onError(requestType, mtopResponse, objectExt);
                                    LogUtil.e(TAG, "GET_RANKING onError: " + objectExt);
                                }

                                @Override
                                public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "43804")) {
                                        ipChange.ipc$dispatch("43804", new Object[]{this, Integer.valueOf(requestType), mtopResponse, objectExt});
                                        return;
                                    }
                                    super.onSystemError(requestType, mtopResponse, objectExt);
                                    LogUtil.e(TAG, "GET_RANKING onSystemError: " + objectExt);
                                }
                            });
                }
            }
        }
    }

    /**
     * Rebuilds the switcher text, putting title plus desc in place of the entry title for
     * live-rank entries. It changes nothing if either room id is null or if currentRoomId no
     * longer matches mRoomId. A ranking reply for room A that arrives after setParam moved the bar
     * to room B is therefore dropped.
     */
    public void updateRankListString(String currentRoomId, String desc, List<RankListBean> rankBeanList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44076")) {
            ipChange.ipc$dispatch("44076", new Object[]{this, currentRoomId, desc, rankBeanList});
            return;
        }
        LogUtil.i(TAG, "updateRankListString roomId: " + currentRoomId + ", desc: " + desc);
        String roomId = mRoomId;
        if (currentRoomId != null && roomId != null) {
            if (!currentRoomId.equals(roomId)) {
                LogUtil.e(TAG, "updateRankListString currentRoomId is " + roomId);
                return;
            }
            ArrayList<CharSequence> content = new ArrayList<>();
            for (int i = 0; i < rankBeanList.size(); i++) {
                RankListBean rankBean = rankBeanList.get(i);
                // For example, a live-rank entry with title "Hot" and desc "#3" shows "Hot#3",
                // with no separator added. With an empty desc it falls back to its entryTitle, as
                // all other entries do.
                if (rankBean.type.equals(LIVING_RANK_LIST) && !TextUtils.isEmpty(desc)) {
                    content.add(rankBean.title + desc);
                } else {
                    content.add(rankBean.entryTitle);
                }
            }
            mCurrentCount = content.size();
            if (mRankListSwitcher != null) {
                if (content.size() == 1) {
                    mRankListSwitcher.setText(content.get(0));
                } else {
                    mRankListSwitcher.setTextList(content);
                    mRankListSwitcher.startAutoScroll();
                }
            }

            // Visibility is refreshed after every accepted text update, which is also where
            // exposure tracking can fire.
            updateStatus();

        } else {
            LogUtil.e(TAG, "updateRankListString roomId is null");
        }
    }

    /**
     * Queues updateStatusImpl on mBattleContainer's message queue, so the visibility changes run
     * on the UI thread even when a network callback triggers them. Nothing happens while
     * mBattleContainer is null.
     */
    private void updateStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44081")) {
            ipChange.ipc$dispatch("44081", new Object[]{this});
        } else if (mBattleContainer != null) {
            mBattleContainer.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43774")) {
                        ipChange.ipc$dispatch("43774", new Object[]{this});
                    } else {
                        updateStatusImpl();
                    }
                }
            });
        }
    }

    /**
     * Stores the PK state from outside and schedules the visibility refresh, so the new state
     * appears asynchronously.
     */
    public void onUpdatePkStatus(boolean isPk) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44085")) {
            ipChange.ipc$dispatch("44085", new Object[]{this, Boolean.valueOf(isPk)});
            return;
        }
        LogUtil.i("rankListShow= ", "upDataPkStatus");
        mIsPk = isPk;
        updateStatus();
    }

    /**
     * Applies the PK and room-type flags to the three areas. In PK the battle area is shown, the
     * voice entry and rank list are hidden, and a PK event with page id 2201 is sent on each such
     * refresh. Outside PK the battle area is hidden. A voice room shows the voice entry; a regular
     * room shows the rank list only if the voice entry is not visible. Exposure tracking is then
     * tried.
     */
    private void updateStatusImpl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44086")) {
            ipChange.ipc$dispatch("44086", new Object[]{this});
            return;
        }
        if (mIsPk) {
            if (mBattleContainer != null) {
                mBattleContainer.setVisibility(View.VISIBLE);
                mRankVoice.setVisibility(View.GONE);
                uploadPkUT(2201);
            }
            if (mRankListContainer != null) {
                mRankListContainer.setVisibility(View.GONE);
            }
        } else {
            if (mBattleContainer != null) {
                mBattleContainer.setVisibility(View.GONE);
            }
            if (mRankListContainer != null) {
                if (mIsVoiceRoom) {
                    mRankVoice.setVisibility(View.VISIBLE);
                } else if (mRankVoice.getVisibility() != View.VISIBLE) {
                    mRankListContainer.setVisibility(View.VISIBLE);
                }
                uploadRankListExposedUT();
            }
        }

        LogUtil.i("PKStatusBar isPk= " + mIsPk);
    }

    /**
     * Latest PK state from onUpdatePkStatus; onItemClick also uses it to choose the PK rank page.
     */
    private boolean mIsPk = false;
    /**
     * Set to false by setParam and to true by setVoiceParam; read by updateStatusImpl.
     */
    private boolean mIsVoiceRoom = false;

    private static final int MIN_CLICK_INTERVAL = 1000;//点击事件时间间隔
    /**
     * Time of the previous throttle check, in milliseconds; updated on every call, not only on
     * accepted taps.
     */
    private long lastRankClickTime = 0;

    /**
     * Returns true when the previous call was at most MIN_CLICK_INTERVAL ms ago; a gap of exactly
     * 1000 ms also counts as fast. Because the timestamp moves on every call, taps at t, t+700 and
     * t+1400 are accepted, rejected and rejected again (each gap is 700). A tap at t+2500 is then
     * accepted, since its gap is 1100.
     */
    public boolean isRankListFastClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44089")) {
            return ((Boolean) ipChange.ipc$dispatch("44089", new Object[]{this})).booleanValue();
        }
        long currentTime = System.currentTimeMillis();
        boolean flag = true;
        if (currentTime - lastRankClickTime > MIN_CLICK_INTERVAL) {
            flag = false;
        }
        lastRankClickTime = currentTime;
        return flag;
    }

    /**
     * Wires the two tap targets that need no rank data. The fan badge forwards mGroupId only when
     * a callback is registered and the group has loaded. The voice notice opens the placard
     * dialog. onItemClick is public and is not wired to any view here.
     */
    public void initViewLisenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44090")) {
            ipChange.ipc$dispatch("44090", new Object[]{this});
            return;
        }
        mFansRank.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43947")) {
                    ipChange.ipc$dispatch("43947", new Object[]{this, view});
                } else if (mFansRankClick != null && mGroupId != -1) {
                    mFansRankClick.onclick(mGroupId);
                }
            }

        });

        findViewById(R.id.voice_notice).setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43757")) {
                    ipChange.ipc$dispatch("43757", new Object[]{this, view});
                    return;
                }
                showPlacardDialog();
            }
        });

    }

    /**
     * Opens the voice-room placard dialog using the room info the engine holds under the
     * getLfRoomInfo key. It returns silently when there is no engine or when room or anchor data
     * is missing.
     */
    private void showPlacardDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44092")) {
            ipChange.ipc$dispatch("44092", new Object[]{this});
            return;
        }
        if (mEngineInstance == null) return;
        mRoomInfo = (LaifengRoomInfoData) mEngineInstance.getData("mtop.youku.laifeng.ilm.getLfRoomInfo");
        if (mRoomInfo != null && mRoomInfo.room != null && mRoomInfo.anchor != null) {
            String nickName = mRoomInfo.anchor.nickName;
            String notice = mRoomInfo.room.notice;
            // isThief is true when the logged-in user id differs from the anchor id. The dialog
            // receives its inverse, and only the anchor (isThief false) gets a listener that can
            // save a new placard.
            boolean isThief = !UserInfo.getInstance().getUserID().equals(String.valueOf(mRoomInfo.anchor.id));
            final VoiceLivePlacardDialog placardDialog = new VoiceLivePlacardDialog(getContext());
            placardDialog.setIsThief(isThief ? false : true);
            placardDialog.setPlacardContent(nickName, notice, mContentTemp);
            if (!isThief) {
                placardDialog.setModifyPlacardListener(new VoiceLivePlacardDialog.modifyPlacardListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void updatePlacard(final String content) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43850")) {
                            ipChange.ipc$dispatch("43850", new Object[]{this, content});
                            return;
                        }
                        // The save request carries the room id, or null when room info is gone,
                        // and a roomInfo JSON string in which only topNotify holds a value.
                        Map<String, String> parma = new HashMap<>();
                        parma.put("roomId", mRoomInfo != null && mRoomInfo.room != null ? ("" + mRoomInfo.room.id) : null);
                        Map<String, String> roomInfo = new HashMap<>();
                        roomInfo.put("saveReplay", null);
                        roomInfo.put("nextShowTime", null);
                        roomInfo.put("landscape", null);
                        roomInfo.put("topNotify", content);
                        parma.put("roomInfo", JSON.toJSONString(roomInfo));
                        VoiceLiveData.VoicePlacard(new VoiceLiveData.VoicePlacardListener() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onCompleted(String notice) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "43907")) {
                                    ipChange.ipc$dispatch("43907", new Object[]{this, notice});
                                    return;
                                }
                                // Keeping the saved text here lets the next dialog show it through
                                // setPlacardContent. The dialog is dismissed only on success, so
                                // after a failure it stays open for another try.
                                mContentTemp = content;
                                ToastUtil.showCenterToast(getContext(), "设置成功");
                                DialogUtil.dismissDialog(placardDialog);
                            }

                            @Override
                            public void onException(String error) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "43912")) {
                                    ipChange.ipc$dispatch("43912", new Object[]{this, error});
                                    return;
                                }
                                ToastUtil.showCenterToast(getContext(), "发布失败，请重试");
                                LogUtil.i("placard " + error);
                            }
                        }, parma);
                    }
                });
            }
            placardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43989")) {
                        ipChange.ipc$dispatch("43989", new Object[]{this, dialog});
                        return;
                    }
                    // Dismissal reports a keyboard height of 0 to the engine under
                    // adrKeyboardHeight, however the dialog was closed.
                    if (mEngineInstance != null) {
                        Map<String, Object> hashMap = new HashMap<>();
                        hashMap.put("height", 0);
                        mEngineInstance.asyncPutData("adrKeyboardHeight", hashMap);
                    }
                }
            });
            DialogUtil.showDialog(placardDialog);
        }
    }

    /**
     * Routes a rank tap after throttling; a throttled tap does nothing. With isVoice false it
     * opens the audio rank page. With isVoice true it opens the PK rank page during PK, and
     * otherwise the rank list page at the switcher's current entry.
     */
    public void onItemClick(boolean isVoice) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44096")) {
            ipChange.ipc$dispatch("44096", new Object[]{this, Boolean.valueOf(isVoice)});
        } else if (isRankListFastClick()) {
        } else {
            if (!isVoice) {
                showAudioRank();
            } else if (mIsPk) {
                showPkRank();
            } else {
                onRankListClick();
            }
        }
    }

    /**
     * Registers the receiver for fan badge taps; only the latest callback is kept.
     */
    public void fansRankClick(FansRankClickCallBack call) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44098")) {
            ipChange.ipc$dispatch("44098", new Object[]{this, call});
            return;
        }
        this.mFansRankClick = call;
    }

    /**
     * Receives the loaded fan group id when the badge is tapped; it is never called while the id
     * is -1.
     */
    public interface FansRankClickCallBack {
        void onclick(int groupId);
    }

    /**
     * If the engine is set after the fan group reply has arrived, that reply is not published to
     * it, and the placard dialog cannot open until an engine is set.
     */
    public void setIEngineInstance(IEngineInstance engineInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44101")) {
            ipChange.ipc$dispatch("44101", new Object[]{this, engineInstance});
            return;
        }
        mEngineInstance = engineInstance;

    }

    /**
     * Opens the PK rank page with the current room, anchor and logged-in user in its query. If a
     * local bundle is found for the lookup address, the page opens as weex with the remote address
     * as h5Url. Otherwise the remote address opens in a webview. Both branches send the same
     * display flags.
     */
    private void showPkRank() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44105")) {
            ipChange.ipc$dispatch("44105", new Object[]{this});
            return;
        }
        String url = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + com.youku.laifeng.baselib.support.data.RestAPI.BASE + "/weex/pkranknew";
        // only the bundle lookup uses the normalized url; the page urls keep the original one
        String lookupUrl = url.replace("pre-", "").replace("https", "http");
        String localUrl = WeexBundleManager.getInstance().getLocalUrl(lookupUrl);
        Map<String, String> params = new HashMap<>();
        if (Utils.isNull(localUrl)) {
            params.put("url", url + "?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&userId=" + UserInfo.getInstance().getUserID());
            params.put("isHideTitle", "true");
            params.put("isTransparentBackground", "true");
            params.put("transitionType", "alpha");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", params));
        } else {
            params.put("url", localUrl + "?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&userId=" + UserInfo.getInstance().getUserID());
            params.put("isHideTitle", "true");
            params.put("isTransparentBackground", "true");
            params.put("transitionType", "alpha");
            params.put("h5Url", url + "?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&userId=" + UserInfo.getInstance().getUserID());
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", params));
        }
    }

    /**
     * Opens the rank list page for the entry currently shown, sending a click tracking event for
     * it first. A negative switcher position is treated as 0, and that index is also passed to the
     * page as a query value.
     */
    private void onRankListClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44107")) {
            ipChange.ipc$dispatch("44107", new Object[]{this});
            return;
        }
        int index = mRankListSwitcher.getCurrentPosition();
        if (index < 0) {
            index = 0;
        }
        uploadRankListClickUT(index);
        String url = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + com.youku.laifeng.baselib.support.data.RestAPI.BASE + "/weex/hotandtime";
        // Unlike showPkRank, the page address itself is normalized here, with "pre-" removed and
        // "https" turned into "http". Both the webview address and h5Url use the normalized form.
        url = url.replace("pre-", "").replace("https", "http");
        String localUrl = "";
        // The entry's own weexUrl wins. The bundle manager lookup is used only when it is null or
        // empty, which includes an index past the end of mRankBeanList.
        if (null != mRankBeanList && index < mRankBeanList.size() && mRankBeanList.get(index) != null) {
            localUrl = mRankBeanList.get(index).weexUrl;
        }
        if (TextUtils.isEmpty(localUrl)) {
            localUrl = WeexBundleManager.getInstance().getLocalUrl(url);
        }
        Map<String, String> params = new HashMap<>();
        if (Utils.isNull(localUrl)) {
            params.put("url", url + "?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&index=" + index + "&userId=" + UserInfo.getInstance().getUserID());
            params.put("isHideTitle", "true");
            params.put("isTransparentBackground", "true");
            params.put("transitionType", "alpha");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", params));
        } else {
            // The query is joined with "&" when the address already has one and with "?"
            // otherwise. So "page?a=1" becomes "page?a=1&roomId=…", and "page" becomes
            // "page?roomId=…".
            if (localUrl.contains("?")) {
                localUrl = localUrl + "&";
            } else {
                localUrl = localUrl + "?";
            }
            localUrl = localUrl + "roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&index=" + index + "&userId=" + UserInfo.getInstance().getUserID();
            params.put("url", localUrl);
            params.put("h5Url", url + "?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&index=" + index + "&userId=" + UserInfo.getInstance().getUserID());
            params.put("isHideTitle", "true");
            params.put("isTransparentBackground", "true");
            params.put("transitionType", "alpha");
            Log.d(TAG, "address= " + localUrl);
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", params));
        }
    }

    /**
     * Sends the voice entry click event, then opens the fixed gift rank page the same way
     * showPkRank does. A local bundle opens as weex with the remote page as h5Url; otherwise the
     * remote page opens in a webview. The query is always appended after "?".
     */
    private void showAudioRank() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44110")) {
            ipChange.ipc$dispatch("44110", new Object[]{this});
            return;
        }
        clickVoiceUT();
        String url = WeexBundleManager.getInstance().getLocalUrl("http://market.m.taobao.com/app/live-platform/garbeto-rax-page/pages/giftRank");
        Map<String, String> params = new HashMap<>();
        if (Utils.isNull(url)) {
            String address = "http://market.m.taobao.com/app/live-platform/garbeto-rax-page/pages/giftRank?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&" + "userId=" + UserInfo.getInstance().getUserID();
            params.put("url", address);
            params.put("isHideTitle", "true");
            params.put("isTransparentBackground", "true");
            params.put("transitionType", "alpha");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext, "lf://webview", params));
            LogUtil.i(TAG, "showAudioRank url： " + address);
        } else {
            String address = url + "?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&" + "userId=" + UserInfo.getInstance().getUserID();
            params.put("url", address);
            params.put("isHideTitle", "true");
            params.put("isTransparentBackground", "true");
            params.put("transitionType", "alpha");
            params.put("h5Url", "http://market.m.taobao.com/app/live-platform/garbeto-rax-page/pages/giftRank?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&userId=" + UserInfo.getInstance().getUserID());
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext, "lf://weex", params));
            LogUtil.i(TAG, "showAudioRank address： " + address);
        }
    }


    /**
     * Builds the voice rank entry click event with page id 2101. The room id serves as both room
     * and live id, along with the screen id, the anchor id as custom param anchor-id, and
     * direction vplayer. Here and in the other tracking methods, a null id becomes the text "null"
     * through string concatenation.
     */
    private void clickVoiceUT() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44112")) {
            ipChange.ipc$dispatch("44112", new Object[]{this});
            return;
        }
        UTEntity utEntity = UTPageLiveRoom.getInstance().getVoiceListEntryEntity(
                2101, new RoomParamsBuilder().setDirection("vplayer")
                        .setRoomid("" + mRoomId).setLiveid("" + mRoomId).setScreenid("" + mScreenId).setCustomParam("anchor-id", "" + mRoomActorId).setScm("")
                        .build());
        ServiceLocator.getService(IUTService.class).send(utEntity);
    }

    /**
     * Sends the PK button event for pageId; it is skipped when no IUTService is registered.
     */
    private void uploadPkUT(int pageId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44117")) {
            ipChange.ipc$dispatch("44117", new Object[]{this, Integer.valueOf(pageId)});
            return;
        }
        UTEntity entity = UTPageLiveRoom.getInstance().getPkButtonEntity(
                pageId, new RoomParamsBuilder().setLiveid("" + mRoomId)
                        .setRoomid("" + mRoomId).setScreenid("" + mScreenId).setScm("")
                        .build());
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(entity);
        }
    }

    /**
     * Sends a rank click event with page id 2101 and the spm name of entry i. Nothing is sent when
     * the list is missing or the index is past its end.
     */
    private void uploadRankListClickUT(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44119")) {
            ipChange.ipc$dispatch("44119", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        if (mRankBeanList == null || i >= mRankBeanList.size()) {
            return;
        }
        RankListBean rankListBean = mRankBeanList.get(i);
        RoomParamsBuilder builder = new RoomParamsBuilder();
        addSpmName(builder, rankListBean.title);
        HashMap<String, String> hashMap =
                builder.setRoomid("" + mRoomId)
                        .setLiveid("" + mRoomId).setScreenid("" + mScreenId).build();
        UTEntity entity = UTPageLiveRoom.getInstance().getRankingListClickEntity(
                2101, hashMap);
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(entity);
        }
    }

    /**
     * Set once exposure events have been sent for the current stay in the room. Only
     * setInCurrentRoom(false) clears it, so repeated refreshes do not send them again.
     */
    private boolean mIsExposed = false;

    /**
     * Sends one exposure event per rank entry with page id 2201. It sends only when entries exist,
     * the bar is marked as in the current room, and nothing has been sent since the last exit.
     * mIsExposed is set before the loop. Only the first titles.length (four) entries are reported,
     * so a six-entry list sends four events.
     */
    private void uploadRankListExposedUT() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "44121")) {
            if (mRankBeanList == null || mRankBeanList.size() == 0) {
                return;
            }
            if (!mIsInCurrentRoom) {
                return;
            }
            if (mIsExposed) {
                return;
            }
            mIsExposed = true;
            for (int i = 0; i < mRankBeanList.size(); i++) {
                if (i < titles.length) {
                    RoomParamsBuilder builder = new RoomParamsBuilder();
                    addSpmName(builder, mRankBeanList.get(i).title);
                    HashMap<String, String> params =
                            builder.setRoomid("" + mRoomId)
                                    .setLiveid("" + mRoomId).setScreenid("" + mScreenId).build();
                    UTEntity rankingListExpoesdEntity = UTPageLiveRoom.getInstance().getRankingListExpoesdEntity(
                            2201, params);
                    if (ServiceLocator.getService(IUTService.class) != null) {
                        ServiceLocator.getService(IUTService.class).send(rankingListExpoesdEntity);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("44121", new Object[]{this});
        }
    }

    /**
     * Maps a display title to its spm name by matching it against the four title constants; any
     * other title gets an empty spm name. The choice goes by title, not by position in the list,
     * so an entry titled CURRENT_LIST gets titles[1] wherever it appears.
     */
    private void addSpmName(RoomParamsBuilder builder, String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44122")) {
            ipChange.ipc$dispatch("44122", new Object[]{this, builder, title});
            return;
        }
        String spmName = "";
        switch (title) {
            case HOT_LIST:
                spmName = titles[0];
                break;
            case CURRENT_LIST:
                spmName = titles[1];
                break;
            case WEEK_STAR_LIST:
                spmName = titles[2];
                break;
            case MAN_LIST:
                spmName = titles[3];
                break;
            default:
                spmName = "";
                break;
        }
        builder.setSpm_name(spmName);
    }

    /**
     * Stops the switcher's auto scroll when the bar leaves the window. Nothing in this class
     * restarts it on reattach, so scrolling resumes only when a new text list is set.
     */
    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44125")) {
            ipChange.ipc$dispatch("44125", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        if (mRankListSwitcher != null) {
            mRankListSwitcher.stopAutoScroll();
        }
    }

    /**
     * Gate for exposure tracking, set from outside through setInCurrentRoom.
     */
    private boolean mIsInCurrentRoom = false;

    /**
     * Leaving the room (false) clears mIsExposed, so the first refresh after returning sends
     * exposure events again. Entering does not trigger a refresh itself, so exposure waits for the
     * next updateStatus.
     */
    public void setInCurrentRoom(boolean inCurrentRoom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44130")) {
            ipChange.ipc$dispatch("44130", new Object[]{this, Boolean.valueOf(inCurrentRoom)});
            return;
        }
        LogUtil.d("dev-test", "setInCurrentRoom: " + inCurrentRoom);
        mIsInCurrentRoom = inCurrentRoom;
        if (!inCurrentRoom) {
            mIsExposed = false;
        }
    }

    /**
     * Entry type that gets a live ranking lookup and title-plus-desc text.
     */
    private final String LIVING_RANK_LIST = "4";
    /**
     * API name of the live ranking request sent once per matching entry.
     */
    private final String GET_RANKING = "mtop.youku.laifeng.rec.room.living.rank.get";
}
