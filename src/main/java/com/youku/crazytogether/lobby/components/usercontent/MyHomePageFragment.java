/*
 * Drives the signed-in user's "my" page, which shows coin, follow, fan and history counts, a strip
 * of six followed live rooms, a grid of function entries, and optional make-money, withdraw and
 * red-bag entries. onViewCreated binds the views, wires clicks, builds the grid and starts the
 * make-money request, then fills the six room slots with placeholders. The host then calls
 * initData to fetch followed rooms and the red-bag flag, bindUserInfo to fill the counts, and
 * setFuncs to append server-supplied grid entries. initData's handlers touch views without null
 * checks, so the view must exist first. bindUserInfo and setFuncs check before touching views.
 * Most clicks are reported to the analytics service and then turned into navigation, usually by
 * posting a protocol event on the default EventBus.
 */
package com.youku.crazytogether.lobby.components.usercontent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.activity.GarbetoFeedbackActivity;
import com.youku.crazytogether.lobby.components.usercontent.activity.MyAttentionActivity;
import com.youku.crazytogether.lobby.components.usercontent.activity.MyFansActivity;
import com.youku.crazytogether.lobby.components.usercontent.activity.MyVisitHistoryActivity;
import com.youku.crazytogether.lobby.components.usercontent.bean.MakeMoneyInfoBean;
import com.youku.crazytogether.lobby.components.usercontent.bean.MineUserInfoBean;
import com.youku.crazytogether.lobby.components.usercontent.bean.MyAttention;
import com.youku.crazytogether.lobby.components.usercontent.image.AvatarImageLoader;
import com.youku.crazytogether.lobby.components.usercontent.helper.MakeMoneyHelper;
import com.youku.crazytogether.lobby.components.usercontent.helper.NavigationHelper;
import com.youku.crazytogether.lobby.components.usercontent.helper.RoomListWrapper;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.MtopAPI;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageMy;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.utils.ProtocolUtil;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so a single onClick routes every header button by
 * comparing view ids.
 */
public class MyHomePageFragment extends Fragment implements View.OnClickListener {
	
	// UI
    private TextView coinTv;//我的星币
    private RelativeLayout coinBtn;
    private RelativeLayout makeMoneyBtn;//赚钱
    private TextView makeMoneyTv;
    private RelativeLayout withdrawBtn;//提现
    
    private TextView followCountTv;//我关注的
    private RelativeLayout followBtn;
    private RecyclerView followRoomRv;// 关注房间
    
    private TextView fansCountTv;//我的粉丝
    private RelativeLayout fansBtn;
    
    private ImageView levelIv;//我的等级
    private RelativeLayout levelBtn;
    
    private TextView historyTv;//观看历史
    private RelativeLayout historyBtn;
    
    private GridView mGridView;// 功能网格
    private BaseAdapter mAdapter;// 功能网格 adapter
    /**
     * Grid entries in display order. The built-in entries from buildFuncs come first and any from
     * setFuncs follow. onFuncClick relies on the built-in positions.
     */
    private ArrayList<FuncsModel> funcList = new ArrayList<FuncsModel>();// 功能列表
    
    private RelativeLayout redBagLayout;//红包
    // 赚钱页地址
    private String makeMoneyUrl;

    // data
    private MyAttention[] attentions = new MyAttention[6];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.lf_fragment_lobby_uc_list, container, false);
    }

    @Override
    public void onViewCreated(View itemView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);
        // Views and the adapter are wired first. resetAttentions then fills every slot, so
        // onBindViewHolder never reads a null element of attentions.
        initViews(itemView);
        resetAttentions();
    }
    
    /* 初始化数据
     */
    public void initData(){
    	//关注数据
    	LFMtopHttpHelper.getInstance().doRequest(MtopAPI.MY_ATTENTION_LIST, null, false, new IRemoteBaseListener() {

            // Fills up to six room slots from the "result" array. With 4 rooms, slots 0 to 3 are
            // filled and exposures are sent with points 1 to 4, while slots 4 and 5 become empty
            // placeholders. With 9 rooms, the first six are kept and the rest are dropped.
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                LogUtil.i("MyHomePageFragment", "LF_TAB_MY_ATT onSuccess: " + mtopResponse.getDataJsonObject());
                
                try {
                    JSONObject data = mtopResponse.getDataJsonObject();
                    // If the response has no "result" array, this throws JSONException, which is
                    // caught below and leaves the slots as they were.
                    JSONArray array = data.getJSONArray("result");

                    List<MyAttention> temp = FastJsonTools.deserializeList(array.toString(),MyAttention.class);
                    if (temp != null) {
                        for (int j = 0; j < temp.size(); j++) {
                            // The cap keeps writes inside the fixed six-slot array. Exposure
                            // points are 1-based, so slot j is reported as point j + 1.
                            if (j < 6) {
                                attentions[j] = temp.get(j);
                                reportAttentionExposure(j + 1, attentions[j]);
                            }
                        }
                        // Blanks slots left over from an earlier, longer result, so a shorter list
                        // doesn't keep showing stale rooms. When six or more rooms arrived, this
                        // loop does not run.
                        for (int j = temp.size(); j < attentions.length; j++) {
                            attentions[j] = new MyAttention();
                        }
                    }

                    // The refresh also runs when deserialization returned null, which simply
                    // redraws the current slots.
                    attentionAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                	e.printStackTrace();
                }
            }

            // Failures only log, so the slots keep their placeholders or earlier data.
            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
            	LogUtil.e("MyHomePageFragment", "LF_TAB_MY_ATT onError: " + requestType);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
            	LogUtil.e("MyHomePageFragment", "LF_TAB_MY_ATT onSystemError: " + requestType);
            }
        });
    	
    	// 红包入口是否显示
    	Map<String, String> params = new HashMap<>();
    	// The ext parameter is JSON text built by String.format. A ttid of T gives {"pid":"T"}.
    	params.put("position", "ROOM_BUBBLE");
        params.put("ext", String.format("{\"pid\":\"%s\"}", GarbetoInvoker.channelHelper().getTtid()));

        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.delivery.pop.info.get", params, false, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                // The entry is shown only when data.args is a non-empty array. If the API call
                // fails or there is no "data" object, the layout's visibility is left unchanged.
                if (mtopResponse.isApiSuccess()) {
                    JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    JSONObject data = dataJsonObject.optJSONObject("data");
                    if (data != null) {
                        JSONArray args = data.optJSONArray("args");
                        if (args != null && args.length() > 0) {
                            redBagLayout.setVisibility(View.VISIBLE);
                        } else {
                            redBagLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Errors are ignored, so the red-bag entry keeps whatever visibility it already had.
            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
            }
        });
    }

    /**
     * Binds every view, wires the clicks, builds the grid, sets up the horizontal room strip, and
     * finally requests the make-money info. It runs once per created view, from onViewCreated.
     */
    private void initViews(View itemView) {
        coinTv = (TextView) itemView.findViewById(R.id.coinTv);
        coinBtn = (RelativeLayout) itemView.findViewById(R.id.coinBtn);
        makeMoneyBtn = (RelativeLayout) itemView.findViewById(R.id.makeMoneyBtn);
        makeMoneyTv = (TextView) itemView.findViewById(R.id.makeMoneyTv);
        withdrawBtn = (RelativeLayout) itemView.findViewById(R.id.withdrawBtn);
        
        // The follow row is bound to the fanTv, fanBtn and fanRv ids, while the fans row further
        // down uses the fs ids.
        followCountTv = (TextView) itemView.findViewById(R.id.fanTv);
        followBtn = (RelativeLayout) itemView.findViewById(R.id.fanBtn);
        followRoomRv = (RecyclerView) itemView.findViewById(R.id.fanRv);
        
        fansCountTv = (TextView) itemView.findViewById(R.id.fsTv);
        fansBtn = (RelativeLayout) itemView.findViewById(R.id.fsBtn);
        
        levelIv = (ImageView) itemView.findViewById(R.id.levelIv);
        
        levelBtn = (RelativeLayout) itemView.findViewById(R.id.levelBtn);
        
        historyTv = (TextView) itemView.findViewById(R.id.historyTv);
        historyBtn = (RelativeLayout) itemView.findViewById(R.id.historyBtn);
        mGridView = (GridView) itemView.findViewById(R.id.gv);
        
        redBagLayout = (RelativeLayout) itemView.findViewById(R.id.red_bag_layout);

        // Every header button shares this fragment as listener, and onClick tells them apart by
        // id.
        coinBtn.setOnClickListener(this);
        makeMoneyBtn.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);
        followBtn.setOnClickListener(this);
        fansBtn.setOnClickListener(this);
        levelBtn.setOnClickListener(this);
        historyBtn.setOnClickListener(this);
        redBagLayout.setOnClickListener(this);

        // initGrid needs mGridView, which is found above.
        initGrid();

        // A horizontal linear layout lays the six room avatars out in a single row.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        //设置RecyclerView 的滚动方向
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        followRoomRv.setLayoutManager(llm);

        followRoomRv.setAdapter(attentionAdapter);

        // Started last, once makeMoneyBtn and makeMoneyTv are bound, because the callback writes
        // to both.
        loadMakeMoneyInfo();

    }
    
    /**
     * 刷新关注
     */
    private void resetAttentions(){
    	// Gives every slot a fresh, empty MyAttention. The adapter's item count is fixed at the
    	// array length, so no slot may be null.
    	for(int i=0;i<attentions.length;i++){
    		attentions[i] = new MyAttention();
    	}
    	attentionAdapter.notifyDataSetChanged();
    }

    /**
     * 上报关注房间点击.
     */
    private void reportAttentionClick(int point, MyAttention attention) {
        // point is the 1-based slot position (1 to 6) passed in from onBindViewHolder.
        HashMap<String, String> args = new HashMap<>();
        args.put("roomid", String.valueOf(attention.getRoomId()));
        args.put("uid", String.valueOf(attention.getUid()));
        // Uses event code 2101, the code every click report in this class passes.
        UTEntity entity = UTPageMy.getInstance().getMyFollowRoomEntity(2101, args, point);
        ServiceLocator.getService(IUTService.class).send(entity);
    }

    /**
     * 上报曝光. point: 1 ~ 6
     */
    private void reportAttentionExposure(int point, MyAttention attention) {
        HashMap<String, String> args = new HashMap<>();
        args.put("roomid", String.valueOf(attention.getRoomId()));
        args.put("uid", String.valueOf(attention.getUid()));
        // Uses event code 2201, the code the exposure reports in uploadUT and bindUserInfo also
        // pass.
        UTEntity entity = UTPageMy.getInstance().getMyFollowRoomEntity(2201, args, point);
        ServiceLocator.getService(IUTService.class).send(entity);
    }

    /**
     * Shows one avatar per slot of attentions. Empty placeholder slots have no face URL and show
     * the default avatar.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> attentionAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        	// Inflated without a parent, so the item's root layout params from XML are not applied
        	// by the inflater.
        	View _view = View.inflate(getContext(), R.layout.lf_item_uc_att, null);
            return new AttentionViewHolder(_view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        	LogUtil.i("MyHomePageFragment", "mAttAdapter onBindViewHolder");
        	
            AttentionViewHolder h = (AttentionViewHolder) holder;
            // Reads the slot directly and relies on resetAttentions and initData never leaving a
            // null element.
            String imageUrl = attentions[position].getFaceUrl();
            long roomId = attentions[position].getRoomId();

            if (!TextUtils.isEmpty(imageUrl)) {
                AvatarImageLoader.getInstance().displayImage(imageUrl, h.coverImage, R.drawable.lf_bg_user_pager_avatar_default);
            } else {
                h.coverImage.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
            }

            // A new listener is set on every bind and captures the position. At click time it
            // reads the slot again, so data refreshed since the bind is the data used.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportAttentionClick(position + 1, attentions[position]);
                    openAttentionRoom(attentions[position]);
                }
            });
        }



        @Override
        public int getItemCount() {
            // Always six items, whether or not the slots hold real rooms.
            return attentions.length;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }

    };

    /**
     * 赚钱入口信息回调
     */
    private MakeMoneyHelper.MakeMoneyCallback makeMoneyCallback = new MakeMoneyHelper.MakeMoneyCallback() {
        @Override
        public void onCompleted(String result) {
            // A null parse result leaves the button, its text and makeMoneyUrl unchanged.
            final MakeMoneyInfoBean makeMoneyInfo = MakeMoneyHelper.parseMakeMoneyInfo(result);
            if (makeMoneyInfo == null)
                return;
            // The URL is stored before the activity check, so openMakeMoney can use it even when
            // the UI update below is skipped.
            makeMoneyUrl = makeMoneyInfo.url;
            Activity activity = getActivity();
            // The view update is skipped when the fragment is detached or its activity is
            // finishing.
            if (activity == null || activity.isFinishing())
                return;
            // View changes are posted with runOnUiThread so they run on the main thread, whatever
            // thread delivered the callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (makeMoneyInfo.visible) {
                        makeMoneyBtn.setVisibility(View.VISIBLE);
                        showMakeMoneyInfo(makeMoneyInfo);
                    } else {
                        makeMoneyBtn.setVisibility(View.GONE);
                    }
                }
            });
            LogUtil.i("MyHomePageFragment", "getMakeMoneyInfo: success");
        }

        @Override
        public void onException(String msg) {
            // Only logs. The make-money button keeps its current visibility.
            LogUtil.i("MyHomePageFragment", "getMakeMoneyInfo: error " + msg);
        }
    };

    /**
     * 打开关注的直播间
     */
    private void openAttentionRoom(MyAttention attention) {
        // Opens the room only when its id is positive, so empty placeholder slots do nothing when
        // tapped.
        if (attention == null)
            return;
        if (attention.roomId > 0) {
            String protocol = "lf://room/" + attention.roomId + "?rt=" + attention.getRoomType() + "&" + LinkConstants.SOURCE_KEY + "=mine_follow_photo";
            // The stream list is attached only when it is non-empty, is not the literal "[]", and
            // a definition is set.
            if (!TextUtils.isEmpty(attention.url_list) && !attention.url_list.equals("[]")
                    && attention.definition != 0) {
                // The replacement "\\$" inserts a literal $, so "a&b" becomes "a$b". The list's
                // own & characters therefore don't split the protocol's query parameters.
                String _url_list = attention.url_list.replaceAll("&", "\\$");
                protocol = protocol + "&" + LinkConstants.KEY_URL_LIST + "=" + _url_list + "&" + LinkConstants.PARAM_DEFINITION + "=" + attention.definition;
                // This event also carries the whole followed list, wrapped by RoomListWrapper,
                // together with the value 4.
                AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(getContext(), protocol, RoomListWrapper.wrap(attentions), 4);
                // In this branch the new-style link is attached only when the new protocol is
                // enabled. The branch below attaches it unconditionally.
                if (ProtocolUtil.isNewProtocolEnabled()) {
                    event.newProtocalStr = attention.newLinkUrl;
                }
                EventBus.getDefault().post(event);
            } else {
                AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(getContext(), protocol);
                event.newProtocalStr = attention.newLinkUrl;
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch works by comparing the clicked view's id with the id of each bound button, so
        // onClick needs initViews to have run.
        if (v.getId() == followBtn.getId()) {
            openAttentionList();

        } else if (v.getId() == fansBtn.getId()) {
            openFans();

        } else if (v.getId() == levelBtn.getId()) {
            openLevel();

        } else if (v.getId() == historyBtn.getId()) {
            openHistory();

        } else if (v.getId() == coinBtn.getId()) {
            openWallet();

        } else if (v.getId() == withdrawBtn.getId()) {//变现
            onWithdrawClick();
     
        } else if (v.getId() == makeMoneyBtn.getId()) {//赚钱
            openMakeMoney();
        } else if (v.getId() == redBagLayout.getId()) {
            openWithdrawPage();
        }
    }
    
    /**
     * 变现
     */
    private void onWithdrawClick() {
        // The income click is reported before navigating to the withdraw screen.
        reportIncome();
        NavigationHelper.openWithdraw(getActivity());
    }
    
    /**
     * 赚钱
     */
    private void openMakeMoney() {
        // Opens the make-money page in a Weex container, using makeMoneyUrl both as the Weex url
        // and as the h5 url. Until the make-money callback has stored a URL, both values are null.
        Map bundle = new HashMap(16);
        bundle.put("url", makeMoneyUrl);
        bundle.put("h5", makeMoneyUrl);
        bundle.put("isHideTitle", "true");
        bundle.put("isTransparentBackground", String.valueOf(true));
        AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", bundle);
        EventBus.getDefault().post(event);
    }

    // 红包提现页
    private void openWithdrawPage() {
        // Opens a fixed windvane page through the Garbeto navigator instead of posting an EventBus
        // event.
        GarbetoInvoker.nav().from(getContext()).toUri("garbeto://windvane?url=https://zone.example/act/tixian&naviBarHidden=1");
    }

    /**
     * 功能列表
     */

    public void setFuncs(ArrayList<FuncsModel> funcs) {
        // Rebuilds the list: built-ins first, then the server entries, so calling it again never
        // duplicates entries.
        funcList.clear();
        buildFuncs();
        if (funcs != null && funcs.size() > 0) {
            LogUtil.d("MyHomeFuncs", funcs.toString());
            funcList.addAll(funcs);
        }
        // mAdapter is null until initGrid has run, so the list can be set before the view exists.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();

        // Sends an exposure for every entry that has an ext string. ext is JSON with pagename,
        // spmb, spmc and spmd, plus an optional args value that is itself parsed as a JSON object.
        for (FuncsModel item : funcList) {
            try {
                if (!TextUtils.isEmpty(item.ext)) {
                    // A malformed ext makes getMapForJson return null. The resulting exception is
                    // caught below, so one bad entry does not stop the loop.
                    Map<String, String> ext = getMapForJson(item.ext);

                    String pagename = ext.get("pagename");
                    String spmb = ext.get("spmb");
                    String spmc = ext.get("spmc");
                    String spmd = ext.get("spmd");
                    String argString = ext.get("args");
                    Map<String, String> args = null;
                    if (!TextUtils.isEmpty(argString))
                        args = getMapForJson(argString);

                    GarbetoInvoker.analytics().track4Exposure(pagename, spmb, spmc, spmd, args);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void initGrid() {
        // Fills the built-ins only when the list is empty, so entries already set by setFuncs
        // before the view existed are kept.
        if (funcList.isEmpty())
            buildFuncs();
        mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return funcList.size();
            }

            @Override
            public Object getItem(int position) {
                return funcList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh item view is inflated on every call, and convertView is not reused.
                View view = View.inflate(getContext(), R.layout.lf_item_uc_bottom, null);
                TextView tv = (TextView) view.findViewById(R.id.tv);
                ImageView iv = (ImageView) view.findViewById(R.id.iv);

                FuncsModel model = funcList.get(position);
                tv.setText(model.name);
                // A local drawable id takes priority over a remote image URL. With neither, the
                // icon stays empty.
                if (model.imgId != 0) {
                    iv.setImageResource(model.imgId);
                } else if (!TextUtils.isEmpty(model.img)) {
                    ImageLoader.getInstance().displayImage(model.img, iv);
                }
                return view;
            }
        };
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FuncsModel model = funcList.get(position);
                // weexURL takes priority over weexUrl. An entry that has either one opens in Weex,
                // and any other entry falls back to the native action for its grid position.
                String weexUrl = !TextUtils.isEmpty(model.weexURL) ? model.weexURL : model.weexUrl;
                if (!NumberUtil.isEmpty(weexUrl))
                    openWeex(weexUrl, model.h5);
                else
                    onFuncClick(position);

                // Click tracking reads the same ext fields as the exposure tracking in setFuncs.
                try {
                    if (!TextUtils.isEmpty(model.ext)) {
                        Map<String, String> ext = getMapForJson(model.ext);

                        String pagename = ext.get("pagename");
                        String spmb = ext.get("spmb");
                        String spmc = ext.get("spmc");
                        String spmd = ext.get("spmd");
                        String argString = ext.get("args");
                        Map<String, String> args = null;
                        if (!TextUtils.isEmpty(argString))
                            args = getMapForJson(argString);

                        GarbetoInvoker.analytics().track4Click(pagename, spmb, spmc, spmd, args);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Flattens the top-level keys of a JSON object into strings, using JSONObject.getString
     * coercion. {"a":1,"b":"x"} becomes {a=1, b=x}. Any parse failure returns null.
     */
    private Map<String, String> getMapForJson(String jsonStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIter = jsonObject.keys();
            Map<String, String> valueMap = new HashMap<String, String>();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                valueMap.put(key, jsonObject.getString(key));
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void loadMakeMoneyInfo() {
        HashMap<String, String> extras = new HashMap<>();
        // Sends an empty extras map. The result arrives later through makeMoneyCallback.
        MakeMoneyHelper.requestMakeMoneyInfo(extras, makeMoneyCallback);
    }

    private void showMakeMoneyInfo(MakeMoneyInfoBean makeMoneyInfo) {
        // Concatenates the text segments in order and skips null segments. The combined text
        // replaces makeMoneyTv's current text.
        SpannableStringBuilder description = new SpannableStringBuilder();
        for (MakeMoneyInfoBean.Content text : makeMoneyInfo.text) {
            if (text != null) {
                SpannableStringBuilder segment = new SpannableStringBuilder(text.text);
                // Each segment is colored with its own color string. A segment whose color is
                // missing or unknown is shown uncolored. For example, segments ("赚",
                // "#FF0000") and ("钱", "#0000FF") are shown as "赚钱" in red then blue.
                if (!TextUtils.isEmpty(text.color)) {
                    try {
                        segment.setSpan(new ForegroundColorSpan(Color.parseColor(text.color)), 0, text.text.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IllegalArgumentException e) {
                        LogUtil.e("MyHomePageFragment", "showMakeMoneyInfo: bad color " + text.color);
                    }
                }
                description.append(segment);
            }
        }
        makeMoneyTv.setText(description);
    }

    /**
     * 打开Weex页
     */
    private void openWeex(String url, String h5) {
        // The h5 value is passed under "h5Url", with the title hidden, a transparent background
        // and an alpha transition.
        Map bundle = new HashMap();
        bundle.put("url", url);
        bundle.put("h5Url", h5);
        bundle.put("isHideTitle", "true");
        bundle.put("isTransparentBackground", "true");
        bundle.put("transitionType", "alpha");
        AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", bundle);
        EventBus.getDefault().post(event);
    }

    /**
     * 原生页跳转
     */
    private void onFuncClick(int position) {
        // Positions 0 to 3 follow the order in which buildFuncs adds the built-in entries:
        // recharge, ranking, feedback, then the optional bug feedback. Any other position does
        // nothing.
        switch (position) {
            case 0:
                openRecharge();
                break;
            case 1:
                openRanking();
                break;
            case 2:
                openFeedbackPage();
                break;
            case 3:
                openFeedback();
                break;
            default:
                break;
        }
    }

    private void openFeedback() {
        // Starts the feedback activity directly, without posting an event.
        startActivity(new Intent(getContext(), GarbetoFeedbackActivity.class));
    }

    private void openFeedbackPage() {
        // Reports the click, then navigates.
        HashMap<String, String> params = new HashMap<>();
        UTEntity entity = UTPageMy.getInstance().getMyFeedbackEntity(2101, params);
        ServiceLocator.getService(IUTService.class).send(entity);

        NavigationHelper.openFeedback(getActivity());
    }

    private void openRanking() {
        HashMap<String, String> params = new HashMap<>();
        UTEntity entity = UTPageMy.getInstance().getMyRankingEntity(2101, params);
        ServiceLocator.getService(IUTService.class).send(entity);

        // The ranking page URL is built from the configured prefix and host. WeexBundleManager
        // supplies a Weex url and title for it when one is registered.
        String h5 = UrlConfig.URL_PREFIX + UrlConfig.URL_HOST + "/m/active/rank";
        String weexUrl = WeexBundleManager.getInstance().getWeexUrl(h5);
        String title = WeexBundleManager.getInstance().getWeexTitle(h5);

        Map<String, String> bundle = new HashMap<>();
        // Without a Weex url, the page opens in a webview with the user id as the anchor
        // parameter. Otherwise it opens in Weex, with the h5 URL as fallback and the registered
        // title.
        if (Utils.isNull(weexUrl)) {
            bundle.put("url", h5 + "?anchor=" + UserInfo.getInstance().getUserInfo().getId());
            AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(getActivity(),
                    "lf://webview", bundle);
            EventBus.getDefault().post(event);
        } else {
            bundle.put("url", weexUrl + "?anchor=" + UserInfo.getInstance().getUserInfo().getId());
            bundle.put("h5", h5);
            bundle.put("title", title);
            AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(getActivity(), "lf://weex",
                    bundle);
            EventBus.getDefault().post(event);
        }
    }

    private void openRecharge() {
        HashMap<String, String> params = new HashMap<>();
        UTEntity entity = UTPageMy.getInstance().getMyRechargeEntity(2101, params);
        ServiceLocator.getService(IUTService.class).send(entity);

        AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(getContext(), "lf://dorecharge");
        EventBus.getDefault().post(event);
    }

    private void buildFuncs() {
        // The order here fixes the grid positions that onFuncClick switches on.
        funcList.add(new FuncsModel("", "我要充值", "", R.drawable.lf_ic_uc_recharge, ""));
        funcList.add(new FuncsModel("", "粉丝榜", "", R.drawable.lf_ic_uc_ranklist, ""));
        funcList.add(new FuncsModel("", "问题反馈", "", R.drawable.lf_ic_uc_feedback, ""));
        // A remote switch that defaults to "on". Any other value hides the bug-feedback entry.
        String bugFeedback = GarbetoInvoker.remoteConfig().getString("android_garbeto_page_my_feedback",
                "show_bug_feedback", "on");
        if ("on".equals(bugFeedback)) {
            funcList.add(new FuncsModel("", "Bug反馈", "", R.drawable.lf_ic_feedback, ""));
        }
    }

    public void bindUserInfo(MineUserInfoBean userInfoBean) {
        // A null bean leaves every view unchanged.
        if (userInfoBean == null) {
            return;
        }

        int fanAuth = userInfoBean.getFanAuth();
        long follows = userInfoBean.getFollows();
        long fans = userInfoBean.getFans();
        long historyView = userInfoBean.getHistoryView();
        long like = userInfoBean.getLike();
        long coins = userInfoBean.getCoins();

        int isAnchor = userInfoBean.getIsAnchor();

        // Each view is null-checked because this method can be called before onViewCreated has
        // bound the views.
        if (coinTv != null)
            coinTv.setText(NumberUtil.valueOf(coins));
        if (followCountTv != null)
            followCountTv.setText(NumberUtil.valueOf(follows));
        if (fansCountTv != null)
            fansCountTv.setText(NumberUtil.valueOf(fans));
        if (historyTv != null)
            historyTv.setText(NumberUtil.valueOf(historyView));

        // The level badge is updated only for anchors. For other users, levelIv keeps its current
        // state.
        if (isAnchor == 1) {
            int anchorLevel = userInfoBean.getAl();
            if (levelIv != null) {
                // A level of 0 or less, or a level with no bitmap, hides the badge.
                if (anchorLevel > 0) {
                    Bitmap curLevel = LevelStatic.getInstance().getAnchorLevelById(NumberUtil.valueOf(anchorLevel));
                    if (curLevel != null) {
                        levelIv.setVisibility(View.VISIBLE);
                        levelIv.setImageBitmap(curLevel);
                    } else {
                        levelIv.setVisibility(View.GONE);
                    }
                } else {
                    levelIv.setVisibility(View.GONE);
                }
            }
        }
        
        if(withdrawBtn == null) {
            return;
        }
        // Each call that shows the withdraw button also sends an income exposure carrying the user
        // id.
        if (isProfitShown()) {
            withdrawBtn.setVisibility(View.VISIBLE);
            HashMap<String, String> params = new HashMap<>();
            params.put("user-id", UserInfo.getInstance().getUserInfo().getId());
            UTEntity entity = UTPageMy.getInstance().getIncomeEntity(2201, params);
            ServiceLocator.getService(IUTService.class).send(entity);
        } else {
            withdrawBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the remote "show" switch and returns true only when it parses to the integer 1. "1"
     * and "01" give true, while "", "true" and "2" give false, because parse failures are
     * swallowed.
     */
    public static boolean isProfitShown() {
        boolean ret = false;
        String profit = OrangeConfig.getInstance().getConfig("android_garbeto_page_my_profit", "show", "");
        try {
            int i = Integer.parseInt(profit);
            if (i == 1) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    private void openLevel() {
        // Reports the level click, then navigates.
        HashMap<String, String> params = new HashMap<>();
        UTEntity entity = UTPageMy.getInstance().getMyLevelEntity(2101, params);
        ServiceLocator.getService(IUTService.class).send(entity);

        NavigationHelper.openLevel(getActivity());
    }

    private void openHistory() {
        // Reports the history click, then launches the history screen.
        HashMap<String, String> params = new HashMap<>();
        UTEntity entity = UTPageMy.getInstance().getMyHistoryEntity(2101, params);
        ServiceLocator.getService(IUTService.class).send(entity);

        MyVisitHistoryActivity.launch(getActivity());
    }
    
    private void openFans() {
        HashMap<String, String> params = new HashMap<>();
        UTEntity entity = UTPageMy.getInstance().getMyFansEntity(2101, params);
        ServiceLocator.getService(IUTService.class).send(entity);

        // The fans screen receives the current user's id, parsed to a long.
        MyFansActivity.start(getActivity(),
                NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId()));
    }

    private void openWallet() {
        reportWallet();
        NavigationHelper.openWallet(getActivity());
    }

    private void openAttentionList() {
        HashMap<String, String> params = new HashMap<>();
        // Reports the follow click, then opens the list of followed users for the current user's
        // id.
        UTEntity entity = UTPageMy.getInstance().getMyFollowButttonEntity(2101, params);
        ServiceLocator.getService(IUTService.class).send(entity);

        MyAttentionActivity.launch(getActivity(),
                NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId()));
    }
    
    private void reportIncome() {
        Map<String, String> params = new HashMap<>();
        // The click report carries the user id under "user-id".
        params.put("user-id", UserInfo.getInstance().getUserInfo().getId());
        UTEntity entity = UTPageMy.getInstance().getIncomeEntity(2101, params);
        ServiceLocator.getService(IUTService.class).send(entity);
    }

    private void reportWallet() {
        HashMap<String, String> params = new HashMap<>();
        UTEntity entity = UTPageMy.getInstance().getMyWalletEntity(2101, params);
        ServiceLocator.getService(IUTService.class).send(entity);
    }
    
    public void uploadUT() {
        // A single empty params map is shared by all nine exposure entities built below.
        HashMap<String, String> params = new HashMap<>();

        // 曝光
        UTEntity followButtonExposureEntity = UTPageMy.getInstance().getMyFollowButttonEntity(2201,
                params);
        UTEntity fansButtonExposureEntity = UTPageMy.getInstance().getMyFansEntity(2201,
                params);
        UTEntity levelButtonExposureEntity = UTPageMy.getInstance().getMyLevelEntity(2201,
                params);
        UTEntity historyButtonExposureEntity = UTPageMy.getInstance().getMyHistoryEntity(2201,
                params);

        UTEntity rechargeButtonExposureEntity = UTPageMy.getInstance().getMyRechargeEntity(
                2201, params);
        UTEntity rankingButtonExposureEntity = UTPageMy.getInstance().getMyRankingEntity(2201,
                params);
        UTEntity vipButtonExposureEntity = UTPageMy.getInstance().getMyVIPEntity(2201, params);
        UTEntity taskButtonExposureEntity = UTPageMy.getInstance().getMyTaskEntity(2201,
                params);
        UTEntity feedbackButtonExposureEntity = UTPageMy.getInstance().getMyFeedbackEntity(
                2201, params);

        // The exposures are sent in a fixed order, one send per entity.
        ServiceLocator.getService(IUTService.class).send(followButtonExposureEntity);
        ServiceLocator.getService(IUTService.class).send(fansButtonExposureEntity);
        ServiceLocator.getService(IUTService.class).send(levelButtonExposureEntity);
        ServiceLocator.getService(IUTService.class).send(historyButtonExposureEntity);

        ServiceLocator.getService(IUTService.class).send(rechargeButtonExposureEntity);
        ServiceLocator.getService(IUTService.class).send(rankingButtonExposureEntity);
        ServiceLocator.getService(IUTService.class).send(vipButtonExposureEntity);
        ServiceLocator.getService(IUTService.class).send(taskButtonExposureEntity);
        ServiceLocator.getService(IUTService.class).send(feedbackButtonExposureEntity);
    }

    /**
     * Holds the cover image of one room slot in the horizontal strip.
     */
    private class AttentionViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;

        public AttentionViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_public_cover);
        }
    }

}
