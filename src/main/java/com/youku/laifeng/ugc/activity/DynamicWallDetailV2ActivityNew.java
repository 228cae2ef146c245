/*
 * Shows the detail page for one feed item: a head view for the item, a one-page pager that holds
 * the comment fragment, a pull-to-refresh wrapper and a bottom comment input. initData reads the
 * launch item from the intent into graphicObject, and initView runs after it to build the views
 * and send the first detail request. The detail, comment, like and delete calls go out through
 * LFMtopHttpHelper. Their listeners turn each result into a numbered Message on mWeakHandler, and
 * handleMessage passes it to the matching UI method. The loaded dynamicsItemModel then feeds the
 * like, report and tracking calls, while commentEventObj holds the reply target that sendComment
 * reads. EventBus delivers reply, delete, follow and login events to the onEventMainThread methods
 * while the page is registered, from initData until onDestroy.
 */
package com.youku.laifeng.ugc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.youku.laifeng.baselib.commonwidget.ugc.dialog.AnitRubbishDialog;
import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;
import com.youku.laifeng.baselib.commonwidget.ugc.widget.EditTextPreIme;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.ut.page.UTPageDynamicDetail;
import com.youku.laifeng.baselib.ut.params.SocialParamsBuilder;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.TabViewPager;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ugcattention.IUgcStatistics;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.adapter.FragmentsViewPagerAdapter;
import com.youku.laifeng.ugc.detailHead.DynamicsItemFactory;
import com.youku.laifeng.ugc.detailHead.DynamicsMoreSettingDialog;
import com.youku.laifeng.ugc.detailHead.callback.DynamicsItemClickCallBack;
import com.youku.laifeng.ugc.detailHead.item.BaseDynamicsItem;
import com.youku.laifeng.ugc.detailHead.model.DynamicsItemModel;
import com.youku.laifeng.ugc.fragment.DynamicDetailCommentFragmentNew;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.util.ActivityFinishHelper;
import com.youku.laifeng.ugc.util.UgcCommonUtil;
import com.youku.laifeng.ugc.util.LoginRefreshHelper;
import com.youku.laifeng.ugc.util.RoleAndAuthorityUtil;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;
import com.youku.laifeng.fanswall.fansWallShow.dialog.AttentionDialogAndGetNewRoleRightUtil;
import com.youku.laifeng.ugc.widget.DynamicsDetailsHeadView;
import com.youku.laifeng.ugc.widget.FansWallSendLayout;
import com.youku.laifeng.ugc.widget.StickyNavLayoutV2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the fake input view. It also implements
 * IAntiRubbishListener, so the captcha dialog built in showAntiRubbishVerifyDialog, which gets
 * this activity as its listener, reports back through verifySuccess and verifyFailed.
 */
public class DynamicWallDetailV2ActivityNew extends AppCompatActivity implements View.OnClickListener, IAntiRubbishListener {
    /** Price of one sponsor unit, as SponsorHelper last loaded it. */
    public static long sSponsorPrice;
    /**
     * Every method below checks this first. When it is set and AndroidInstantRuntime.support
     * accepts the method's id string, the arguments go to ipc$dispatch and the local body does not
     * run.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private TabViewPager viewPager;
    private DynamicsMoreSettingDialog moreSettingDialog;
    private TextView commentNumText;
    /**
     * Reply target read by sendComment: its nickname is sent as toYtid and its text becomes the
     * reply name. onClick on the fake input sets it, and so does a DynamicDetailCommentEventObj
     * event. Until one of those happens it is null, and sendComment returns without sending
     * anything.
     */
    private DynamicDetailCommentEventObj commentEventObj;
    private int dataType;
    private FansWallGraphicObject graphicObject;
    private CommentInfo commentInfo;
    private ILogin loginService;

    private String key;
    private StickyNavLayoutV2 stickyNavLayout;
    private FragmentsViewPagerAdapter pagerAdapter;
    private LinearLayout topLayout;
    private ScrollView topView;
    private DynamicsDetailsHeadView dynamicsDetailsHeadView;
    private View inputFakeView;
    private FansWallSendLayout sendLayout;
    private Button resendButton;
    /**
     * Holds the last text passed to onSendComment. showOptionsDialog sends this same content again
     * after the user follows and a new role comes back.
     */
    private String mCurSendCommentContent;
    private DynamicDetailCommentFragmentNew commentFragment;
    private int dynamicType;
    private long bid;
    /**
     * initData sets it to 0, 1 or 2 from messageType. The pager uses it as its first item, and
     * refreshComments uses it to choose between refreshData (0 or 1) and reload (2).
     */
    private int tabIndex;
    private String mAnchorId;
    /**
     * Comment parcel from the "commentInfo" extra when messageType is 6. initView uses its text as
     * the reply prefix; when the extra is missing, initView builds a bare object from
     * graphicObject instead.
     */
    private DynamicDetailCommentEventObj mCurDetailCommentEventObj;
    /**
     * Stays null until onDetailLoaded parses a successful detail response. likeDynamic and report
     * return early while it is null. The tracking calls send empty strings for bid and guest id in
     * that case.
     */
    private DynamicsItemModel dynamicsItemModel;
    private int comeFrom;
    private SmartRefreshLayout smartRefreshLayout;
    private boolean isOwner = false;
    private String replayText;
    /**
     * Stays -1 when the "dynamic_message_type" extra is absent, and the switch in initData then
     * gives tab 0.
     */
    private int messageType = -1;
    private boolean canManage;
    private String mFeedId;

    /**
     * Added to the pager in initViewPager and removed in onDestroy. Its callbacks do nothing past
     * the dispatch check.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30080")) {
                ipChange.ipc$dispatch("30080", new Object[]{this, new Integer(arg0), new Float(arg1), new Integer(arg2)});
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30084")) {
                ipChange.ipc$dispatch("30084", new Object[]{this, new Integer(arg0)});
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30086")) {
                ipChange.ipc$dispatch("30086", new Object[]{this, new Integer(arg0)});
            }
        }
    };
    boolean fromReplay = false;
    /**
     * Handles the more and like taps from the head view; initView attaches it through
     * setDynamicsItemClickCallBack.
     */
    private DynamicsItemClickCallBack itemClickListener = new DynamicsItemClickCallBack() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onMoreClick() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29704")) {
                ipChange.ipc$dispatch("29704", new Object[]{this});
                return;
            }
            try {
                // The dialog is built once and reused. isMine is fixed when it is built, so a
                // dialog opened before the detail loads keeps isMine false for the life of the
                // page. The surrounding try catches any exception on this path, such as a null
                // pubYid, and only prints the stack trace.
                if (moreSettingDialog == null) {
                    boolean isMine = false;
                    if (dynamicsItemModel != null) {
                        isMine = dynamicsItemModel.pubYid.equals(UserInfo.getInstance().getUserID()) ? true : false;
                    }

                    moreSettingDialog = DynamicsMoreSettingDialog.newInstance(isMine);
                    moreSettingDialog.setActionListener(new DynamicsMoreSettingDialog.OnMoreActionListener() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onDeleteClicked(boolean isMine) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "29791")) {
                                ipChange.ipc$dispatch("29791", new Object[]{this, new Boolean(isMine)});
                                return;
                            }
                            // The checks run in order, network first and then login. If either
                            // fails, a toast shows or login starts, and the tap is dropped, so the
                            // user has to open the dialog again afterwards.
                            if (!NetWorkUtil.isNetworkConnected(DynamicWallDetailV2ActivityNew.this)) {
                                ToastUtil.showToast(DynamicWallDetailV2ActivityNew.this, "网络连接失败，请稍后重试");
                                return;
                            }
                            if (!loginService.isLogin()) {
                                loginService.login(DynamicWallDetailV2ActivityNew.this);
                                return;
                            }
                            // The dialog passes back the flag it was built with. The publisher
                            // gets the delete confirmation. Anyone else triggers report and a
                            // tracking event with the item id and publisher ytid.
                            if (isMine) {
                                confirmDelete();
                            } else {
                                report();
                                ServiceLocator.getService(IUTService.class).send(UTPageDynamicDetail.getInstance().getDynamicDetailReportEntity(2101, new SocialParamsBuilder().setScm("").setBid(dynamicsItemModel != null ? dynamicsItemModel.dataId : "").setGuestId(dynamicsItemModel != null ? dynamicsItemModel.pubYtid : "").build()));
                            }
                        }
                    });
                }
                // isAdded stops the same DialogFragment from being shown twice while it is still
                // attached; FragmentManager rejects adding a fragment that is already added.
                if (!moreSettingDialog.isAdded()) {
                    FragmentManager fm = getSupportFragmentManager();
                    moreSettingDialog.show(fm, "DynamicsMoreSettingDialog");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onLikeClick() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29705")) {
                ipChange.ipc$dispatch("29705", new Object[]{this});
            } else {
                // Like taps go straight to likeDynamic, which does nothing until the detail has
                // loaded.
                likeDynamic();
            }
        }
    };
    /**
     * Shared listener for the detail, comment-publish and like requests; deleteDynamic passes a
     * listener of its own. Each callback picks its branch by the MtopResponse API name and passes
     * the outcome to mWeakHandler as a message code, so the UI work runs in handleMessage.
     */
    private LFMtopRequestListner requestCallback = new LFMtopRequestListner() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onSuccess(int id, MtopResponse response, BaseOutDo dataObject, Object tag) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30058")) {
                ipChange.ipc$dispatch("30058", new Object[]{this, new Integer(id), response, dataObject, tag});
                return;
            }
            // The superclass handler runs first, and only then is the response sorted by API.
            super.onSuccess(id, response, dataObject, tag);
            // Posted for every successful response, of any API, to close the progress dialog that
            // sendComment, deleteDynamic or a login refresh may have opened. Posting runs the
            // close on the handler's thread.
            mWeakHandler.post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29957")) {
                        ipChange.ipc$dispatch("29957", new Object[]{this});
                    } else {
                        WaitingProgressDialog.close();
                    }
                }
            });
            // Branches for the comment publish. SUCCESS toasts and sends 146 with the inner "data"
            // object. FANS_INNEED sends 148 for the follow dialog. CAPTCHA_NEED_TYPEIN opens the
            // captcha dialog. Any other code sends 147 with the response so its retMsg can be
            // toasted.
            if (response.getApi().equals("mtop.youku.laifeng.feed.comment.publish")) {
                // 评论成功
                if (response.getRetCode().equals("SUCCESS")) {
                    ToastUtil.showToast(DynamicWallDetailV2ActivityNew.this, "评论成功");
                    JSONObject dataJsonObj = response.getDataJsonObject();
                    // When the body has no data object, the method returns before 146 is sent.
                    // onCommentSuccess then never runs: the input stays open and no
                    // AddCommentEvent goes out, even though the success toast has already shown.
                    if (dataJsonObj == null) {
                        return;
                    }
                    // optJSONObject gives null rather than throwing when "data" is missing, so 146
                    // can carry a null object; onCommentSuccess does not read msg.obj.
                    JSONObject eData = dataJsonObj.optJSONObject("data");
                    Message msg = new Message();
                    msg.what = 146;
                    msg.obj = eData;
                    mWeakHandler.sendMessage(msg);
                } else if (response.getRetCode().equals("FANS_INNEED")) {
                    // 未关注
                    mWeakHandler.sendEmptyMessage(148);
                } else if (response.getRetCode().equals("CAPTCHA_NEED_TYPEIN")) {
                    // The captcha dialog is opened through the handler so it is created on the
                    // handler's thread. The progress close posted above has already been queued
                    // ahead of it.
                    mWeakHandler.post(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "29850")) {
                                ipChange.ipc$dispatch("29850", new Object[]{this});
                            } else {
                                showAntiRubbishVerifyDialog();
                            }
                        }
                    });
                } else {
                    // 评论失败
                    Message msg = new Message();
                    // The whole MtopResponse travels with 147, because onCommentFailed casts
                    // msg.obj to MtopResponse to read retMsg.
                    msg.what = 147;
                    msg.obj = response;
                    mWeakHandler.sendMessage(msg);
                }
            } else if (response.getApi().equals("mtop.youku.laifeng.feed.delete")) {
                // Closes the dialog here directly as well as through the post above. Code 152
                // leads to onDeleteSuccess and 153 only closes the dialog again.
                WaitingProgressDialog.close();

                Message msg = new Message();
                if (response.getRetCode().equals("SUCCESS")) {
                    msg.what = 152;
                    msg.obj = response;
                    mWeakHandler.sendMessage(msg);
                } else {
                    msg.what = 153;
                    msg.obj = response;
                    mWeakHandler.sendMessage(msg);
                }
            } else if (response.getApi().equals("mtop.youku.laifeng.feed.detail.get")) {
                // One message is built and sent at the end for each branch. 256 carries the whole
                // data object to onDetailLoaded, 257 only ends the refresh, and 258 carries the
                // server's message to showErrorAndFinish. Example: retCode FAIL_BIZ_NO_DATA sends
                // 258, so the page toasts that message and closes 500 ms later.
                Message msg = new Message();
                if (response.getRetCode().equals("SUCCESS")) {
                    // A SUCCESS with no data body is handled as a failure. It sends 257 right away
                    // and returns, so it does not reach the shared send below.
                    JSONObject dataJsonObj = response.getDataJsonObject();
                    if (dataJsonObj == null) {
                        msg.what = 257;
                        mWeakHandler.sendMessage(msg);
                        return;
                    }
                    msg.what = 256;
                    msg.obj = dataJsonObj;
                } else if (response.getRetCode().equals("FAIL_BIZ_NO_DATA")) {
                    msg.what = 258;
                    msg.obj = response.getRetMsg();
                } else {
                    msg.what = 257;
                }
                // Any retCode other than SUCCESS and FAIL_BIZ_NO_DATA lands here as 257, which
                // stops the refresh indicator and shows nothing.
                mWeakHandler.sendMessage(msg);
            } else if (response.getApi().equals("mtop.youku.laifeng.community.like.publish")) {
                if (response.getRetCode().equals("SUCCESS")) {
                    // runOnUiThread makes showPraise change the view on the UI thread, whichever
                    // thread this callback runs on. A failed like only toasts the server's retMsg.
                    runOnUiThread(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "29778")) {
                                ipChange.ipc$dispatch("29778", new Object[]{this});
                            } else {
                                dynamicsDetailsHeadView.showPraise();
                            }
                        }
                    });
                } else {
                    ToastUtil.showToast(DynamicWallDetailV2ActivityNew.this, response.getRetMsg());
                }
            }
        }

        @Override
        public void onSystemError(int id, MtopResponse response, Object tag) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30054")) {
                ipChange.ipc$dispatch("30054", new Object[]{this, new Integer(id), response, tag});
                return;
            }
            // System errors map to the same codes as failed results: 147 for a comment publish,
            // which closes the progress and toasts retMsg; 257 for the detail, so a
            // pull-to-refresh ends; a direct progress close for delete; and a toast for likes. A
            // comment-list error sends 145.
            super.onSystemError(id, response, tag);
            if (response.getApi().equals(UrlConfig.getInstance().commentListUrl)) {
                mWeakHandler.sendEmptyMessage(145);
            } else if (response.getApi().equals("mtop.youku.laifeng.feed.comment.publish")) {
                Message msg = new Message();
                msg.what = 147;
                msg.obj = response;
                mWeakHandler.sendMessage(msg);
            } else if (response.getApi().equals("mtop.youku.laifeng.feed.detail.get")) {
                mWeakHandler.sendEmptyMessage(257);
            } else if (response.getApi().equals(UrlConfig.getInstance().feedDeleteUrl)) {
                WaitingProgressDialog.close();
            } else if (response.getApi().equals("mtop.youku.laifeng.community.like.publish")) {
                ToastUtil.showToast(DynamicWallDetailV2ActivityNew.this, response.getRetMsg());
            }
        }

        @Override
        public void onError(int id, MtopResponse response, Object tag) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30065")) {
                ipChange.ipc$dispatch("30065", new Object[]{this, new Integer(id), response, tag});
                return;
            }
            super.onError(id, response, tag);
            // Same mapping as onSystemError, plus a branch on dynamicDetailUrl that also ends the
            // refresh through 257.
            if (response.getApi().equals(UrlConfig.getInstance().commentListUrl)) {
                mWeakHandler.sendEmptyMessage(145);
            } else if (response.getApi().equals("mtop.youku.laifeng.feed.comment.publish")) {
                Message msg = new Message();
                msg.what = 147;
                msg.obj = response;
                mWeakHandler.sendMessage(msg);
            } else if (response.getApi().equals("mtop.youku.laifeng.feed.detail.get")) {
                mWeakHandler.sendEmptyMessage(257);
            } else if (response.getApi().equals(UrlConfig.getInstance().feedDeleteUrl)) {
                WaitingProgressDialog.close();
            } else if (response.getApi().equals(UrlConfig.getInstance().dynamicDetailUrl)) {
                mWeakHandler.sendEmptyMessage(257);
            } else if (response.getApi().equals("mtop.youku.laifeng.community.like.publish")) {
                ToastUtil.showToast(DynamicWallDetailV2ActivityNew.this, response.getRetMsg());
            }

        }

    };
    /**
     * A second listener for the LFHttpClient path that matches on the request URL rather than the
     * API name. It maps results to the same message codes as requestCallback, and adds 144 for a
     * comment list parsed from responseData.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30296")) {
                ipChange.ipc$dispatch("30296", new Object[]{this, response});
                return;
            }
            // As in requestCallback, every completed response first closes the progress dialog
            // through the handler.
            mWeakHandler.post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29657")) {
                        ipChange.ipc$dispatch("29657", new Object[]{this});
                    } else {
                        WaitingProgressDialog.close();
                    }
                }
            });

            if (response.url.equals(UrlConfig.getInstance().commentListUrl)) {
                if (response.responseCode.equals("SUCCESS")) {
                    Message msg = new Message();
                    try {
                        // When responseData is not valid JSON, the same Message is reused with 145
                        // instead of 144.
                        JSONObject dataJsonObj = new JSONObject(response.responseData);
                        msg.what = 144;
                        msg.obj = dataJsonObj;
                        mWeakHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        msg.what = 145;
                        mWeakHandler.sendMessage(msg);
                        e.printStackTrace();
                    }
                } else {
                    mWeakHandler.sendEmptyMessage(145);
                }
            } else if (response.url.equals(UrlConfig.getInstance().commentPublishUrl)) {
                // 评论成功
                if (response.responseCode.equals("SUCCESS")) {
                    ToastUtil.showToast(DynamicWallDetailV2ActivityNew.this, "评论成功");
                    Message msg = new Message();
                    msg.what = 146;
                    // Unlike the mtop path, 146 here carries the raw responseBody string, not a
                    // parsed data object.
                    msg.obj = response.responseBody;
                    mWeakHandler.sendMessage(msg);
                } else if (response.responseCode.equals("FANS_INNEED")) {
                    // 未关注
                    mWeakHandler.sendEmptyMessage(148);
                } else if (response.responseCode.equals("CAPTCHA_NEED_TYPEIN")) {
                    mWeakHandler.post(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "29770")) {
                                ipChange.ipc$dispatch("29770", new Object[]{this});
                            } else {
                                showAntiRubbishVerifyDialog();
                            }
                        }
                    });
                } else {
                    // 评论失败
                    Message msg = new Message();
                    msg.what = 147;
                    msg.obj = response;
                    mWeakHandler.sendMessage(msg);
                }
            } else if (response.url.equals(UrlConfig.getInstance().feedDeleteUrl)) {
                WaitingProgressDialog.close();

                Message msg = new Message();
                if (response.responseCode.equals("SUCCESS")) {
                    msg.what = 152;
                    msg.obj = response;
                    mWeakHandler.sendMessage(msg);
                } else {
                    msg.what = 153;
                    msg.obj = response;
                    mWeakHandler.sendMessage(msg);
                }
            } else if (response.url.equals(UrlConfig.getInstance().feedDetailUrl)) {
                Message msg = new Message();
                if (response.responseCode.equals("SUCCESS")) {
                    // The body has to parse as JSON and contain response.data. A parse failure
                    // sends 257 and returns, a missing data object also gives 257, and otherwise
                    // 256 carries the data.
                    JSONObject dataJsonObj = null;
                    try {
                        dataJsonObj = new JSONObject(response.responseBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (dataJsonObj == null) {
                        msg.what = 257;
                        mWeakHandler.sendMessage(msg);
                        return;
                    }
                    JSONObject eResponse = dataJsonObj.optJSONObject("response");
                    JSONObject eData = eResponse.optJSONObject("data");
                    if (eData == null) {
                        msg.what = 257;
                    } else {
                        msg.what = 256;
                        msg.obj = eData;
                    }
                } else if (response.responseCode.equals("FAILED")) {
                    msg.what = 257;
                } else if (response.responseCode.equals("DATA_DEL")) {
                    msg.what = 258;
                    msg.obj = response.responseMessage;
                }
                // A responseCode other than SUCCESS, FAILED or DATA_DEL leaves what at 0, and
                // handleMessage has no branch for 0.
                mWeakHandler.sendMessage(msg);
            }


        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30304")) {
                ipChange.ipc$dispatch("30304", new Object[]{this, response});
                return;
            }
            // For an exception during a comment publish, 147 goes out with no response object, so
            // onCommentFailed closes the progress but shows no toast. Both detail URLs send 257 to
            // end the refresh.
            if (response.url.equals(UrlConfig.getInstance().commentListUrl)) {
                mWeakHandler.sendEmptyMessage(145);
            } else if (response.url.equals(UrlConfig.getInstance().commentPublishUrl)) {
                mWeakHandler.sendEmptyMessage(147);
            } else if (response.url.equals(UrlConfig.getInstance().momentDetailUrl)) {
                mWeakHandler.sendEmptyMessage(257);
            } else if (response.url.equals(UrlConfig.getInstance().feedDeleteUrl)) {
                WaitingProgressDialog.close();
            } else if (response.url.equals(UrlConfig.getInstance().dynamicDetailUrl)) {
                mWeakHandler.sendEmptyMessage(257);
            }
        }
    };
    /**
     * Every message code posted by the listeners arrives here and is handed to the matching UI
     * method. onDestroy calls removeCallbacksAndMessages, which clears anything still queued,
     * including the delayed runnables from initRefresh and showErrorAndFinish.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public boolean handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29819")) {
                return (Boolean) ipChange.ipc$dispatch("29819", new Object[]{this, msg});
            }
            // Comment results: 146 closes the input and posts the new comment, 148 opens the
            // follow dialog, and 147 toasts the failure.
            if (msg.what == 146) {
                onCommentSuccess(msg);
            } else if (msg.what == 148) {
                showOptionsDialog(msg);
            } else if (msg.what == 147) {
                onCommentFailed(msg);
            } else if (msg.what == 152) {
                // onDeleteSuccess calls finish, and the progress close after it still runs,
                // because finish only schedules the teardown and does not end this call.
                onDeleteSuccess();
                WaitingProgressDialog.close();
            } else if (msg.what == 153) {
                WaitingProgressDialog.close();
            } else if (msg.what == 256) {
                // 256 is the only code that binds fresh detail data; 257 and 258 only end the
                // refresh, and 258 also closes the page.
                onDetailLoaded(msg);
            } else if (msg.what == 257) {
                finishRefresh();
            } else if (msg.what == 258) {
                showErrorAndFinish((String) msg.obj);
            }
            // Returns true for every code, handled or not, so each message counts as consumed.
            return true;
        }
    });
    private Context mContext;
    private String mRoomId;
    private AnitRubbishDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29717")) {
            ipChange.ipc$dispatch("29717", new Object[]{this, savedInstanceState});
            return;
        }
        // The status bar is set after setContentView. A StatusBarLightMode result of 0 passes 40
        // as setColor's last argument, and any other result passes 0.
        super.onCreate(savedInstanceState);
        mContext = this;
        loginService = ServiceLocator.getService(ILogin.class);
        setContentView(R.layout.layout_dynamic_detail_activity_v2);
        int result = StatusBarUtils.StatusBarLightMode(this);
        if (result == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }

        // initData has to run first: initView reads messageType, dynamicType and graphicObject,
        // and initData sets all of them.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29718")) {
            ipChange.ipc$dispatch("29718", new Object[]{this});
            return;
        }
        super.onResume();
        // Refreshes the head view's follow display on every resume and again in onPause. The
        // statistics and page-appear calls are paired with the ones in onPause.
        if (dynamicsDetailsHeadView != null) {
            dynamicsDetailsHeadView.refreshAttentionView();
        }
        ServiceLocator.getService(IUgcStatistics.class).onResume(this);
        ServiceLocator.getService(IUTService.class).pageAppear(this, UTPageDynamicDetail.getInstance());
    }

    private void initViewPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29719")) {
            ipChange.ipc$dispatch("29719", new Object[]{this});
            return;
        }
        viewPager = (TabViewPager) findViewById(R.id.id_stickynavlayout_viewpager);

        // The pager holds only the comment fragment, so ViewPager clamps a starting tabIndex of 1
        // or 2 down to 0. tabIndex still decides which method refreshComments calls.
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

        // The fragment gets the room id from the launch data; onDetailLoaded later passes the
        // server's room id through onKeyChanged.
        commentFragment = DynamicDetailCommentFragmentNew.newInstance(key, bid, dynamicType, mAnchorId, mRoomId);
        fragmentList.add(commentFragment);

        pagerAdapter = new FragmentsViewPagerAdapter(this.getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(mOnPageChangeListener);
        // With a single page, an offscreen limit of 2 keeps the one fragment alive; no other page
        // exists to unload.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(tabIndex);
    }

    /**
     * Reads the launch item from the "obj" extra. When that is absent, it builds one from the URI
     * query (momentId, momentType, feedId). An intent without extras is read as an empty bundle.
     */
    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29722")) {
            ipChange.ipc$dispatch("29722", new Object[]{this});
            return;
        }
        LogUtil.i("DynamicWallDetailV2ActivityNew", "initData start");
        // Paired with the unregister in onDestroy; every onEventMainThread method below receives
        // events only while this registration holds.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Uses this class's loader so the "obj" and "commentInfo" parcelables can be unmarshalled
        // from the bundle.
        bundle.setClassLoader(this.getClass().getClassLoader());
        // Defaults to 2 when the extra is missing. Only 1 lets a login change update the saved role and right.
        comeFrom = bundle.getInt("comeFromLiveRoomDetail", 2);

        // A parcelled item wins over the URI. When the intent has neither, a bare
        // FansWallGraphicObject is used, and initView finishes the page unless its type is 1 or
        // 14.
        graphicObject = bundle.getParcelable("obj");
        if (graphicObject == null) {
            graphicObject = new FansWallGraphicObject();
            Uri uri = getIntent().getData();
            if (uri != null) {
                graphicObject.setDataId(uri.getQueryParameter("momentId"));
                graphicObject.setDataType(uri.getQueryParameter("momentType"));
                graphicObject.setFeedId(uri.getQueryParameter("feedId"));
            }
        }

        fromReplay = bundle.getBoolean("fromReplay", false);

        dataType = graphicObject.dataType;
        dynamicType = graphicObject.getType();
        bid = graphicObject.getBid();

        mAnchorId = graphicObject.anchorId;
        mRoomId = graphicObject.roomId;
        // The "roomId" extra is read only when the item carries no room id.
        if (TextUtils.isEmpty(mRoomId)) {
            mRoomId = bundle.getString("roomId");
        }
        mFeedId = graphicObject.getFeedId();

        // The unique key is handed to the comment fragment, and onDeleteSuccess reads it again
        // from graphicObject.
        key = graphicObject.getUniqueKey();

        // Example: type 5 gives tab 1, 8 gives 0, 6 gives 1 and also reads the "commentInfo"
        // parcelable to reply to, 9 gives 2, and -1 or any other value gives 0.
        messageType = bundle.getInt("dynamic_message_type", -1);
        canManage = RoleAndAuthorityUtil.haveAuthority(graphicObject.role, RoleAndAuthorityUtil.authority_delete);
        switch (messageType) {
            case 5:
                tabIndex = 1;
                break;
            case 8:
                tabIndex = 0;
                break;
            case 6:
                tabIndex = 1;

                mCurDetailCommentEventObj = bundle.getParcelable("commentInfo");
                break;
            case 9:
                tabIndex = 2;
                break;
            default:
                tabIndex = 0;
        }
        // isOwner changes only when the user is an anchor with a non-null id, and then it is true
        // exactly when that id equals the item's anchorId. Otherwise it keeps its false default.
        boolean isAnchor = UserInfo.getInstance().getUserInfo().isAnchor();
        String uid = UserInfo.getInstance().getUserInfo().getId();
        if(uid != null && isAnchor){
            if(uid.equals(mAnchorId)){
                isOwner = true;
            }else{
                isOwner = false;
            }
        }
        LogUtil.i("DynamicWallDetailV2ActivityNew", "initData end");
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29723")) {
            ipChange.ipc$dispatch("29723", new Object[]{this});
            return;
        }
        LogUtil.i("DynamicWallDetailV2ActivityNew", "initView start");
        // The refresh layout is set up first. Its canRefresh reads stickyNavLayout, which is
        // assigned further down in this method.
        initRefresh();

        inputFakeView = findViewById(R.id.input_fake_view);
        inputFakeView.setOnClickListener(this);

        resendButton = (Button) findViewById(R.id.resend_button);
        UIUtil.setGone(resendButton, true);

        dynamicsDetailsHeadView = (DynamicsDetailsHeadView) findViewById(R.id.dynamics_head_view);
        dynamicsDetailsHeadView.setDynamicsItemClickCallBack(itemClickListener);

        commentNumText = (TextView) findViewById(R.id.tv_commend_num);
        sendLayout = (FansWallSendLayout) findViewById(R.id.input_comment_layout);

        // When back is pressed while the keyboard is up, the whole input layout is hidden if it is
        // visible.
        sendLayout.setBackCloseSoftInputLinstener(new EditTextPreIme.CloseListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void close() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29766")) {
                    ipChange.ipc$dispatch("29766", new Object[]{this});
                    return;
                }
                // hide soft inputs

                if (sendLayout != null && sendLayout.getVisibility() == View.VISIBLE) {
                    sendLayout.hide();
                }
            }
        });

        sendLayout.setSendCommentListener(new FansWallSendLayout.SendCommentListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSendComment(String content) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29780")) {
                    ipChange.ipc$dispatch("29780", new Object[]{this, content});
                    return;
                }
                // Nothing is sent when showNetError returns true. Otherwise the text is saved in
                // mCurSendCommentContent before the send, so the follow flow can send it again.
                if (!UgcCommonUtil.showNetError(DynamicWallDetailV2ActivityNew.this)) {
                    mCurSendCommentContent = content;
                    // The target is commentEventObj, which holds the last fake-input tap or reply
                    // event; it is null before either, and sendComment then returns.
                    sendComment(mCurSendCommentContent, commentEventObj);
                    ServiceLocator.getService(IUTService.class).send(UTPageDynamicDetail.getInstance().getDynamicDetailCommentSendEntity(2101, new SocialParamsBuilder().setScm("").setBid(dynamicsItemModel != null ? dynamicsItemModel.dataId : "").setGuestId(dynamicsItemModel != null ? dynamicsItemModel.pubYtid : "").build()));
                }
            }

            @Override
            public void onCloseClicked() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29781")) {
                    ipChange.ipc$dispatch("29781", new Object[]{this});
                    return;
                }
                // Closing the input brings back the fake input view that onClick and the reply
                // paths hide.
                inputFakeView.setVisibility(View.VISIBLE);
            }
        });
        sendLayout.setOnClickListener(this);

        // For reply notifications (type 6), the input opens 500 ms later. A fallback object built
        // from graphicObject goes into mCurDetailCommentEventObj when the parcel is missing.
        if (messageType == 6) {

            if (mCurDetailCommentEventObj != null) {
                replayText = mCurDetailCommentEventObj.text;
            } else {
                DynamicDetailCommentEventObj tCommentEventObj = new DynamicDetailCommentEventObj();
                tCommentEventObj.anchorId = graphicObject.anchorId;
                tCommentEventObj.bid = graphicObject.getBid();
                tCommentEventObj.type = graphicObject.getType();
                mCurDetailCommentEventObj = tCommentEventObj;
            }

            sendLayout.postDelayed(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29888")) {
                        ipChange.ipc$dispatch("29888", new Object[]{this});
                        return;
                    }

                    // The input is prefixed with the reply string only when the parcel gave text.
                    // Either way the fake view is hidden while the real input shows.
                    if (!TextUtils.isEmpty(replayText)) {
                        sendLayout.show(getString(R.string.fans_wall_replay) + replayText);

                        inputFakeView.setVisibility(View.GONE);
                    } else {
                        sendLayout.show("");
                        inputFakeView.setVisibility(View.GONE);
                    }
                }
            }, 500);

        }


        // The pager is built before the type check, so for an unsupported type the comment
        // fragment already exists when the page finishes.
        initViewPager();

        // only these two dynamic types are supported by this page
        if (dynamicType != 1 && dynamicType != 14) {
            // Only type 1 or 14 gets past this point. Any other type toasts, closes with the left
            // fade and returns before any detail request.
            ToastUtil.showToast(this, "动态类型不支持");
            this.finish();
            this.overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            return;
        }

        // bindHeadItem returns at once for null, so the head stays empty until onDetailLoaded
        // binds the item built by the factory.
        bindHeadItem(null);

        stickyNavLayout = (StickyNavLayoutV2) findViewById(R.id.sticky_nav_layout);
        topView = (ScrollView) findViewById(R.id.id_stickynavlayout_topview);
        topLayout = (LinearLayout) findViewById(R.id.id_stickynavlayout_top_layout);
        // The first detail request uses graphicObject's bid and type. Its result comes back as
        // 256, 257 or 258 through requestCallback.
        loadDetail(graphicObject.getBid(), graphicObject.getType());
        LogUtil.i("DynamicWallDetailV2ActivityNew", "initView end");
    }

    private void report() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29724")) {
            ipChange.ipc$dispatch("29724", new Object[]{this});
            return;
        }
        // report needs the loaded model for the publisher name, ytid and room id. The ytid and
        // room id go through "" + ..., so a null there becomes the text "null" in the params.
        if (dynamicsItemModel == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("nickname", dynamicsItemModel.pubName);
        params.put("userID", "" + dynamicsItemModel.pubYtid);
        params.put("roomID", "" + dynamicsItemModel.roomId);

        AppEvents.AppInnerProtocolEvent appInnderProtocolEvent = new AppEvents.AppInnerProtocolEvent(this, "lf://report", params);
        EventBus.getDefault().post(appInnderProtocolEvent);
    }

    private void initRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29725")) {
            ipChange.ipc$dispatch("29725", new Object[]{this});
            return;
        }
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.dynamic_wall_detail_ptr_frame);
        // A pull starts a refresh only while the sticky layout is scrolled to its top (scrollY 0),
        // so a pull inside a scrolled list does not reload; load-more is refused in every state.
        smartRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public boolean canRefresh(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30043")) {
                    return (boolean) ipChange.ipc$dispatch("30043", new Object[]{this, view});
                }
                return stickyNavLayout.getScrollY() == 0;
            }

            @Override
            public boolean canLoadMore(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30045")) {
                    return (boolean) ipChange.ipc$dispatch("30045", new Object[]{this, view});
                }
                return false;
            }

        });
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);
        smartRefreshLayout.setReboundDuration(200);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29673")) {
                    ipChange.ipc$dispatch("29673", new Object[]{this, refreshLayout});
                    return;
                }
                // When online, a pull reloads both the detail and the comment list. The detail
                // result (256, 257 or 258) is what ends the refresh indicator.
                if (!UgcCommonUtil.showNetError(DynamicWallDetailV2ActivityNew.this)) {
                    // 加载详情
                    loadDetail(graphicObject.getBid(), graphicObject.getType());
                    // 加载评论
                    refreshComments();
                } else {
                    // When offline, nothing is requested and no result will stop the indicator, so
                    // it is closed after 1000 ms if it is still refreshing.
                    mWeakHandler.postDelayed(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "30250")) {
                                ipChange.ipc$dispatch("30250", new Object[]{this});
                                return;
                            }
                            if (refreshLayout.getState() == RefreshState.Refreshing) {
                                refreshLayout.finishRefresh();
                            }
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29726")) {
            ipChange.ipc$dispatch("29726", new Object[]{this, v});
            return;
        }
        // Tapping the fake input asks for login first; when needLogin returns true, nothing else
        // happens.
        if (R.id.input_fake_view == v.getId()) {
            if (ServiceLocator.getService(ILogin.class).needLogin(((Activity) mContext), "page_laifengpersonal")) {
                return;
            }
            // Each tap builds a fresh target for the item with no text, so the input opens without
            // a reply prefix; only the nickname can carry over from the previous target.
            sendLayout.show("");
            inputFakeView.setVisibility(View.GONE);
            DynamicDetailCommentEventObj tCommentEventObj = new DynamicDetailCommentEventObj();
            tCommentEventObj.anchorId = graphicObject.anchorId;
            tCommentEventObj.bid = graphicObject.getBid();
            tCommentEventObj.type = graphicObject.getType();
            // keep the previous reply target unless it is the anchor
            if (commentEventObj != null && !TextUtils.isEmpty(commentEventObj.nickname) && !commentEventObj.nickname.equals(graphicObject.anchorId)) {
                tCommentEventObj.nickname = commentEventObj.nickname;
            }
            // From here on, sendComment sends to this target, and its nickname is used as toYtid.
            commentEventObj = tCommentEventObj;
            // Tracking event with the loaded item's id and publisher ytid, or empty strings before
            // the detail has loaded.
            ServiceLocator.getService(IUTService.class).send(UTPageDynamicDetail.getInstance().getDynamicDetailCommentEntity(2101, new SocialParamsBuilder().setScm("").setBid(dynamicsItemModel != null ? dynamicsItemModel.dataId : "").setGuestId(dynamicsItemModel != null ? dynamicsItemModel.pubYtid : "").build()));
        }
    }

    private void confirmDelete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29727")) {
            ipChange.ipc$dispatch("29727", new Object[]{this});
            return;
        }
        // The delete request goes out only from the confirm button; the cancel button only closes
        // the dialog.
        PegasusAlertDialog.ShowAlertDialog(
                this,
                "确定要删除内容吗?",
                "确定", new DialogInterface.OnClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "29683")) {
                            ipChange.ipc$dispatch("29683", new Object[]{this, dialog, new Integer(which)});
                            return;
                        }
                        // The dialog closes before deleteDynamic shows its own progress dialog.
                        dialog.dismiss();
                        deleteDynamic();
                        ServiceLocator.getService(IUTService.class).send(UTPageDynamicDetail.getInstance().getDynamicDetailDeleteEntity(2101, new SocialParamsBuilder().setScm("").setBid(dynamicsItemModel != null ? dynamicsItemModel.dataId : "").setGuestId(dynamicsItemModel != null ? dynamicsItemModel.pubYtid : "").build()));
                    }
                },
                "取消",
                new DialogInterface.OnClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "29762")) {
                            ipChange.ipc$dispatch("29762", new Object[]{this, dialog, new Integer(which)});
                            return;
                        }
                        dialog.dismiss();
                    }
                });
    }

    private void deleteDynamic() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29728")) {
            ipChange.ipc$dispatch("29728", new Object[]{this});
            return;
        }
        // The progress dialog opens before the request, and each callback below closes it, either
        // directly or through 152 or 153 in handleMessage.
        WaitingProgressDialog.show(DynamicWallDetailV2ActivityNew.this, "正在删除,请稍等...", true, true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dataId", "" + graphicObject.getBid());
        map.put("dataType", "" + graphicObject.getType());

        // This listener is separate from requestCallback, so the feed.delete branch in
        // requestCallback is not reached from this call.
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.feed.delete", map, true, new LFMtopRequestListner() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSystemError(int id, MtopResponse response, Object tag) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29630")) {
                    ipChange.ipc$dispatch("29630", new Object[]{this, new Integer(id), response, tag});
                    return;
                }
                super.onSystemError(id, response, tag);
                WaitingProgressDialog.close();
            }

            @Override
            public void onSuccess(int id, MtopResponse response, BaseOutDo dataObject, Object tag) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29636")) {
                    ipChange.ipc$dispatch("29636", new Object[]{this, new Integer(id), response, dataObject, tag});
                    return;
                }
                // On success, 152 makes handleMessage call onDeleteSuccess, which toasts and
                // finishes; the two events below tell other screens which item was removed.
                super.onSuccess(id, response, dataObject, tag);
                Message msg = new Message();
                // Besides 152, success posts DelFeedBodyEvent keyed by bid and type. It also posts
                // DeleteDynamicsEvent, which carries the item's list position and extraFlag.
                if (response.getRetCode().equals("SUCCESS")) {
                    msg.what = 152;
                    msg.obj = response;
                    mWeakHandler.sendMessage(msg);

                    EventBus.getDefault().post(new DynamicEvents.DelFeedBodyEvent(
                            graphicObject.getBid(),
                            graphicObject.getType()));
                    DynamicEvents.DeleteDynamicsEvent deleteDynamicsEvent = new DynamicEvents.DeleteDynamicsEvent(graphicObject.position);
                    deleteDynamicsEvent.setType(graphicObject.extraFlag);
                    EventBus.getDefault().post(deleteDynamicsEvent);
                    LogUtil.i("delete_dynamic_position: " + graphicObject.position);
                } else {
                    msg.what = 153;
                    msg.obj = response;
                    mWeakHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(int id, MtopResponse response, Object tag) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29641")) {
                    ipChange.ipc$dispatch("29641", new Object[]{this, new Integer(id), response, tag});
                    return;
                }
                super.onError(id, response, tag);
                // Errors only close the progress and give no toast; the page stays open.
                WaitingProgressDialog.close();
            }
        });

    }

    private void likeDynamic() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29729")) {
            ipChange.ipc$dispatch("29729", new Object[]{this});
            return;
        }
        // Nothing happens before the detail has loaded. The publisher's ytid is sent as anchorId,
        // and the result goes to requestCallback, which shows the praise state or toasts retMsg.
        if (dynamicsItemModel == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dataId", "" + dynamicsItemModel.dataId);
        map.put("dataType", "" + dynamicsItemModel.dataType);
        map.put("anchorId", "" + dynamicsItemModel.pubYtid);

        // No progress dialog is shown for a like, but the success branch in requestCallback still
        // posts its close.
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.community.like.publish", map, true, requestCallback);
    }

    private void sendComment(String content, DynamicDetailCommentEventObj eventObj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29730")) {
            ipChange.ipc$dispatch("29730", new Object[]{this, content, eventObj});
            return;
        }
        // A null target means there is no reply context yet, either from a fake-input tap or from
        // a reply event, so nothing is sent and no progress shows.
        if (eventObj == null) {
            return;
        }
        // This progress dialog is closed by requestCallback's post, by onCommentFailed on 147, or
        // by showOptionsDialog on 148.
        WaitingProgressDialog.show(DynamicWallDetailV2ActivityNew.this, "", true, true);
        String headUrl = UserInfo.getInstance().getUserInfo().getFaceUrl();
        String nickName = UserInfo.getInstance().getUserInfo().getNickName();
        long time = System.currentTimeMillis();
        // The reply name comes from the target's text. commentInfo is stored in a field so
        // onCommentSuccess can post it once the server accepts the comment.
        String replayName = eventObj.text;

        commentInfo = new CommentInfo();
        commentInfo.setContent(content);
        commentInfo.furl = headUrl;
        commentInfo.nn = nickName;
        commentInfo.tt = time;
        commentInfo.tnn = replayName;
        HashMap<String, String> map = new HashMap<String, String>();
        // The recipient id is the target's nickname field. A fresh target from onClick can leave
        // it null, and a null value is then put into the map as is.
        map.put("toYtid", eventObj.nickname);
        map.put("content", content);
        map.put("dataType", "" + eventObj.type);
        map.put("dataId", "" + eventObj.bid);
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.feed.comment.publish", map, true, requestCallback);
    }

    private void loadDetail(long bid, int dataType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29731")) {
            ipChange.ipc$dispatch("29731", new Object[]{this, new Long(bid), new Integer(dataType)});
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // Uses the arguments, not the fields, even though initView and the refresh both pass
        // graphicObject's bid and type.
        map.put("dataId", "" + bid);
        map.put("dataType", "" + dataType);

        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.feed.detail.get", map, true, requestCallback);
    }

    public void onCommentFailed(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29733")) {
            ipChange.ipc$dispatch("29733", new Object[]{this, msg});
            return;
        }
        // msg.obj is null when the failure came from onException, so only the progress closes;
        // otherwise the server's retMsg is toasted.
        MtopResponse response = (MtopResponse) msg.obj;
        WaitingProgressDialog.close();
        if (response != null) {
            ToastUtil.showToast(this, response.getRetMsg());
        }
    }

    public void onCommentSuccess(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29734")) {
            ipChange.ipc$dispatch("29734", new Object[]{this, msg});
            return;
        }
        // Hides the input and posts the locally built commentInfo as an AddCommentEvent. The
        // comment count text does not change here.
        sendLayout.hide();
        if (commentInfo != null) {
            DynamicEvents.AddCommentEvent addCommentEvent = new DynamicEvents.AddCommentEvent("", commentInfo, false);
            EventBus.getDefault().post(addCommentEvent);
        }


    }

    /**
     * Reached on FANS_INNEED. Progress closes first, then the follow options open. After a role
     * change, the fragment gets the new range and the last content is sent again, with
     * commentEventObj as the target.
     */
    private void showOptionsDialog(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29735")) {
            ipChange.ipc$dispatch("29735", new Object[]{this, msg});
            return;
        }
        // The progress dialog from sendComment is closed before the follow dialog opens.
        WaitingProgressDialog.close();
        AttentionDialogAndGetNewRoleRightUtil dialog = new AttentionDialogAndGetNewRoleRightUtil(DynamicWallDetailV2ActivityNew.this, graphicObject.anchorId, new AttentionDialogAndGetNewRoleRightUtil.Listener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void getRoleRightSuccessed(int role, int userFlag) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30159")) {
                    ipChange.ipc$dispatch("30159", new Object[]{this, new Integer(role), new Integer(userFlag)});
                    return;
                }
                // commentFragment is created in initViewPager, which runs in initView before any
                // comment can be sent.
                commentFragment.onRangeChanged(role, userFlag);
                sendComment(mCurSendCommentContent, commentEventObj);
            }

            @Override
            public void failed() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30166")) {
                    ipChange.ipc$dispatch("30166", new Object[]{this});
                }

            }
        });
        dialog.show();
    }

    private void onDeleteSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29737")) {
            ipChange.ipc$dispatch("29737", new Object[]{this});
            return;
        }
        ToastUtil.showToast(this, "删除成功");
        // A second DelFeedBodyEvent, keyed by the unique key, follows the one keyed by bid and
        // type that deleteDynamic posted.
        EventBus.getDefault().post(new DynamicEvents.DelFeedBodyEvent(graphicObject.getUniqueKey(), false));
        // finish sets the same transition again, so this call overrides the animation with the
        // same one.
        this.finish();
        this.overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    private void onDetailLoaded(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29738")) {
            ipChange.ipc$dispatch("29738", new Object[]{this, msg});
            return;
        }
        // Any detail result stops an active pull-to-refresh before the data is parsed.
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }

        JSONObject eData = (JSONObject) msg.obj;
        try {
            // String.valueOf turns a null object into "null". When deserialize throws, the
            // previous model is kept and bound again if there is one.
            dynamicsItemModel = FastJsonTools.deserialize(String.valueOf(eData), DynamicsItemModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dynamicsItemModel != null) {
            // The server's room id replaces the one from the launch data and is passed on to the
            // comment fragment.
            mRoomId = dynamicsItemModel.roomId;
            commentFragment.onKeyChanged(mRoomId);
            // DynamicsItemFactory builds the head item for the model's dataType.
            bindHeadItem(DynamicsItemFactory.create(dynamicsItemModel, dynamicsItemModel.dataType));
        }
    }

    private void bindHeadItem(BaseDynamicsItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29739")) {
            ipChange.ipc$dispatch("29739", new Object[]{this, item});
            return;
        }
        if (item == null) {
            return;
        }
        // commentNum has to be a decimal string; Long.parseLong throws NumberFormatException for
        // null or any other text. The value becomes graphicObject.cn, the count that
        // DelCommentEvent counts down from. Example: "12" sets the formatted label from
        // fixCoinsShow's text for 12, and "0" sets the plain label.
        long commentNum = Long.parseLong(item.commentNum);
        graphicObject.cn = commentNum;

        String counts = ShowNumberUtils.fixCoinsShow(String.valueOf(commentNum));
        if (commentNum > 0) {
            commentNumText.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num_2), counts));
        } else {
            commentNumText.setText("评论");
        }

        if (item == null) {
            return;
        }
        // The cover comes from the launch item's nFurl, not from the detail response.
        item.coverUrl = graphicObject.nFurl;
        dynamicsDetailsHeadView.bindItem(item, new StickyNavLayoutV2.HeadContentListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onHeadContentChanged() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30142")) {
                    ipChange.ipc$dispatch("30142", new Object[]{this});
                    return;
                }
                // When the head view reports a content change, the sticky layout's top view is
                // reset.
                stickyNavLayout.resetTopView();
            }
        });
    }

    private void finishRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29740")) {
            ipChange.ipc$dispatch("29740", new Object[]{this});
            return;
        }
        // Used for code 257. It only ends a refresh in progress and shows no toast.
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
    }

    private void showErrorAndFinish(String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29741")) {
            ipChange.ipc$dispatch("29741", new Object[]{this, errorMsg});
            return;
        }
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
        // Shows the message right away and closes the page 500 ms later through
        // ActivityFinishHelper and finish. If the activity is destroyed first, onDestroy removes
        // the pending runnable.
        ToastUtil.showToast(this, errorMsg);
        mWeakHandler.postDelayed(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30268")) {
                    ipChange.ipc$dispatch("30268", new Object[]{this});
                    return;
                }
                ActivityFinishHelper.handleFinish(DynamicWallDetailV2ActivityNew.this);
                finish();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29742")) {
            ipChange.ipc$dispatch("29742", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Removes queued messages and delayed runnables so no network result or timer reaches the
        // destroyed page.
        mWeakHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

        // pagerAdapter is set only after initViewPager has run, and that run also assigned
        // viewPager.
        if (pagerAdapter != null) {
            viewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
    }

    public void onEventMainThread(DynamicDetailCommentEventObj data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29743")) {
            ipChange.ipc$dispatch("29743", new Object[]{this, data});
            return;
        }
        // The event replaces the reply target, and its text, when present, is shown as the reply
        // prefix in the opened input.
        commentEventObj = data;
        String replyName = commentEventObj.text;
        if (!TextUtils.isEmpty(replyName)) {
            sendLayout.show(getString(R.string.fans_wall_replay) + replyName);
            inputFakeView.setVisibility(View.GONE);
        } else {
            sendLayout.show("");
            inputFakeView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(DynamicEvents.DelCommentEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29744")) {
            ipChange.ipc$dispatch("29744", new Object[]{this, event});
            return;
        }
        // Counts down from graphicObject.cn, which bindHeadItem sets to the shown count. A cn of 3
        // becomes 2 and shows the count; a cn of 1 becomes 0 and shows the plain label, as does
        // any result below 1.
        long commentNum = graphicObject.cn - 1;
        graphicObject.cn = commentNum;
        String counts = ShowNumberUtils.fixCoinsShow(String.valueOf(commentNum));
        if (commentNum > 0) {
            commentNumText.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num_2), counts));
        } else {
            commentNumText.setText("评论");
        }
    }

    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29745")) {
            ipChange.ipc$dispatch("29745", new Object[]{this, event});
            return;
        }
        if (dynamicsDetailsHeadView != null && event != null) {
            // A follow event sets state 1 and an unfollow event sets 0, each for
            // event.mTargetUserId. Both are skipped when the head view or the event is null.
            dynamicsDetailsHeadView.updateAttentionState(event.mTargetUserId, 1);
        }
    }

    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29747")) {
            ipChange.ipc$dispatch("29747", new Object[]{this, event});
            return;
        }
        if (dynamicsDetailsHeadView != null && event != null) {
            dynamicsDetailsHeadView.updateAttentionState(event.mTargetUserId, 0);
        }
    }

    private void refreshComments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29748")) {
            ipChange.ipc$dispatch("29748", new Object[]{this});
            return;
        }
        // Any other tabIndex does nothing; initData only produces 0, 1 or 2.
        switch (tabIndex) {
            case 0:
                commentFragment.refreshData();
                break;
            case 1:
                commentFragment.refreshData();
                break;
            case 2:
                commentFragment.reload();
                break;
        }

    }

    public void onEventMainThread(LoginEvent.Login_Change_Event message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29749")) {
            ipChange.ipc$dispatch("29749", new Object[]{this, message});
            return;
        }
        // A login change fetches the user's role again for this item. onRequestStart and
        // onRequestFinish open and close the progress dialog around that request.
        LoginRefreshHelper refreshHelper = new LoginRefreshHelper(DynamicWallDetailV2ActivityNew.this, new LoginRefreshHelper.LoginRefreshCallback() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onRoleRefreshed(int role, int userFlag) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30184")) {
                    ipChange.ipc$dispatch("30184", new Object[]{this, new Integer(role), new Integer(userFlag)});
                    return;
                }
                // The fragment's range updates on every refresh. The saved role and right change
                // only when comeFrom is 1.
                commentFragment.onRangeChanged(role, userFlag);
                if (comeFrom == 1) {
                    SaveRoleAndRightUtil.getInstance().setRole(role);
                    SaveRoleAndRightUtil.getInstance().setRight(userFlag);
                }
            }

            @Override
            public void onRequestStart() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30188")) {
                    ipChange.ipc$dispatch("30188", new Object[]{this});
                } else {
                    WaitingProgressDialog.show(DynamicWallDetailV2ActivityNew.this, "", true, true);
                }
            }

            @Override
            public void onRequestFinish() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30224")) {
                    ipChange.ipc$dispatch("30224", new Object[]{this});
                } else {
                    WaitingProgressDialog.close();
                }
            }

            @Override
            public void onRequestFailed(int errorCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30201")) {
                    ipChange.ipc$dispatch("30201", new Object[]{this, new Integer(errorCode)});
                }
            }
        });
        refreshHelper.refresh(graphicObject, -1);
    }

    public void onEventMainThread(LoginEvent.Login_Refresh_Event message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29750")) {
            ipChange.ipc$dispatch("29750", new Object[]{this, message});
            return;
        }
        // The comments reload only when the global needRefreshOnLogin flag is set; the detail is
        // not requested again.
        if (AppContext.needRefreshOnLogin) {
            refreshComments();
        }

    }

    public void onEventMainThread(LoginEvent.TokenInvalid event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29751")) {
            ipChange.ipc$dispatch("29751", new Object[]{this, event});
            return;
        }
        // An invalid token closes the page through the overridden finish, which adds the left
        // fade.
        finish();
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29752")) {
            ipChange.ipc$dispatch("29752", new Object[]{this});
            return;
        }
        super.onPause();
        if (dynamicsDetailsHeadView != null) {
            dynamicsDetailsHeadView.refreshAttentionView();
        }
        ServiceLocator.getService(IUgcStatistics.class).onPause(this);
        ServiceLocator.getService(IUTService.class).pageDisAppear(this);
    }

    private void showAntiRubbishVerifyDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29753")) {
            ipChange.ipc$dispatch("29753", new Object[]{this});
            return;
        }
        // Built once, with this activity as both context and listener. isShowing stops a second
        // show when more captcha replies arrive.
        if (mDialog == null) {
            mDialog = new AnitRubbishDialog(this, this);
        }

        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void hideAntiRubbishVerifyDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29754")) {
            ipChange.ipc$dispatch("29754", new Object[]{this});
            return;
        }
        if (mDialog == null) {
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void verifySuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29755")) {
            ipChange.ipc$dispatch("29755", new Object[]{this});
            return;
        }
        // Once the captcha passes, the dialog closes and sendLayout.sendMsg is called, when the
        // layout exists.
        hideAntiRubbishVerifyDialog();
        if (sendLayout != null) {
            sendLayout.sendMsg();
        }
    }

    @Override
    public void verifyFailed() {
        // A failed captcha changes nothing here: the dialog state and the input are left as they
        // are.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29756")) {
            ipChange.ipc$dispatch("29756", new Object[]{this});
            return;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29757")) {
            ipChange.ipc$dispatch("29757", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only for request 136 with result 153; any other result only reaches super.
        if (requestCode == 136 && resultCode == 153) {
            finish();
        }
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29758")) {
            ipChange.ipc$dispatch("29758", new Object[]{this});
            return;
        }
        // The transition is set before super.finish, so every close path, including TokenInvalid
        // and showErrorAndFinish, uses the left fade.
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
        super.finish();
    }
}
