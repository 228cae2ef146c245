/*
 * Shows a page where the user picks up to three impression tags for an anchor, or for themselves
 * when the intent's "aid" equals the current user ID, and saves them. onCreate builds the header
 * and views, then loadPageInfo fetches the tag page; on success updateUI fills three
 * TagFlowLayouts: public tags (pts), the user's current tags (uts, tracked in mList) and the
 * selectable tags (tts). Taps on the selectable flow change selectedInfos through the adapter
 * callbacks, and onTagClick mirrors each change into mList, redraws the user's tag row and toggles
 * the save button. submitTags sends the selected ids as one comma-separated string, posts EventBus
 * events on success and closes the page.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.crazytogether.app.modules.tracker.AnchorImpressionTracker;
import com.youku.crazytogether.app.modules.user.model.event.UserDataEvent;
import com.youku.crazytogether.app.modules.user.event.UserEvents;
import com.youku.crazytogether.app.modules.user.model.AnchorImpressionInfo;
import com.youku.crazytogether.app.modules.user.model.AnchorImpressionPageInfo;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.live.laifengcontainer.wkit.component.pk.rc.RCRelativeLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AnchorImpressionActivity extends Activity {
    /**
     * Each method in this class and in its anonymous listeners checks its own $ipChange first:
     * when AndroidInstantRuntime.support returns true for the method's key, the arguments go to
     * ipc$dispatch and the rest of the body is skipped.
     */
    private static transient IpChange $ipChange;
    private TextView mTitle;
    private String anchorId;
    /**
     * Stays false unless anchorId is non-empty and equals the current user ID; it chooses the self
     * or anchor texts, the event type posted after saving, and whether anchor tag markers can
     * show.
     */
    private boolean mIsSelf = false;
    private TextView saveButton;
    private ImageView closeButton;
    private TextView myImpressionText;
    /**
     * Starts true so that the first setSaveEnabled(false) in initActionBar is not skipped by that
     * method's equality guard; submitTags does nothing while this is false.
     */
    private boolean saveEnabled = true;
    private TextView titleText;
    private MultiStateView mMultiStateView;
    private Context mContext;

    private TagFlowLayout tagFlow;
    private TagFlowLayout publicTagFlow;
    private TagFlowLayout myTagFlow;
    private LayoutInflater mInflater;
    private TagAdapter<AnchorImpressionInfo> tagAdapter;

    private View cancelArea;

    private AnchorImpressionPageInfo pageInfo;
    /**
     * The user's tags as received from the server, kept apart from the placeholder swap in
     * updateUI; matched by id to preselect tags and to take the user's own earlier vote out of
     * displayed counts.
     */
    private List<AnchorImpressionInfo> existingTags = new ArrayList<>();

    /**
     * Filled by the adapter's setSelected callback while tagFlow binds, then handed to
     * setSelectedList as the initial selection.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Tags currently selected in tagFlow, added in onSelected and removed in unSelected; its size
     * drives the three-tag limit, the save button state and the ids sent by submitTags.
     */
    private Set<AnchorImpressionInfo> selectedInfos = new HashSet<>();
    /**
     * Size of selectedInfos after the previous accepted tap; onTagClick compares the new size with
     * it to tell an added tag from a removed one.
     */
    private int lastSelectedCount;
    /**
     * The user's tag list shown in myTagFlow and carried by the save events; updateUI points it at
     * the server's uts list.
     */
    private List<AnchorImpressionInfo> mList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "15474")) {
            $ipChange.ipc$dispatch("15474", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // 去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        StatusBarUtils.setTranslucent(this, false, false);
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);

        setContentView(R.layout.lf_activity_anchor_impression);

        mContext = this;
        mInflater = LayoutInflater.from(this);

        // May be null or empty; mIsSelf handles that, and the value is passed unchanged as the
        // anchorId request parameter.
        anchorId = getIntent().getStringExtra("aid");

        // The isEmpty check comes first so equals is never called on a null id; a missing "aid"
        // therefore always means the anchor view, not the self view.
        mIsSelf = TextUtils.isEmpty(anchorId) ? false : anchorId.equals(UserInfo.getInstance().getUserID());

        // mIsSelf must be set before these two calls because both pick texts from it, and
        // loadPageInfo runs last because its callbacks use mMultiStateView and the tag flows that
        // initView looks up.
        initActionBar();
        initView();

        loadPageInfo();
    }

    /**
     * Any failure path (system error, error, null response, API failure or missing data) puts
     * mMultiStateView in the error state; the retry button set up in initView calls this method
     * again.
     */
    private void loadPageInfo() {
        if (AndroidInstantRuntime.support($ipChange, "15475")) {
            $ipChange.ipc$dispatch("15475", new Object[]{this});
            return;
        }
        final Map<String, String> opt = new HashMap<>();
        opt.put("anchorId", anchorId);

        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.anchor.tag.get", opt, false, new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                if(AndroidInstantRuntime.support($ipChange,"15696")){
                    $ipChange.ipc$dispatch("15696",new Object[]{this,new Integer(requestType),mtopResponse,context});
                    return;
                }
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                if(AndroidInstantRuntime.support($ipChange,"15702")){
                    $ipChange.ipc$dispatch("15702",new Object[]{this,new Integer(requestType),mtopResponse,baseOutDo,context});
                    return;
                }
                if (mtopResponse == null || !mtopResponse.isApiSuccess() || mtopResponse.getDataJsonObject() == null) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                } else {
                    // pts, uts, tts and ats of the parsed page are read by updateUI and the
                    // binders; tts is indexed by tag position in every tagFlow callback.
                    pageInfo = FastJsonTools.deserialize(mtopResponse.getDataJsonObject().toString(), AnchorImpressionPageInfo.class);
                    updateUI();
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                if(AndroidInstantRuntime.support($ipChange,"15706")){
                    $ipChange.ipc$dispatch("15706",new Object[]{this,new Integer(requestType),mtopResponse,context});
                    return;
                }
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        });
    }

    private void updateUI() {
        if(AndroidInstantRuntime.support($ipChange,"15478")){
            $ipChange.ipc$dispatch("15478",new Object[]{this});
            return;
        }
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        LogUtil.d("AnchorImpressionActivity","touch ViewState.CONTENT");
        // A null uts is replaced with an empty list so addAll and the size checks below never see
        // null.
        if (pageInfo.uts == null) {
            pageInfo.uts = new ArrayList<>();
        }
        // Copied before uts may be replaced by a placeholder, so existingTags holds only real
        // tags.
        existingTags.addAll(pageInfo.uts);
        // mList keeps this original list even when the next block swaps pageInfo.uts for a
        // placeholder list, so mList stays empty and bindSelectedTags falls back to showing the
        // placeholder.
        mList = pageInfo.uts;

        // The placeholder gets id -1; bindSelectedTags treats a single entry with a negative id as
        // zero tags, and its row adapter greys it by matching these two texts.
        if (isEmptyList(pageInfo.uts)) {
            AnchorImpressionInfo info = new AnchorImpressionInfo();
            if (mIsSelf) {
                info.name = "还没给自己打标签~";
            } else {
                info.name = "快来评价主播吧~";
            }
            info.id = -1;
            ArrayList<AnchorImpressionInfo> list = new ArrayList<>();
            list.add(info);
            pageInfo.uts = list;

        }
        // The public placeholder uses id -2 and is greyed in bindPublicTags by matching its text.
        if (isEmptyList(pageInfo.pts)) {
            AnchorImpressionInfo info = new AnchorImpressionInfo();
            info.name = "投票进行时~";
            info.id = -2;
            ArrayList<AnchorImpressionInfo> ptsList = new ArrayList<>();
            ptsList.add(info);
            pageInfo.pts = ptsList;
        }

        // bindTagFlow runs last and lastSelectedCount is taken afterwards, so tags preselected
        // from existingTags form the baseline and the first tap is compared against them.
        bindPublicTags();
        bindSelectedTags();
        bindTagFlow();

        lastSelectedCount = selectedInfos.size();
    }

    private void initView() {
        if(AndroidInstantRuntime.support($ipChange,"15479")){
            $ipChange.ipc$dispatch("15479",new Object[]{this});
            return;
        }

        RCRelativeLayout pageLayout = (RCRelativeLayout) findViewById(R.id.lf_impression_page_layout);
        ViewGroup.LayoutParams layoutParameters = pageLayout.getLayoutParams();
        // The page takes 80% of the real screen height, truncated to int; for a real height of
        // 2400 px it is 1920 px.
        layoutParameters.height = (int) (UIUtil.getScreenRealHeight(this) * 0.8F);
        pageLayout.setLayoutParams(layoutParameters);

        TUrlImageView topBg = (TUrlImageView) findViewById(R.id.lf_impression_top_bg_image);
        topBg.setImageUrl("https://images.example/image/DC878493818E44A1B9A164C8E08B004C");
        int screenWidth = UIUtil.getScreenWidth(this);
        // Keeps a 196:375 height-to-width ratio; a 1080 px wide screen gives 1080 * 196 / 375 =
        // 564 px after integer division.
        int height = screenWidth * 196 / 375;
        topBg.setLayoutParams(new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, height));

        mMultiStateView = (MultiStateView) findViewById(R.id.lf_impression_id_multiStateView);
        myImpressionText = (TextView) findViewById(R.id.lf_id_my_impression_text);

        TUrlImageView  pubilcBg = (TUrlImageView) findViewById(R.id.lf_impression_punlic_bg);
        pubilcBg.setImageUrl("https://images.example/image/875D584D563E4FD99FA149BF2187F71B");

        TUrlImageView anchorBg = (TUrlImageView) findViewById(R.id.lf_impression_anchor_bg);
        anchorBg.setImageUrl("https://images.example/image/924D149E0C8242FAAAC8A581BA879690");

        titleText = (TextView) findViewById(R.id.lf_impression_title_textview);

        // These titles have no count yet; bindSelectedTags rewrites titleText with a "(n/3)"
        // suffix once data arrives.
        if (mIsSelf) {
            titleText.setText("为自己添加印象标签");
            myImpressionText.setText("自评印象");
        } else {
            myImpressionText.setText("我的印象");
            titleText.setText("请选择对主播的印象");

        }
        publicTagFlow = (TagFlowLayout) findViewById(R.id.lf_id_display_public_impression);
        myTagFlow = (TagFlowLayout) findViewById(R.id.lf_id_display_my_impression);

        tagFlow = (TagFlowLayout) findViewById(R.id.lf_id_flow_layout);
        // The same limit of three is enforced in isSelectionFull and shown as "/3" in the title.
        tagFlow.setMaxSelectCount(3);

        FrameLayout emptyLayout = (FrameLayout)findViewById(R.id.empty_id);
        Button reloadButton = (Button) emptyLayout.findViewById(R.id.buttonLoadEmpty);
        UIUtil.setDefaultRetryView(emptyLayout);
        // The retry button inside empty_id reruns the whole page request.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View view) {
                if(AndroidInstantRuntime.support($ipChange,"15620")){
                    $ipChange.ipc$dispatch("15620",new Object[]{this,view});
                    return;
                }
                loadPageInfo();
            }
        });
    }

    private void initActionBar() {
        if(AndroidInstantRuntime.support($ipChange,"15486")){
            $ipChange.ipc$dispatch("15486",new Object[]{this});
            return;
        }

        cancelArea = findViewById(R.id.lf_impression_cancel_area);
        mTitle = (TextView) findViewById(R.id.lf_impression_title);
        closeButton = (ImageView) findViewById(R.id.lf_impression_title_close);

        // Both the cancel area and the close button only call finish, so they share the exit
        // animation set in the finish override.
        cancelArea.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View view) {
                if(AndroidInstantRuntime.support($ipChange,"15612")){
                    $ipChange.ipc$dispatch("15612",new Object[]{this,view});
                    return;
                }
                finish();

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View view) {
                if(AndroidInstantRuntime.support($ipChange,"15626")){
                    $ipChange.ipc$dispatch("15626",new Object[]{this,view});
                    return;
                }
                finish();
            }
        });

        saveButton = (TextView) findViewById(R.id.lf_impression_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View view) {
                if(AndroidInstantRuntime.support($ipChange,"15744")){
                    $ipChange.ipc$dispatch("15744",new Object[]{this,view});
                    return;
                }
                // Taps while saving is disabled are ignored inside submitTags.
                submitTags();
            }
        });

        if (mIsSelf) {
            mTitle.setText("我的印象");
        } else {
            mTitle.setText("主播印象");
        }

        // Save starts disabled at half alpha; onTagClick enables it once at least one tag is
        // selected.
        setSaveEnabled(false);


    }

    private void submitTags() {
        if(AndroidInstantRuntime.support($ipChange,"15489")){
            $ipChange.ipc$dispatch("15489",new Object[]{this});
            return;
        }
        // Guards against submitting with nothing selected, since save is only enabled when
        // selectedInfos is non-empty.
        if (!saveEnabled) {
            return;
        }

        // Joins the selected ids with commas and drops the trailing one: ids 3 and 7 build "3,7,"
        // and become "3,7". The order follows HashSet iteration, not tap order.
        StringBuilder builder = new StringBuilder();
        for (AnchorImpressionInfo info : selectedInfos) {
            builder.append(info.id);
            builder.append(",");
        }
        if(builder.length() > 0){
            builder.deleteCharAt(builder.length() - 1);
        }

        //点击统计
        AnchorImpressionTracker.getsInstance().trackImpressionCommitClick(builder.toString(), anchorId);

        Map<String, String> opt = new HashMap<>();
        opt.put("anchorId", anchorId);
        opt.put("tags", builder.toString());

        // Sends anchorId and the joined ids; the responses below only show toasts or close the
        // page, leaving selections untouched.
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.anchor.tag.tag", opt, false, new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                if(AndroidInstantRuntime.support($ipChange,"15393")){
                    $ipChange.ipc$dispatch("15393",new Object[]{this,new Integer(requestType),mtopResponse,context});
                    return;
                }
                // A null response gets a generic toast; otherwise the server's ret message is
                // shown.
                if (mtopResponse == null) {
                    ToastUtil.showCenterToast(mContext, "请求异常~");
                    return;
                }
                ToastUtil.showCenterToast(mContext, mtopResponse.getRetMsg());
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                if(AndroidInstantRuntime.support($ipChange,"15398")){
                    $ipChange.ipc$dispatch("15398",new Object[]{this,new Integer(requestType),mtopResponse,baseOutDo,context});
                    return;
                }
                if (mtopResponse == null) {
                    ToastUtil.showCenterToast(mContext, "请求异常~");
                    return;
                }

                // On API success the page posts an event chosen by mIsSelf carrying mList, posts
                // the raw data JSON when present, and closes; on API failure it shows the ret
                // message and stays open so the user can save again.
                if (mtopResponse.isApiSuccess()) {
                    ToastUtil.showCenterToast(mContext, "保存成功");

                    if (mIsSelf) {
                        EventBus.getDefault().post(new UserEvents.MyImpressionSavedEvent(mList));
                    } else {
                        EventBus.getDefault().post(new UserEvents.AnchorImpressionEvent(mList));
                    }

                    if(null != mtopResponse.getDataJsonObject()){
                        EventBus.getDefault().post(new UserDataEvent(mtopResponse.getDataJsonObject().toString()));
                    }
                    finish();

                } else {
                    ToastUtil.showCenterToast(mContext, mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                if(AndroidInstantRuntime.support($ipChange,"15403")){
                    $ipChange.ipc$dispatch("15403",new Object[]{this,new Integer(requestType),mtopResponse,context});
                    return;
                }
                if (mtopResponse == null) {
                    ToastUtil.showCenterToast(mContext, "请求异常~");
                    return;
                }
                ToastUtil.showCenterToast(mContext, mtopResponse.getRetMsg());
            }
        });

    }

    /**
     * Read-only display of public tags: labels are not clickable and only the placeholder text
     * changes color.
     */
    private void bindPublicTags() {
        if(AndroidInstantRuntime.support($ipChange,"15496")){
            $ipChange.ipc$dispatch("15496",new Object[]{this});
            return;
        }
        publicTagFlow.setAdapter(new TagAdapter<AnchorImpressionInfo>(pageInfo.pts) {
            private static transient IpChange $ipChange;

            @Override
            public View getView(FlowLayout parent, int position, AnchorImpressionInfo info) {
                if(AndroidInstantRuntime.support($ipChange,"15676")){
                    return (View)$ipChange.ipc$dispatch("15676",new Object[]{this,parent,new Integer(position),info});
                }
                // tagFlow is passed only as the parent for layout parameters; attachToRoot is
                // false and the view is returned to the adapter.
                TextView tv = (TextView) mInflater.inflate(R.layout.lf_display_impression_tv, tagFlow, false);
                if ("投票进行时~".equals(info.name)) {
                    tv.setTextColor(Color.parseColor("#979AA8"));
                } else {
                    tv.setTextColor(Color.parseColor("#1F2129"));
                }
                tv.setText(info.name);
                tv.setClickable(false);
                return tv;
            }
        });
    }

    /**
     * Called from updateUI and after every tap that adds or removes a tag, each time attaching a
     * new adapter and rewriting the title count.
     */
    private void bindSelectedTags() {
        if(AndroidInstantRuntime.support($ipChange,"15502")){
            $ipChange.ipc$dispatch("15502",new Object[]{this});
            return;
        }

        List<AnchorImpressionInfo> list;
        // A non-empty mList holds the real tags; when empty, pageInfo.uts holds the placeholder
        // set by updateUI.
        if (mList.size() > 0) {
            list = mList;
        } else {
            list = pageInfo.uts;
        }

        if (list != null) {
            int temp = 0;
            // A single entry with a negative id is the placeholder and counts as zero: the
            // placeholder shows "(0/3)" while two real tags show "(2/3)".
            if (list.size() == 1 && list.get(0) != null && list.get(0).id < 0) {
                temp = 0;
            } else {
                temp = list.size();
            }

            if (mIsSelf) {
                titleText.setText(String.format("为自己添加印象标签（%s/3）", temp));
            } else {
                titleText.setText(String.format("请选择对主播的印象（%s/3）", temp));
            }
        }

        myTagFlow.setAdapter(new TagAdapter<AnchorImpressionInfo>(list) {
            private static transient IpChange $ipChange;

            @Override
            public View getView(FlowLayout parent, int position, AnchorImpressionInfo info) {
                if(AndroidInstantRuntime.support($ipChange,"15459")){
                    return (View)$ipChange.ipc$dispatch("15459",new Object[]{this,parent,new Integer(position),info});
                }
                TextView tv = (TextView) mInflater.inflate(R.layout.lf_display_impression_tv, tagFlow, false);

                // Only the two placeholder texts set in updateUI are greyed; real tags use the
                // dark color.
                if ("还没给自己打标签~".equals(info.name) || "快来评价主播吧~".equals(info.name)) {
                    tv.setTextColor(Color.parseColor("#979AA8"));
                } else {
                    tv.setTextColor(Color.parseColor("#1F2129"));
                }

                tv.setText(info.name);
                tv.setClickable(false);
                return tv;
            }
        });
    }

    private void bindTagFlow() {
        if(AndroidInstantRuntime.support($ipChange,"15510")){
            $ipChange.ipc$dispatch("15510",new Object[]{this});
            return;
        }
        // The adapter is kept in tagAdapter so setSelectedList can be called on it at the end of
        // this method.
        tagFlow.setAdapter(tagAdapter = new TagAdapter<AnchorImpressionInfo>(pageInfo.tts) {
            private static transient IpChange $ipChange;

            @Override
            public boolean setSelected(int position, AnchorImpressionInfo info) {
                if(AndroidInstantRuntime.support($ipChange,"15601")){
                    return (Boolean)$ipChange.ipc$dispatch("15601",new Object[]{this,new Integer(position),info});
                }
                LogUtil.d("AnchorImpressionActivity","touch setSelected position = " + position);

                if (isInExistingTags(info)) {
                    selectedPositions.add(position);
                    return true;
                }

                return false;
            }

            @Override
            public View getView(FlowLayout parent, int position, AnchorImpressionInfo info) {
                if(AndroidInstantRuntime.support($ipChange,"15598")){
                    return (View)$ipChange.ipc$dispatch("15598",new Object[]{this,parent,new Integer(position),info});
                }
                FrameLayout item = (FrameLayout) mInflater.inflate(R.layout.lf_impression_label_item, tagFlow, false);
                TextView labelButton = (TextView) item.findViewById(R.id.lf_button);

                // A tag with zero count shows only its name; otherwise "name(count)", for example
                // "Funny(5)".
                if (info.count == 0) {
                    labelButton.setText(info.name);
                } else {
                    labelButton.setText(info.name + "(" + info.count + ")");
                }

                ImageView imageView = (ImageView) item.findViewById(R.id.lf_imageview);

                // The image's visibility depends on whether the tag's id is in pageInfo.ats, and
                // on the user's own page it is always passed true.
                if (isAnchorTag(info) && !mIsSelf) {
                    UIUtil.setGone(false, imageView);
                } else {
                    UIUtil.setGone(true, imageView);
                }

                return item;
            }

            @Override
            public void onSelected(int position, View view) {
                if (AndroidInstantRuntime.support($ipChange, "15603")) {
                    $ipChange.ipc$dispatch("15603", new Object[]{this, new Integer(position), view});
                    return;
                }
                LogUtil.i("AnchorImpressionActivity","touch onSelected pos = " +  position);

                TextView labelButton = (TextView) view.findViewById(R.id.lf_button);
                labelButton.setBackgroundResource(R.drawable.lf_impression_tag_bg_selected);

                // The tag is taken from pageInfo.tts by position, so positions must keep matching
                // the adapter's list order.
                AnchorImpressionInfo info = pageInfo.tts.get(position);

                labelButton.setText(info.name + "(" + formatCountAfterSelect(info, position) + "+" + "1)");

                selectedInfos.add(info);
            }

            @Override
            public void unSelected(int position, View view) {
                if(AndroidInstantRuntime.support($ipChange,"15604")){
                    $ipChange.ipc$dispatch("15604",new Object[]{this,new Integer(position),view});
                    return;
                }
                LogUtil.i("AnchorImpressionActivity","touch unSelected pos = " + position);

                TextView labelButton = (TextView) view.findViewById(R.id.lf_button);
                labelButton.setBackgroundResource(R.drawable.lf_impression_tag_bg_normal);

                AnchorImpressionInfo info = pageInfo.tts.get(position);

                if (info.count == 0) {
                    labelButton.setText(info.name);
                } else {
                    labelButton.setText(info.name + "(" + info.mUiLeftCount + ")");
                }

                selectedInfos.remove(info);

            }
        });

        // Runs for every tag tap and always returns true; the selection itself changes through the
        // adapter callbacks above.
        tagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (AndroidInstantRuntime.support($ipChange, "15667")) {
                    return (Boolean) $ipChange.ipc$dispatch("15667", new Object[]{this, view, new Integer(position), parent});
                }
                LogUtil.i("AnchorImpressionActivity", "touch onTagClick pos = " + position + ",size = " + selectedInfos.size());

                // At the limit only the toast shows; mList, lastSelectedCount and the save button
                // stay unchanged.
                if (isSelectionFull(position)) {
                    ToastUtil.showCenterToast(mContext, "最多选择3个标签哦~");
                } else {
                    AnchorImpressionInfo info = pageInfo.tts.get(position);

                    // A larger selectedInfos than last time means this tap added the tag, a
                    // smaller one means it removed it; the user's row is redrawn only when the
                    // size changed.
                    if (selectedInfos.size() > lastSelectedCount) {
                        mList.add(info);
                        bindSelectedTags();

                    } else if (selectedInfos.size() < lastSelectedCount) {
                        mList.remove(info);
                        bindSelectedTags();
                    }

                    lastSelectedCount = selectedInfos.size();

                    // Save is enabled exactly when at least one tag is selected.
                    if (selectedInfos.size() == 0) {
                        setSaveEnabled(false);

                    } else {
                        setSaveEnabled(true);
                    }

                }
                return true;
            }
        });

        // Applies the preselection gathered by setSelected, so the user's existing tags start
        // highlighted.
        tagAdapter.setSelectedList(selectedPositions);
    }

    /**
     * True only when three tags are already selected and the tapped one is not among them: with
     * three selected, tapping a fourth is refused but tapping a selected one still deselects it.
     */
    private boolean isSelectionFull(int position) {
        if(AndroidInstantRuntime.support($ipChange,"15515")){
            return (Boolean)$ipChange.ipc$dispatch("15515",new Object[]{this,new Integer(position)});
        }
        return selectedInfos.size() >= 3 && !selectedInfos.contains(pageInfo.tts.get(position));
    }

    /**
     * Removes the user's own earlier vote from the count so the "+1" is not counted twice. A
     * result of zero returns an empty string and leaves mUiLeftCount unchanged; otherwise the
     * value is stored for unSelected to display.
     */
    private String formatCountAfterSelect(AnchorImpressionInfo info, int position) {
        if(AndroidInstantRuntime.support($ipChange,"15523")){
            return (String)$ipChange.ipc$dispatch("15523",new Object[]{this,info,new Integer(position)});
        }
        int temp = info.count;
        if (isInExistingTags(pageInfo.tts.get(position))) {
            temp--;
        }

        if (temp == 0) {
            return "";
        }
        info.mUiLeftCount = temp;

        return String.valueOf(temp);
    }

    private boolean isAnchorTag(AnchorImpressionInfo info) {
        if(AndroidInstantRuntime.support($ipChange,"15554")){
            return (Boolean)$ipChange.ipc$dispatch("15554",new Object[]{this,info});
        }
        return containsById(info, pageInfo.ats);
    }

    private boolean isInExistingTags(AnchorImpressionInfo info) {
        if(AndroidInstantRuntime.support($ipChange,"15558")){
            return (Boolean)$ipChange.ipc$dispatch("15558",new Object[]{this,info});
        }
        return containsById(info, existingTags);
    }

    /**
     * Matches by id only, with a linear scan; returns false when pageInfo, the list or the tag is
     * null, so lookups before data loads never match.
     */
    private boolean containsById(AnchorImpressionInfo info, List<AnchorImpressionInfo> list) {
        if(AndroidInstantRuntime.support($ipChange,"15564")){
            return (Boolean)$ipChange.ipc$dispatch("15564",new Object[]{this,info,list});
        }
        if (pageInfo == null || list == null || info == null) {
            return false;
        }
        for (AnchorImpressionInfo anchorImpressionInfo : list) {
            if (info.id == anchorImpressionInfo.id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Treats null and size zero alike; the raw List type lets it check both uts and pts.
     */
    private boolean isEmptyList(List list) {
        if(AndroidInstantRuntime.support($ipChange,"15566")){
            return (Boolean)$ipChange.ipc$dispatch("15566",new Object[]{this,list});
        }
        return (list == null || list.size() <= 0);
    }

    /**
     * Returns early when the state is unchanged; otherwise full alpha marks save as enabled and
     * half alpha as disabled.
     */
    private void setSaveEnabled(boolean enabled) {
        if(AndroidInstantRuntime.support($ipChange,"15568")){
            $ipChange.ipc$dispatch("15568",new Object[]{this,new Boolean(enabled)});
            return;
        }
        if (saveEnabled == enabled) {
            return;
        }
        if (enabled) {
            saveEnabled = true;
            saveButton.setAlpha(1.0F);

        } else {
            saveEnabled = false;
            saveButton.setAlpha(0.5F);
        }
    }


    /**
     * Paired with onPause so the tracker sees each time the page becomes visible.
     */
    @Override
    protected void onResume() {
        if(AndroidInstantRuntime.support($ipChange,"15572")){
            $ipChange.ipc$dispatch("15572",new Object[]{this});
            return;
        }
        super.onResume();

        //app访问统计
        AnchorImpressionTracker.getsInstance().pageAppear(this);

    }

    /**
     * Reports the page leaving the foreground, matching pageAppear in onResume.
     */
    @Override
    protected void onPause() {
        if(AndroidInstantRuntime.support($ipChange,"15579")){
            $ipChange.ipc$dispatch("15579",new Object[]{this});
            return;
        }
        super.onPause();

        //app访问统计
        AnchorImpressionTracker.getsInstance().pageDisAppear(this);

    }

    @Override
    public void finish() {
        if(AndroidInstantRuntime.support($ipChange,"15580")){
            $ipChange.ipc$dispatch("15580",new Object[]{this});
            return;
        }
        super.finish();
        this.overridePendingTransition(0, R.anim.activity_bottom_fade_out);
    }
}
