/*
 * Shows an anchor's fan wall, a paged feed of posts, sign-ins and notices. The feed is built from
 * a JSON response passed in the launching intent, from pages fetched over HTTP, and from the
 * user's pending uploads kept in a local database. mList is the single backing list shared with
 * FanWallAdapter, and map records every unique key already inserted so that containSpecial can
 * drop duplicates; pull-to-refresh clears both together. HTTP results are forwarded to mHandler,
 * which parses them on the main thread, while EventBus events from other screens patch single
 * items in place (likes, comments, sponsors, uploads, sign-ins). While isRefreshing is set, most
 * event handlers and user actions are ignored.
 */
package com.youku.laifeng.fanswall.fansWallShow.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.fanswall.fansWallShow.adapter.FanWallAdapter;
import com.youku.laifeng.fanswall.fansWallShow.dialog.AttentionDialogAndGetNewRoleRightUtil;
import com.youku.laifeng.fanswall.fansWallShow.event.AddCommentEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.AttentionEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.CancelAttentionEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.DelCommentEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.DelFeedBodyEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.DeleteBootEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.EnterCameraEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.EnterGalleryEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.EnterMoodEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.GetCommentListFirstEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.PraiseSuccessEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SignInGuardEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SingInEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SponsorSucceed;
import com.youku.laifeng.ugc.model.BaseFansWallInfo;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallSignInObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.GuideInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.GuideInfoObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.HideInputSoft;
import com.youku.laifeng.ugc.model.MoodInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.PariseEventBusObj;
import com.youku.laifeng.ugc.model.Picture;
import com.youku.laifeng.ugc.model.PictureInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.WantToSignInInfo;
import com.youku.laifeng.baseutil.widget.AutoScrollHandler;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleAndAuthorityUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.SaveRoleAndRightUtil;
import com.youku.laifeng.fanswall.fansWallShow.widget.FanWalllListView;
import com.youku.laifeng.fanswall.fansWallShow.widget.PullScrollListener;
import com.youku.laifeng.fanswall.fansWallShow.widget.FansWallPublishEntranceMenu;
import com.youku.laifeng.ugc.widget.FansWallSendLayout;
import com.youku.crazytogether.app.modules.ugc.photoUpload.activity.CameraPhotoViewerActivity;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.manager.PhotoSelectionManager;
import com.youku.crazytogether.app.modules.ugc.photoUpload.activity.UserPhotosActivity;
import com.youku.crazytogether.app.modules.ugc.activity.UGCPubMoodActivity;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.ugcpub.pub.image.db.UGCUploadDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.appmonitor.GarbetoReport;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.event.BuyGuardSuccessEvent;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.baseutil.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for the back arrow, the follow icon and the enter-room
 * label. It is the EventBus subscriber for every onEvent and onEventMainThread method below,
 * registered in onCreate and unregistered in onDestroy.
 */
public class FanWallActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "FanWallActivity";

    private ViewFlipper mViewFlipper;
    private View mFansWallLayout;
    private String mMyUID;
    private String mMyNickName;
    private String mMyAl;
    private String mMyFurl;
    private ImageView mImageViewback;
    private ImageView mImageViewFocus;
    private TextView mTextViewName;
    private TextView mTextViewEnter;
    private Button mButtonGuidePlayAnim;
    private FanWalllListView mListView;
    private View mHeaderView;
    private View mToperView;
    private FanWallAdapter fanWallAdapter;

    /**
     * Raw JSON taken from the launching intent. It is parsed again in setListViewAdapter, in
     * sendPariseRequest and when the first page is handled, so it has to stay unchanged for the
     * life of the activity.
     */
    private String mHttpResponseBody=null;
    private String ancherId;
    private String sendCommentContent = "";
    /**
     * Sent as "lid" with each list request. It is "-1" for the first page; afterwards it holds the
     * feed id of the last item parsed from the latest page.
     */
    private String mCurrentFeedId = "-1";
    /**
     * Page to request next. The handler sets it to the server's pageNo plus one, so it equals 1
     * only until the first page is parsed; the handler relies on that to know when to build the
     * header row.
     */
    private int mCurrentPageNo = 1;
    /**
     * True from the moment a list request is sent until its response is handled or any request
     * fails. While it is true, most event handlers return early, comment sending is dropped and
     * room entry is blocked.
     */
    private boolean isRefreshing = false;
    private ImageView mImageViewLoading;

    private View mFooterView;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    /**
     * Copied from the server's "hasNext" field. Load-more is triggered only while it is true.
     */
    private boolean mHasNext;
    private FansWallSendLayout mLayoutInputMsgId;
    /**
     * Returned by mOnTouchListener. True consumes every touch before the list view sees it; false
     * lets the list handle touches itself. It starts true and is cleared once the normal,
     * non-guide page is shown.
     */
    private boolean isListViewCanScroll = true;
    private boolean isNeedGuided;
    private String achorFaceUrl;
    private GuideInfoObject guideInfoObject;
    private BeanUserInfo userinfo;
    /**
     * Rows in display order. The adapter is constructed with this same list object, so changes
     * show up after notifyDataSetChanged or one of the adapter's update methods.
     */
    private List<BaseFansWallInfo> mList;
    private PariseEventBusObj mCurrentPariseObj;
    private DynamicDetailCommentEventObj mCurrentCommentObj;
    
    /**
     * Maps each unique key to the item inserted under it, and is filled only by containSpecial.
     * Entries are removed only when pull-to-refresh clears the whole map, so a key that has been
     * deleted or re-keyed stays recorded until then.
     */
    public Map<String, BaseFansWallInfo> map;
    private String mAnchorName;
	private String roomId;
    private int role;
    private int right;

    private Display mDisplay = null;
    private FansWallPublishEntranceMenu mPublishMenu = null;
    /**
     * Index of the last visible row, including the footer. It is updated in onScroll and compared
     * with the adapter count to detect that the end of the list has been reached.
     */
    private int mLastItem;
    /**
     * Set from DelFeedBodyEvent. While it is true, notices arriving in later pages are not
     * inserted.
     */
    private boolean isDeletePublicNotice = false;
    private PhotoSelectionManager mController;
    /**
     * Camera output file. It is non-null while a capture is pending, which stops takePhoto from
     * starting a second capture, and it is kept across recreation through the saved instance
     * state.
     */
    private File mPhotoFile;

    /**
     * Pending uploads for this user and anchor, loaded from the local database. The entries are
     * drained into mList when a page arrives.
     */
    private ArrayList<UGCUploadDBInfo.UGCLocalData> ugcLocalDatas;
    private static final int RESULT_CAMERA = 101;  //拍照上传照片回调的标识

    /**
     * Header row created for page one. Its type is SHOW_USER_RANKING, which has the same value as
     * SIGN_RULE_CONTENT; that is how other methods find it in mList. It also holds the list of
     * failed uploads.
     */
    WantToSignInInfo wantToSignInInfo ;

    private AutoScrollHandler mAutoScrollHandler;
    /**
     * The last two tap times on the action bar, used to detect a double tap.
     */
    private long mLastTime = 0;
    private long mCurTime = 0;
    private RelativeLayout mFanWallActionbarLayout;

    /**
     * Bundle key under which the pending camera file path is saved.
     */
    final static String SAVE_PHOTO_URI="camera_photo_uri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fanwall_root);

        // Registers before the first request is sent, so events posted while page one loads reach
        // the handlers (which then drop them while isRefreshing is set).
        EventBus.getDefault().register(this);

        mController=PhotoSelectionManager.getInstance();

        // initViews has to run first, because initData changes the visibility of the publish menu
        // and the follow icon, and setListViewAdapter binds data into the list view.
        initViews();
        // initData parses ancherId from the intent body. The list request on the next lines sends
        // that value as "aid".
        initData();
        // Set before the request so that events and actions arriving before page one are ignored.
        isRefreshing = true;
        getFansWallList(mCurrentFeedId, mCurrentPageNo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two request codes are handled: the camera capture started by takePhoto, and request 256,
        // whose OK result carries the "uniqueKey" extra of an item to remove.
        switch(requestCode){
            case RESULT_CAMERA:

                // mPhotoFile may have been restored in onRestoreInstanceState if the activity was
                // recreated while the camera was open.
                if(mPhotoFile!=null) {

                    // Because the capture was started with EXTRA_OUTPUT, the image is written to
                    // mPhotoFile and the result intent is not read. On OK the file path is handed
                    // to the viewer together with the anchor id.
                    if(resultCode == RESULT_OK) {

                        Intent intent=new Intent(this,CameraPhotoViewerActivity.class);
                        intent.setFlags(1);
                        intent.putExtra("mPhotoPath",mPhotoFile.getAbsolutePath());
                        intent.putExtra("anchorId",ancherId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_right_fade_in,R.anim.activity_right_fade_out);
                    }else {
                        // A cancelled capture leaves an unused file behind, and this deletes it.
                        mPhotoFile.delete();
                    }
                    // Clearing the field lets takePhoto start another capture.
                    mPhotoFile=null;
                }
                break;
            case 256:
                if(resultCode == RESULT_OK && data!=null) {
                    String key = data.getStringExtra("uniqueKey");
                    // Drops both the row and its entry in the header's failed list.
                    removeFailedItemData(key);
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        GarbetoReport.reportActivityResume();
    }

    private void initViews() {
        mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper_id);
        // Only the later setDisplayedChild(1) call decides what is shown; child 1 stays displayed.
        mViewFlipper.setDisplayedChild(0);
        mFansWallLayout = findViewById(R.id.content);

        mViewFlipper.setDisplayedChild(1);
        mImageViewback = (ImageView) mFansWallLayout.findViewById(R.id.back_id);
        mImageViewFocus = (ImageView) mFansWallLayout.findViewById(R.id.focus_id);
        mTextViewName = (TextView) mFansWallLayout.findViewById(R.id.text_id);
        mListView = (FanWalllListView) mFansWallLayout.findViewById(R.id.listView_id);

        mHeaderView = mFansWallLayout.findViewById(R.id.headerView_id);
        mImageViewLoading = (ImageView) mHeaderView.findViewById(R.id.imageView_loading_id);

        mTextViewEnter = (TextView) mHeaderView.findViewById(R.id.user_enter_id);
        mToperView = mFansWallLayout.findViewById(R.id.toperView_id);
        mButtonGuidePlayAnim = (Button) mFansWallLayout.findViewById(R.id.btn_sign);
        mLayoutInputMsgId = (FansWallSendLayout) mFansWallLayout.findViewById(R.id.layout_input_msg_id);
        // The send layout's listener is set here; its close callback does nothing in this class.
        mLayoutInputMsgId.setBackEnable(true);
        mLayoutInputMsgId.setSendCommentListener(new FansWallSendLayout.SendCommentListener() {
            @Override
            public void onCloseClicked() {
            }

            @Override
            public void onSendComment(String content) {
                // Comments typed while a page is loading are dropped without any message.
                if (isRefreshing) {
                    return;
                }
                // The text is kept because the POST_COMMENT handler uses it to build the local
                // CommentInfo, and commentSuccessNeedAttention resends it after the user follows.
                sendCommentContent = content;
                sendCommetRequest(content);
            }
        });

        // The footer is inflated with no parent and sized to 52dp by hand, because the layout
        // parameters have to be AbsListView ones. The handler and the scroll listener later switch
        // its progress bar and text between loading, end and offline states.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.found_listview_footer, null);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.found_listview_footer_progressBar);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, Utils.DpToPx(52));
        mFooterView.setLayoutParams(lp);
        mFooterText = (TextView) mFooterView.findViewById(R.id.found_listview_footer_text);

        mListView.addFooterView(mFooterView);

        FrameLayout layout_theme = (FrameLayout) findViewById(R.id.layout_theme_id);
        // The list view receives the header, top bar, follow icon, title and theme layout, and
        // drives them while scrolling; mOnScrollListener forwards every onScroll call to it.
        mListView.bindViews(mHeaderView, mToperView, mImageViewFocus,mTextViewName,layout_theme);

        mListView.setOnPullScrollListener(mFanWalllListViewOnPullScrollListener);
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setOnTouchListener(mOnTouchListener);
        mImageViewback.setOnClickListener(this);
        mImageViewFocus.setOnClickListener(this);
        mTextViewEnter.setOnClickListener(this);

        mPublishMenu = (FansWallPublishEntranceMenu) mFansWallLayout.findViewById(R.id.fan_wall_publish_enter_menu);
        mFanWallActionbarLayout = (RelativeLayout) mFansWallLayout.findViewById(R.id.fan_wall_actionbar_layout);
        mFanWallActionbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 双击标题栏时自动滚动到顶部
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < 1000) {
                    // The scroll handler is created lazily on the first double tap and reused
                    // after that.
                    if (null == mAutoScrollHandler) {
                        mAutoScrollHandler = new AutoScrollHandler(mListView);
                    }
                    mAutoScrollHandler.startAutoScrollToTop();
                }
            }
        });
    }

    private void initData() {
        // The current user's id, nickname, level and face URL are cached once. Later they stamp
        // locally created posts and comments.
        userinfo = UserInfo.getInstance().getUserInfo();
        mMyUID = userinfo.getId();
        mMyNickName = userinfo.getNickName();
        mMyAl = userinfo.getAnchorLevel();
        mMyFurl = userinfo.getFaceUrl();

        mHttpResponseBody = getIntent().getStringExtra("intent.data.fans.wall");
        guideInfoObject = (GuideInfoObject) getIntent().getSerializableExtra("intent.data.fans.wall.guide");
        if (StringUtils.isNotEmpty(mHttpResponseBody)) {
            JSONObject obj = null;
            try {
                // Expects the shape response.data with an "anchor" object inside data. A
                // JSONException here skips all the setup that follows in this block.
                obj = new JSONObject(mHttpResponseBody).optJSONObject("response").optJSONObject("data");
                JSONObject anchorObj = obj.optJSONObject("anchor");
                ancherId = anchorObj.optString("anchorId");
                roomId = anchorObj.optString("roomId");
                isNeedGuided = obj.optBoolean("prompt", false);
                mAnchorName = anchorObj.optString("nickName");
                isNeedGuided = false;
                if (isNeedGuided) {
                    //新手引导
                    mPublishMenu.setVisibility(View.GONE);
                } else {
                    //正常的普通帖子页面
                    mPublishMenu.setVisibility(View.VISIBLE);
                    // Normal page: the publish menu is shown and the list is allowed to handle its
                    // own touches.
                    isListViewCanScroll = false;
                }
                //---保存解析到的role和right值
                role =  obj.optInt("role", -1);
                right =  obj.optInt("right", -1);
                SaveRoleAndRightUtil.getInstance().setRole(obj.optInt("role", -1));
                SaveRoleAndRightUtil.getInstance().setRight(obj.optInt("right", -1));
                //如果已经关注了或者是自己本人就没有关注按钮了
                if (!RoleAndAuthorityUtil.getInstance().haveRole(SaveRoleAndRightUtil.getInstance().getRole(), RoleAndAuthorityUtil.role_fans)&&!mMyUID.equals(ancherId)) {
                    mImageViewFocus.setVisibility(View.VISIBLE);
                } else {
                    mImageViewFocus.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        //进入页面获取数据库中此用户此主播未发送的数据
        ugcLocalDatas=UGCUploadDBInfo.getInstance(this).getUGCLocaldata(mMyUID,ancherId);

        // Users whose saved right includes the mood-note authority get the larger pair of button
        // counts.
        if(RoleAndAuthorityUtil.getInstance().haveAuthority(SaveRoleAndRightUtil.getInstance().getRight(), RoleAndAuthorityUtil.authority_send_mood_note)) {
            //发送杂记
            mPublishMenu.setButtonCounts(2, 3);
        } else {
            //不需要发送做杂记权限
            mPublishMenu.setButtonCounts(1, 2);
        }
        mDisplay =  getWindowManager().getDefaultDisplay();

        // Must come after the fields above are set. It creates mList, map and the adapter, which
        // every later handler uses.
        setListViewAdapter();
    }

    private void takePhoto() {
        // A non-null mPhotoFile means a capture is already pending, so the call is ignored.
        if(mPhotoFile==null){
            // start default camera
            Intent takePictureIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            mPhotoFile= Utils.getCameraPhotoFile();
            // EXTRA_OUTPUT makes the camera app write the full image to this file, which
            // onActivityResult then reads through mPhotoFile.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mPhotoFile));
            startActivityForResult(takePictureIntent, RESULT_CAMERA);

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera app runs in another activity, so this one may be destroyed meanwhile. Saving
        // the path lets onActivityResult find the file after recreation. Role, nickname and user
        // id are saved as well; right is not.
        if(mPhotoFile!=null) {
            outState.putString(SAVE_PHOTO_URI, mPhotoFile.getAbsolutePath());
        }
        outState.putInt("role",SaveRoleAndRightUtil.getInstance().getRole());
        outState.putString("mMyNickName",mMyNickName);
        outState.putString("mMyUID",mMyUID);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState!=null) {
            if(savedInstanceState.containsKey(SAVE_PHOTO_URI)) {
                mPhotoFile = new File(savedInstanceState.getString(SAVE_PHOTO_URI));
            }
            // getInt returns 0 when "role" was not saved, and that 0 is written into the
            // singleton.
            int roleId = savedInstanceState.getInt("role");
            mMyNickName = savedInstanceState.getString("mMyNickName");
            mMyUID = savedInstanceState.getString("mMyUID");
            SaveRoleAndRightUtil.getInstance().setRole(roleId);
        }
    }

    private void setListViewAdapter() {
        try {
            // The intent body is parsed again to get the anchor object. Its face URL and the body
            // itself go to the adapter, and bindData fills the list view's anchor header.
            JSONObject obj = new JSONObject(mHttpResponseBody).optJSONObject("response").optJSONObject("data");
            JSONObject anchorObj = obj.optJSONObject("anchor");
            achorFaceUrl = anchorObj.optString("faceUrl");
            mListView.bindData(anchorObj);
            // Fresh list and map. The adapter keeps a reference to this list, so the field must
            // not be replaced later without creating a new adapter.
            mList = new ArrayList<BaseFansWallInfo>();
            map = new HashMap<String, BaseFansWallInfo>();
            fanWallAdapter = new FanWallAdapter(this, mHttpResponseBody, mListView, achorFaceUrl, guideInfoObject, mList,mMyUID);
            mListView.setAdapter(fanWallAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        // Removes queued messages and posted runnables, such as the delayed scroll-to-top, so that
        // none run after destruction. The field is then set to null.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
        WaitingProgressDialog.close();
        LibAppApplication.removeActivity(this);
        super.onDestroy();
        // Unregistering stops further events from reaching this destroyed activity.
        EventBus.getDefault().unregister(this);
        // Clears the shared role and right, so the next fan wall starts from the values in its own
        // intent body.
        SaveRoleAndRightUtil.getInstance().clean();
        UGCUploadDBInfo.getInstance(this).closedb();
    }

    public void onEventMainThread(PariseEventBusObj pariseEventBusObj) {
        if (isRefreshing) {
            return;
        }
        // Only the latest like is remembered. sendPariseRequest reads bid and type from it, and
        // the POST_PRAISE handler reads its key.
        mCurrentPariseObj = pariseEventBusObj;

        String key = mCurrentPariseObj.key;

        // Optimistic update: the count is raised and the item marked liked before the request is
        // sent. A failed request does not undo it.
        int ln = updatePariseBtnByKey(key);
        fanWallAdapter.updatePariseButton(key, ln);
        sendPariseRequest();
    }




    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_Send_Event sendEvent) {
        if(isRefreshing) {
            return;
        }
        // Looks up the stored upload row by its index key and inserts it in time order through
        // insertDataIntoFansWall.
        UGCUploadDBInfo.UGCLocalData ugclocalData=UGCUploadDBInfo.getInstance(this).getUGCUploadByIndexS(sendEvent.getIndex());
        insertDataIntoFansWall(ugclocalData);
        fanWallAdapter.notifyDataSetChanged();
        // The scroll to the top is posted 500 ms later, after the data change, so the new post at
        // the top comes into view.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.smoothScrollToPosition(0);
                mListView.setSelection(0);
            }
        }, 500);
    }

    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_SendError_Event sendErroeEvent) {
        if(isRefreshing) {
            return;
        }
        // The stored row gives the key to match and the time to record for the failed entry.
        UGCUploadDBInfo.UGCLocalData ugclocalData=UGCUploadDBInfo.getInstance(this).getUGCUploadByIndexS(sendErroeEvent.getIndex());
        String mIndexS=ugclocalData.mIndexS;
        // Only the first row with a matching key is handled; the loop returns after marking it.
        for(int i=0;i<mList.size();i++) {
            BaseFansWallInfo baseinfo = mList.get(i);
            if(baseinfo.getUniqueKey().equals(mIndexS)) {

                // This uses the WantToSignInInfo header built for the first page. A key already in
                // the failed list is left alone, and its item is not marked again.
                WantToSignInInfo wantToSignInInfo=this.wantToSignInInfo;
                List<WantToSignInInfo.FailedItem> failedItems=wantToSignInInfo.failedItems;
                for(int j=0;j<failedItems.size();j++) {
                    WantToSignInInfo.FailedItem item=failedItems.get(j);
                    if(item.key.equals(mIndexS)) {
                        return;
                    }
                }
                WantToSignInInfo.FailedItem failedItem = wantToSignInInfo.new FailedItem();
                failedItem.key = mIndexS;
                failedItem.tt = ugclocalData.mTime;
                wantToSignInInfo.failedItems.add(failedItem);
                // Send state 1 is the same value addItemFromDataBase sets for a stored upload in
                // failed state 1.
                baseinfo.setSendSuccess(1);
                fanWallAdapter.updateSendFailedList(mIndexS,failedItem);
                return;
            }
        }

    }

    public void onEventMainThread(DeleteBootEvent deleteBootEvent) {
        // Nothing changes when the event still asks for the guide.
        isNeedGuided=deleteBootEvent.isNeedGuided;
        if(!isNeedGuided) {
            mPublishMenu.setVisibility(View.VISIBLE);
            isListViewCanScroll = false;
            // Only the first guide row is removed. The adapter is then notified of the change.
            removeGuideData();
            fanWallAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(SignInGuardEvent singInEvent) {
        isNeedGuided = singInEvent.isGuide;
        if (!isNeedGuided) {
            // After the sign-in from the guide, the button animation plays, the guide row is
            // removed and the new sign-in row is placed right under the header.
            playGuideSignAnim();
            mPublishMenu.setVisibility(View.VISIBLE);
            isListViewCanScroll = false;
            removeGuideData();
            updateListBySingIn(singInEvent.baseFansWallInfo);
            fanWallAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(SingInEvent singInEvent) {
       // Runs even while refreshing: the sign-in row is moved under the header and the header's
       // count, rank and time are updated.
       updateListBySingIn(singInEvent.baseFansWallInfo);
        fanWallAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(DelFeedBodyEvent event){
        // The flag is stored even when the key is empty, so notices stop being added from later
        // pages in either case.
        isDeletePublicNotice = event.getDelete();
        if(!TextUtils.isEmpty(event.getmUniqueKey())){
            delItemData(event.getmUniqueKey());
        }
    }

    public void onEventMainThread(DelCommentEvent event){
        // Removes the comment from the item with the given key and decrements its counters.
        delCommentItem(event.getComId(),event.getmUniqueKey());
    }

    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_Delete_Event delete_event){
        String key = delete_event.getIndex();
        removeFailedItemData(key);
    }

    /**
     * Assumes the normal rows in mList are ordered newest first by time. Guide, header and notice
     * rows are skipped. With times [header, 900, 700, 500], a local time of 800 fails at 900, then
     * 900 > 800 >= 700 puts it at index 2. A time of 1000 goes at index 1, right under the header.
     * A time of 400 reaches the last row and is placed after it.
     */
    private void insertDataIntoFansWall(UGCUploadDBInfo.UGCLocalData ugcLocalData){
        int size=mList.size();
        boolean addSuc=false;
        for(int i=0;i<size;i++) {
            int type=mList.get(i).getType();
            if(type==GUIDE_CONTENT||type==SIGN_RULE_CONTENT||type==PUBLIC_NOTICE_CONTENT) {
                continue;
            }
            long currentTime = mList.get(i).getTime();
            // Every row except the last is compared with the row after it. The row after it is not
            // checked for special types.
            if (i <= size - 2) {
                long nextTime = mList.get(i + 1).getTime();
                if (ugcLocalData.mTime >= currentTime) {
                    addItemFromDataBase(i, ugcLocalData);
                    addSuc=true;
                    break;
                } else if (currentTime > ugcLocalData.mTime && ugcLocalData.mTime >= nextTime) {
                    addItemFromDataBase(i + 1, ugcLocalData);
                    addSuc=true;
                    break;
                }
            } else if (i == size - 1) {
                if (ugcLocalData.mTime >= currentTime) {
                    addItemFromDataBase(i, ugcLocalData);
                    addSuc=true;
                    break;
                } else {
                    addItemFromDataBase(i + 1, ugcLocalData);
                    addSuc=true;
                    break;
                }
            }
        }
        // Reached only when no normal row exists, for example when the list holds just the header.
        // The item is then appended.
        if(!addSuc) {
          addItemFromDataBase(-1,ugcLocalData);
        }
    }

    private void playGuideSignAnim() {
        // Travel distance in pixels: screen height minus 146dp, minus the header height passed
        // through DpToPx. The button moves up by that amount while fading out over 1400 ms.
        int scrollHight  = getResources().getDisplayMetrics().heightPixels
                - Utils.DpToPx(146.0F)
                - Utils.DpToPx(Utils.getXMLDef(this,R.dimen.header_height));
        mButtonGuidePlayAnim.setVisibility(View.VISIBLE);

        TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0,
                - scrollHight);
        AlphaAnimation animation3 = new AlphaAnimation(1, 0);
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(animation2);
        animation.addAnimation(animation3);
        animation.setDuration(1400);
        animation.setInterpolator(new LinearInterpolator());
        mButtonGuidePlayAnim.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The button is hidden once the animation ends, so it does not stay visible at its
                // start position.
                mButtonGuidePlayAnim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void onEventMainThread(UGCPublicEvents.PublicMoodUGC_Success_Event event) {
        if (isRefreshing) {
            return;
        }

        String key = event.getmIndex();
        // Builds a local mood post for the current user, of type 4 (SHOW_MOOD_CONTENT),
        // timestamped now. It gets send state 2, the same value the list handler gives to items
        // from the server.
        FansWallGraphicObject fansWallGraphicObject = new FansWallGraphicObject();
        fansWallGraphicObject.setType(4);
        fansWallGraphicObject.setUniqueKey(key);
        MoodInfo moodInfo = new MoodInfo();
        moodInfo.moodId = Integer.parseInt(event.getMoodID());
        moodInfo.desc = event.getMoodContent();
        fansWallGraphicObject.moodInfo = moodInfo;
        fansWallGraphicObject.setDataSource(16);
        fansWallGraphicObject.setSendSuccess(2);
        fansWallGraphicObject.setTime(System.currentTimeMillis());
        fansWallGraphicObject.nn = mMyNickName;
        fansWallGraphicObject.role = SaveRoleAndRightUtil.getInstance().getRole();
        fansWallGraphicObject.programId = mMyUID;
        fansWallGraphicObject.al = mMyAl;
        fansWallGraphicObject.anchorId = mMyUID;
        fansWallGraphicObject.fallbackUrl = mMyFurl;
        // The key has the form "bid*type", so "123*4" splits into ["123", "4"] and bid becomes
        // 123. The key must contain exactly one '*' with a numeric first part, or parseInt throws
        // NumberFormatException.
        String[] array = key.split("\\*");
        String bid = "";
        if (array.length == 2) {
            bid = array[0];
        }
        fansWallGraphicObject.setBid(Integer.parseInt(bid));

        // Inserts before the first normal row, which is after the guide, header and notice rows. A
        // key already recorded in map is not inserted.
        for (int i = 0; i < mList.size(); i++) {
            int type = mList.get(i).getType();
            if (type == GUIDE_CONTENT
                    || type == SIGN_RULE_CONTENT
                    || type == PUBLIC_NOTICE_CONTENT) {
                continue;
            } else if (!containSpecial(fansWallGraphicObject)){
                mList.add(i, fansWallGraphicObject);
                break;
            }

        }


        fanWallAdapter.notifyDataSetChanged();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.smoothScrollToPosition(0);
                mListView.setSelection(0);
            }
        }, 500);
    }

    public void onEventMainThread(PraiseSuccessEvent praiseSuccessEvent) {
        if (isRefreshing) {
            return;
        }
        String key = praiseSuccessEvent.getKey();
        // Same local increment as a tap on the like button, but no request is sent, because the
        // like already succeeded.
        int ln = updatePariseBtnByKey(key);
        fanWallAdapter.updatePariseButton(key, ln);
    }

    public void onEventMainThread(GetCommentListFirstEvent getCommentListFirstEvent) {
        if (isRefreshing) {
            return;
        }

        String key = getCommentListFirstEvent.getKey();
        List<CommentInfo> commentInfoList = getCommentListFirstEvent.getCommentInfoList();
        int commentCount = getCommentListFirstEvent.getCount();
        for (int j = 0; j < mList.size(); j++) {
            BaseFansWallInfo baseInfo = mList.get(j);
            if (baseInfo.getUniqueKey().equals(key)) {
                // The cast assumes the keyed row is a post. The first batch replaces any loaded
                // comments, sets the total to the server count and shows three comments.
                FansWallGraphicObject fansGraphObj = (FansWallGraphicObject) baseInfo;
                fansGraphObj.comments.clear();
                fansGraphObj.comments.addAll(commentInfoList);
                fansGraphObj.cn = commentCount;
                fansGraphObj.UI_show_cn = 3;
                fanWallAdapter.updateCommentItems(fansGraphObj);
                break;
            }
        }
    }

    public void onEventMainThread(AddCommentEvent addCommetEvent) {
        if (isRefreshing) {
            return;
        }

        if (addCommetEvent.isSelf()) { //本人发布的评论已经在发布结果返回时刷新了,过滤掉
            return;
        }

        String key = addCommetEvent.getKey();
        CommentInfo commentInfo = addCommetEvent.getCommentInfo();

        // Places the comment first and updates the counters; see addCommentItemByKey.
        addCommentItemByKey(commentInfo, key);
    }



    /**
     * A successful upload is renamed to its server identity. Its entry is removed from the
     * header's failed list and the local row is re-keyed in place.
     */
    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_SendSuccess_Event sendSuccess_event) {
        if (isRefreshing) {
            return;
        }
        String tempKey = sendSuccess_event.getIndex();
        for (int j = 0; j < mList.size(); j++) {
            BaseFansWallInfo baseInfo = mList.get(j);
            // The header row does not stop the loop; scanning goes on until the uploaded row
            // itself is found.
            if (baseInfo.getType() == SIGN_RULE_CONTENT) { //从失败列表中移除已发送成功的项
                WantToSignInInfo wantInfo = (WantToSignInInfo) baseInfo;
                List<WantToSignInInfo.FailedItem> failedItems = wantInfo.failedItems;
                for (int i =0;i<failedItems.size();i++){
                    WantToSignInInfo.FailedItem failedItem = failedItems.get(i);
                    if (null != failedItem && failedItem.key.equals(tempKey)) {
                        failedItems.remove(i);
                        break;
                    }
                }
            }else if (baseInfo.getUniqueKey().equals(tempKey)) {

                int bid = sendSuccess_event.getGid();
                int type = sendSuccess_event.getType();
                // The new key follows the server form "gid*type": gid 88 and type 1 give "88*1".
                // The old key stays recorded in map.
                StringBuffer stringBufferUniqueKey = new StringBuffer();
                stringBufferUniqueKey.append(bid + "*");
                stringBufferUniqueKey.append(type);
                FansWallGraphicObject fansWallGraphicObject = (FansWallGraphicObject) baseInfo;
                fansWallGraphicObject.programId = mMyUID;
                fansWallGraphicObject.anchorId = ancherId;
                fansWallGraphicObject.al = mMyAl;
                fansWallGraphicObject.anchorName = mAnchorName;
                fansWallGraphicObject.setType(type);
                fansWallGraphicObject.setBid(bid);
                fansWallGraphicObject.setSendSuccess(2);
                fansWallGraphicObject.setDataSource(16);
                fansWallGraphicObject.setUniqueKey(stringBufferUniqueKey.toString());
                // The old key is passed so the adapter can locate the row it is already showing.
                fanWallAdapter.updateSendSuccessList(tempKey,fansWallGraphicObject);
                break;
            }
        }
    }

    public void onEvent(EnterMoodEvent event) {
        UGCPubMoodActivity.launch(this,ancherId);
    }

    public void onEvent(EnterGalleryEvent event) {
        // Without the fan role, and when the user is not the anchor, a follow dialog is shown
        // first. The gallery opens only after the follow succeeds and the new role and right are
        // stored.
        if (!RoleAndAuthorityUtil.getInstance().haveRole(SaveRoleAndRightUtil.getInstance().getRole(), RoleAndAuthorityUtil.role_fans)&&!mMyUID.equals(ancherId)) {
            AttentionDialogAndGetNewRoleRightUtil attDialog = new AttentionDialogAndGetNewRoleRightUtil(this, ancherId, new AttentionDialogAndGetNewRoleRightUtil.Listener() {
                @Override
                public void getRoleRightSuccessed(int role, int right) {
                    // Posting AttentionEvent makes this activity's own handler fade out the follow
                    // icon.
                    EventBus.getDefault().post(new AttentionEvent());
                    SaveRoleAndRightUtil.getInstance().setRole(role);
                    SaveRoleAndRightUtil.getInstance().setRight(right);

                    Intent intent = new Intent();
                    intent.setClass(FanWallActivity.this, UserPhotosActivity.class);
                    intent.setFlags(1);
                    intent.putExtra("anchorId", ancherId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
                }

                @Override
                public void failed() {

                }
            });
            attDialog.show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, UserPhotosActivity.class);
            intent.setFlags(1);
            intent.putExtra("anchorId", ancherId);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
        }

    }

    public void onEvent(EnterCameraEvent event) {
        // Same follow gate as the gallery entry, leading to the camera capture.
        if (!RoleAndAuthorityUtil.getInstance().haveRole(SaveRoleAndRightUtil.getInstance().getRole(),RoleAndAuthorityUtil.role_fans)&&!mMyUID.equals(ancherId)) {
            AttentionDialogAndGetNewRoleRightUtil attDialog = new AttentionDialogAndGetNewRoleRightUtil(this, ancherId, new AttentionDialogAndGetNewRoleRightUtil.Listener() {
                @Override
                public void getRoleRightSuccessed(int role, int right) {
                    EventBus.getDefault().post(new AttentionEvent());
                    SaveRoleAndRightUtil.getInstance().setRole(role);
                    SaveRoleAndRightUtil.getInstance().setRight(right);

                    takePhoto();
                }

                @Override
                public void failed() {

                }
            });
            attDialog.show();
        } else {
            takePhoto();
        }
    }


    public void onEventMainThread(SponsorSucceed sponsorSucceed) {
        if (isRefreshing) {
            return;
        }
        String key = sponsorSucceed.mUniqueKey;
        // Adds the sponsored count and puts the current user into the item's sponsor list. It
        // returns null when the key is not found, and that null is still passed to the adapter.
        FansWallGraphicObject fansWallGraphicObject = updateSponsorBtnByKey(key, sponsorSucceed.count);
        fanWallAdapter.updateSponsorButton(fansWallGraphicObject);
    }

    public void onEventMainThread(AttentionEvent event) {
        new AnimationController().fadeOut(mImageViewFocus, 600, 0);
        // Role and right are replaced only when both carry nonzero values. The AttentionEvent
        // posts in this class are each followed by explicit setRole and setRight calls in the same
        // callback.
        if (event.getNewRight() !=0 && event.getNewRole() != 0) {
            SaveRoleAndRightUtil.getInstance().setRole(event.getNewRole());
            SaveRoleAndRightUtil.getInstance().setRight(event.getNewRight());
        }
    }

    public void onEventMainThread(CancelAttentionEvent event) {
        new AnimationController().fadeIn(mImageViewFocus, 600, 0);
        // Unfollowing brings the follow icon back and stores whatever role and right the event
        // carries, without checking them.
        SaveRoleAndRightUtil.getInstance().setRole(event.getNewRole());
        SaveRoleAndRightUtil.getInstance().setRight(event.getNewRight());
    }

    public void onEventMainThread(BuyGuardSuccessEvent event ) {
       // After a guard purchase, role and right are fetched again without showing the dialog and
       // pushed to the adapter, so rows can be redrawn with the new permissions.
       AttentionDialogAndGetNewRoleRightUtil attDialog = new AttentionDialogAndGetNewRoleRightUtil(FanWallActivity.this, ancherId, new AttentionDialogAndGetNewRoleRightUtil.Listener() {
            @Override
            public void getRoleRightSuccessed(int role, int right) {
                SaveRoleAndRightUtil.getInstance().setRole(role);
                SaveRoleAndRightUtil.getInstance().setRight(right);
                if (null != fanWallAdapter) {
                    fanWallAdapter.updataRoleAndRight(role,right);
                }
            }

            @Override
            public void failed() {

            }
        });
        attDialog.requestRoleRight();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == mImageViewback.getId()) {
            // 退出本页面
            finish();
            overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
        } else if (v.getId() == mTextViewEnter.getId()) {
            // 去主播的房间
            enterLiveRoom();
        } else if (v.getId() == mImageViewFocus.getId()) {
            // Tapping the follow icon sends the follow request directly instead of showing the
            // confirmation dialog.
            AttentionDialogAndGetNewRoleRightUtil attDialog = new AttentionDialogAndGetNewRoleRightUtil(this, ancherId, new AttentionDialogAndGetNewRoleRightUtil.Listener() {
                @Override
                public void getRoleRightSuccessed(int role, int right) {
                    EventBus.getDefault().post(new AttentionEvent()); //关注事件上报
                    SaveRoleAndRightUtil.getInstance().setRole(role);
                    SaveRoleAndRightUtil.getInstance().setRight(right);
                }

                @Override
                public void failed() {

                }
            });
            attDialog.requestAtt();
        }
    }

    // -----------------------------------点赞---------------------------------
	 private void sendPariseRequest() {
	    try {
	      // The anchor id is read from the intent body rather than from ancherId. Any failure
	      // while building or sending is only printed.
	      JSONObject obj = new JSONObject(mHttpResponseBody).optJSONObject("response").optJSONObject("data");
	      obj = obj.optJSONObject("anchor");

	      LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
	      builder.add("aid", obj.optString("anchorId"))
	             .add("bid",mCurrentPariseObj.bid)
               .add("type",mCurrentPariseObj.type);
	      LFHttpClient.getInstance().postAsync(this, RestAPI.getInstance().FANS_WALL_PARISE_POST, builder.build(), mRequestListener);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }

    // --------------------------------评论-------------------------------------
    private void sendCommetRequest(String commetContent) {
        // The progress dialog is closed in the POST_COMMENT branch of mHandler, or in onException
        // if the request fails.
        WaitingProgressDialog.show(this, "", true, true);

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // mCurrentCommentObj must have been set by a DynamicDetailCommentEventObj before the send
        // layout can deliver text.
        builder.add("aid", ancherId)
               .add("bid",mCurrentCommentObj.bid)
               .add("type",mCurrentCommentObj.type)
               .add("content",commetContent);
        // "toUser" is sent only when replying to a particular user; otherwise the comment goes to
        // the post itself.
        if (!TextUtils.isEmpty(mCurrentCommentObj.userId)) {
            builder.add("toUser",mCurrentCommentObj.userId);
        }
        LFHttpClient.getInstance().postAsync(this, RestAPI.getInstance().FANS_WALL_COMMENT_POST, builder.build(), mRequestListener);
    }

    private void getFansWallList(String feedId, int pageNo) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", ancherId)
    	       .add("lid", feedId)
               .add("pageNo", pageNo);
        // Results come back through mRequestListener, which tells this request apart from the
        // others by its URL.
        LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().FANS_WALL_INFOS_LIST_GET, builder.build(), mRequestListener);
    }
    
    private void enterLiveRoom() {
        if(!isRefreshing) {
            LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(FanWallActivity.this,"lf://room/"+roomId,13);
        }
    }

    /**
     * Callbacks are routed by request URL into mHandler, so parsing and view updates happen on the
     * thread that owns mHandler. Responses for any other URL are ignored.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if (response.url.equals(RestAPI.getInstance().FANS_WALL_INFOS_LIST_GET)) {
                Message msg = mHandler.obtainMessage();
                msg.what = GET_FANS_WALL_INFOS;
                msg.obj = response;
                mHandler.sendMessage(msg);
            } else if(response.url.equals(RestAPI.getInstance().FANS_WALL_PARISE_POST)) {
                Message msg = mHandler.obtainMessage();
                msg.what = POST_PRAISE;
                msg.obj = response;
                mHandler.sendMessage(msg);
            } else if(response.url.equals(RestAPI.getInstance().FANS_WALL_COMMENT_POST)) {
                Message msg = mHandler.obtainMessage();
                msg.what = POST_COMMENT;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            WaitingProgressDialog.close();
            // Any failed request clears isRefreshing, including a failed like or comment.
            isRefreshing = false;
            if (error.url.equals(RestAPI.getInstance().FANS_WALL_INFOS_LIST_GET)) {
                // For a failed list request, the spinner is stopped through a post to the view,
                // since this callback may not run on the main thread.
                mImageViewLoading.post(new Runnable() {
                    @Override
                    public void run() {
                        mImageViewLoading.clearAnimation();
                        mImageViewLoading.setVisibility(View.GONE);
                    }
                });
            }
            if (error.url.equals(RestAPI.getInstance().FANS_WALL_PARISE_POST)) {
                String key = mCurrentPariseObj.key;
            }
        }
    };
    /**
     * Created during field initialisation on the main thread, so it uses the main looper and every
     * message below runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int newPageNo = 0;
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_FANS_WALL_INFOS:
                    // The spinner is stopped whatever the response code.
                    mImageViewLoading.clearAnimation();
                    mImageViewLoading.setVisibility(View.GONE);
                    LFHttpClient.OkHttpResponse<String> response = (LFHttpClient.OkHttpResponse<String>) msg.obj;
                    Log.d(TAG, response.responseBody.toString());
                    // Only "SUCCESS" responses are parsed. Any other code just clears isRefreshing
                    // and refreshes the adapter.
                    if (response.responseCode.equals("SUCCESS")) {
                        JSONArray items = null;
                        JSONObject root = null;
                        try {
                            root = new JSONObject(response.responseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (root == null ) {
                            return;
                        }
                        JSONObject obj = root.optJSONObject("response").optJSONObject("data");
                        // On page one the header row is created before any items, with a count of
                        // 0 and the rank taken from "checkRank" in the intent body, so it sits at
                        // the top of the page.
                        if (mCurrentPageNo == 1) {
                            wantToSignInInfo = new WantToSignInInfo();
                            wantToSignInInfo.count = 0;
                            try {
                                JSONObject jsonRes = new JSONObject(mHttpResponseBody);
                                wantToSignInInfo.rank = jsonRes.optJSONObject("response").optJSONObject("data").optInt("checkRank", 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            wantToSignInInfo.setType(SHOW_USER_RANKING);
                            mList.add(wantToSignInInfo);
                        }
                        items = obj.optJSONArray("items");
                        if (null != items && items.length() > 0) {
                            for (int i = 0; i < items.length(); i++) {
                                try {
                                    JSONObject jsonItemObject = items.getJSONObject(i);
                                    int fansWallShowType = jsonItemObject.optInt("type");
                                    switch (fansWallShowType) {
                                        // Image posts fall through into the mood case, so both
                                        // kinds are parsed the same way.
                                        case SHOW_IMAGE_CONTENT:
                                            // 帖子类型
                                        case SHOW_MOOD_CONTENT:
                                            // 帖子类型有图有心情
                                            FansWallGraphicObject fansWallGraphicObject = new FansWallGraphicObject(jsonItemObject);
                                            fansWallGraphicObject.anchorName = mAnchorName;
                                            fansWallGraphicObject.setSendSuccess(2);
                                            // Updated for every parsed item, so after the loop it
                                            // holds the last item's feed id, which is the "lid"
                                            // for the next page.
                                            mCurrentFeedId = fansWallGraphicObject.getFeedId();
                                            if (!containSpecial(fansWallGraphicObject)) {
                                                mList.add(fansWallGraphicObject);
                                            }
                                            break;
                                        case SHOW_SIGN_TYPE:
                                            // Sign-in rows are added in page order, and some of
                                            // them also update the header's count, rank and time.
                                            FansWallSignInObject fansWallSignInObject = new FansWallSignInObject(jsonItemObject);
                                            mCurrentFeedId = fansWallSignInObject.getFeedId();
                                            switch (ReleaseTimeStrategy.getTimeType(fansWallSignInObject.getTime())) {
                                                case 1 : //时间类型为1时才更新签到信息
                                                    wantToSignInInfo.count = fansWallSignInObject.count;
                                                    wantToSignInInfo.rank = fansWallSignInObject.rank;
                                                    wantToSignInInfo.tt =fansWallSignInObject.getTime();
                                                    break;
                                                default:
                                                    break;
                                            }

                                            if (!containSpecial(fansWallSignInObject)) {
                                                mList.add(fansWallSignInObject);
                                            }
                                            break;
                                        case SHOW_PUBLIC_NOTICE_TYPE:
                                            FansWallGraphicObject fansWallGraphicObject1 = new FansWallGraphicObject(jsonItemObject);
                                            mCurrentFeedId = fansWallGraphicObject1.getFeedId();
                                            if (!isDeletePublicNotice) {
                                                if (!containSpecial(fansWallGraphicObject1)) {
                                                    // Notices are put at index 0, above the header,
                                                    // unless a notice was deleted earlier.
                                                    mList.add(0, fansWallGraphicObject1);
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The guide row goes at index 0 last, so it ends up above the notices and
                        // the header.
                        if (mCurrentPageNo == 1 && isNeedGuided) {
                            GuideInfo guideInfo = new GuideInfo();
                            guideInfo.setType(GUIDE_CONTENT);
                            mList.add(0, guideInfo);
                        }
                        // The next page is the server's page plus one: server pageNo 3 gives a
                        // next request for page 4.
                        mCurrentPageNo = obj.optInt("pageNo");
                        newPageNo = mCurrentPageNo + 1;
                        mCurrentPageNo = newPageNo;
                        mHasNext = obj.optBoolean("hasNext");
                        // Every pending upload is placed by time into the rows now loaded and
                        // removed from the pending list, so the list is drained by the first
                        // successful page.
                        Iterator<UGCUploadDBInfo.UGCLocalData> iter=ugcLocalDatas.iterator(); //把最新的上传数据放到list
                        while(iter.hasNext()) {
                            UGCUploadDBInfo.UGCLocalData ugcLocalData=iter.next();
                            insertDataIntoFansWall(ugcLocalData);
                            iter.remove();
                        }
                        if(!mHasNext&&ugcLocalDatas.size()>0){ //把剩余未发送成功的数据放到最后
                            iter=ugcLocalDatas.iterator();
                            while(iter.hasNext()) {
                                UGCUploadDBInfo.UGCLocalData ugcLocalData=iter.next();
                                addItemFromDataBase(-1,ugcLocalData);
                                iter.remove();
                            }
                        }

                        // The footer shows the end-of-list text in gray when there is no next
                        // page, and the loading text with a progress bar otherwise.
                        if (!mHasNext) {
                            mFooterProgress.setVisibility(View.GONE);
                            mFooterText.setText(getResources().getString(R.string.app_fans_wall_found_footer_final));
                            mFooterText.setTextColor(getResources().getColor(R.color.lf_background_gray_c6c6c6));
                        } else {
                            mFooterProgress.setVisibility(View.VISIBLE);
                            mFooterText.setText(getResources().getString(R.string.found_footer_progress));
                            mFooterText.setTextColor(getResources().getColor(R.color.black));
                        }
                    }
                    // Reached for any response code, so a non-success response still unblocks
                    // loading.
                    isRefreshing = false;

                    WaitingProgressDialog.close();
                    fanWallAdapter.notifyDataSetChanged();
                    break;
                case POST_PRAISE:
                    LFHttpClient.OkHttpResponse<String> pariseResponse = (LFHttpClient.OkHttpResponse<String>) msg.obj;
                    String key = mCurrentPariseObj.key;
                    // The like was already applied locally in onEventMainThread, so success only
                    // records an analytics event.
                    if (pariseResponse.responseCode.equals("SUCCESS")) {//点赞成功
                    	MobclickAgent.onEvent(FanWallActivity.this, "fanswall_ugc_like");
                    }
                    break;
                case POST_COMMENT:
                    WaitingProgressDialog.close();
                    LFHttpClient.OkHttpResponse<String> commentResponse = (LFHttpClient.OkHttpResponse<String>) msg.obj;
                    if (commentResponse.responseCode.equals("SUCCESS")) {
                        mLayoutInputMsgId.hide();
                        JSONObject commentObj = null;
                        try {
                            commentObj = new JSONObject(commentResponse.responseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (null != commentObj) {
                            // The new comment takes its id from the server and its author, reply
                            // target and role from local state, together with the text kept in
                            // sendCommentContent.
                            JSONObject dataObj = commentObj.optJSONObject("response").optJSONObject("data");
                            String key2 = mCurrentCommentObj.key;
                            CommentInfo commentInfo = new CommentInfo();
                            commentInfo.ID = dataObj.optLong("id");
                            commentInfo.nn = mMyNickName;
                            commentInfo.uID = mMyUID;
                            commentInfo.tuid = mCurrentCommentObj.userId;
                            commentInfo.tnn = mCurrentCommentObj.nickname;
                            commentInfo.role = SaveRoleAndRightUtil.getInstance().getRole();
                            commentInfo.setContent(sendCommentContent);
                            // Places the new comment first on the post before the AddCommentEvent
                            // is posted.
                            addCommentItemByKey(commentInfo, key2);
                            if (!TextUtils.isEmpty(mCurrentCommentObj.userId)) {
                            	//回复其他用户
                            	MobclickAgent.onEvent(FanWallActivity.this, "fanswall_resp_ohter");
                            } else {
                            	//点击回复图标
                            	MobclickAgent.onEvent(FanWallActivity.this, "fanswall_resp_icon");
							}
                            // Posted with self set to true, so other listeners learn of the
                            // comment while this activity's own handler skips it.
                            EventBus.getDefault().post(new AddCommentEvent(key2, commentInfo, true));
                        }
                    } else if (commentResponse.responseCode.equals("FANS_INNEED")) {//评论失败,需要关注
                        commentSuccessNeedAttention();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void commentSuccessNeedAttention() {
        WaitingProgressDialog.close();
        // Once the follow succeeds, the same comment text is sent again.
        AttentionDialogAndGetNewRoleRightUtil attDialog = new AttentionDialogAndGetNewRoleRightUtil(this, ancherId, new AttentionDialogAndGetNewRoleRightUtil.Listener() {
            @Override
            public void getRoleRightSuccessed(int role, int right) {
                sendCommetRequest(sendCommentContent);
                EventBus.getDefault().post(new AttentionEvent());
                SaveRoleAndRightUtil.getInstance().setRole(role);
                SaveRoleAndRightUtil.getInstance().setRight(right);
            }

            @Override
            public void failed() {

            }
        });
        attDialog.show();
    }

    /**
     * Checking also registers the key. The first call for a key returns false and records it, so a
     * second call for the same key returns true. Callers insert only when it returns false.
     */
    private boolean containSpecial(BaseFansWallInfo baseFansWallInfo){
        boolean happend = false;
        String key = baseFansWallInfo.getUniqueKey();
        if (map.containsKey(key)) {
            happend =true;
        } else {
            map.put(key,baseFansWallInfo);
        }
        return happend;
    }

    /**
     * Builds a local image post from a stored upload row. A pos of -1 appends it; any other pos
     * inserts it at that index. Its key is the row's index string, and it is not inserted when
     * that key is already recorded.
     */
    public void addItemFromDataBase(int pos,UGCUploadDBInfo.UGCLocalData ugcLocalData) {
        FansWallGraphicObject fansWallGraphicObject=new FansWallGraphicObject();
        fansWallGraphicObject.setType(SHOW_IMAGE_CONTENT);
        fansWallGraphicObject.setUniqueKey(ugcLocalData.mIndexS);
        fansWallGraphicObject.setIndexS(ugcLocalData.mIndexS);
        fansWallGraphicObject.setContent(ugcLocalData.mWord);
        fansWallGraphicObject.setDataSource(17);
        fansWallGraphicObject.setTime(ugcLocalData.mTime);
        fansWallGraphicObject.nn=mMyNickName;
        fansWallGraphicObject.programId=mMyUID;
        fansWallGraphicObject.role=SaveRoleAndRightUtil.getInstance().getRole();
        fansWallGraphicObject.al=mMyAl;
        fansWallGraphicObject.anchorName=mAnchorName;
        fansWallGraphicObject.furl=mMyFurl;
        // State 1 marks a failed upload. The row gets send state 1 and a failed entry is added to
        // the first header row found (type 5). Other states are copied as they are.
        if(ugcLocalData.mState==1) {
            fansWallGraphicObject.setSendSuccess(1);
            for(int i=0;i<mList.size();i++) {
                BaseFansWallInfo baseWallInfo=mList.get(i);
                if(baseWallInfo.getType()==5) {
                    WantToSignInInfo wantToSignInInfo=(WantToSignInInfo)mList.get(i);
                    WantToSignInInfo.FailedItem failedItem = wantToSignInInfo.new FailedItem();
                    failedItem.key = ugcLocalData.mIndexS;
                    failedItem.tt = ugcLocalData.mTime;
                    wantToSignInInfo.failedItems.add(failedItem);
                    break;
                }
            }
        }else {
            fansWallGraphicObject.setSendSuccess(ugcLocalData.mState);
        }
        UGCUploadDBInfo.getInstance(LiveBaseApplication.getApplication());
        // The stored data is split into a list of URLs, and each becomes one picture.
        ArrayList<String> urls=UGCUploadDBInfo.UGCWPformatToList(ugcLocalData.mOrgdata);
        for(int i=0;i<urls.size();i++) {
            String url=urls.get(i);
            PictureInfo p=new PictureInfo();
            p.originalUrl=url;
            p.thumbnailUrl=url;
            // Every picture holds two entries of type 1 and type 2. Both use the local URL and the
            // size ImageUtils reports for that file after applying the stored rotation degree.
            Picture p_one=new Picture();
            p_one.type=1;
            p_one.url=url;

            int degree=ugcLocalData.mDegree;
            int[] sizeone= ImageUtils.getWidthHeight(LibAppApplication.getInstance(),url,degree);
            p_one.width=sizeone[0];
            p_one.height=sizeone[1];

            Picture p_two=new Picture();
            p_two.type=2;
            p_two.url=url;
            int[] sizetwo= ImageUtils.getWidthHeight(LibAppApplication.getInstance(),url,degree);
            p_two.width=sizetwo[0];
            p_two.height=sizetwo[1];

            p.pictureList.add(p_one);
            p.pictureList.add(p_two);
            fansWallGraphicObject.pictures.add(p);
        }
        if(pos>-1)  {
            if(!containSpecial(fansWallGraphicObject)){
                mList.add(pos,fansWallGraphicObject);
            }

        }else {
            if(!containSpecial(fansWallGraphicObject)){
                mList.add(fansWallGraphicObject);
            }

        }
    }



    private void updateListBySingIn(BaseFansWallInfo baseFansWallInf) {
        // Any row already holding this sign-in's key is removed first, so a repeated sign-in shows
        // only once.
        int index = -1;
        for (int i = 0; i < mList.size(); i++) {
            BaseFansWallInfo baseInfo = mList.get(i);
            if (baseInfo.getUniqueKey().equals(baseFansWallInf.getUniqueKey())) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            mList.remove(index); //移除旧的重复签到相关的内容
        }

        // The cast assumes the event always carries a sign-in object.
        FansWallSignInObject fansWallSignInObject = (FansWallSignInObject) baseFansWallInf;
        for (int j = 0; j < mList.size(); j++) {
            BaseFansWallInfo baseWallInfo = mList.get(j);
            if (baseWallInfo.getType() != SIGN_RULE_CONTENT) {
                continue;
            } else {//更新签到信息
                WantToSignInInfo wantToSignInInfo = (WantToSignInInfo) mList.get(j);
                wantToSignInInfo.count = fansWallSignInObject.count;
                wantToSignInInfo.rank = fansWallSignInObject.rank;
                wantToSignInInfo.tt = fansWallSignInObject.getTime();
                // The new sign-in is placed right under the first header row, and that header
                // takes its count, rank and time.
                mList.add(j+1, baseFansWallInf); //把刚成功的签到数据放到签到信息之后
                break;
            }
        }
    }

    private void removeFailedItemData(String key) {
        // An empty or null key changes nothing and skips the adapter refresh.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        for (int i = 0; i < mList.size(); i++) {
            BaseFansWallInfo baseInfo = mList.get(i);
            // The header is not the removal target; only its failed entry for the key is dropped,
            // and the scan goes on to the row itself.
            if (baseInfo.getType() == SIGN_RULE_CONTENT) {

                WantToSignInInfo wantInfo = (WantToSignInInfo) baseInfo;
                List<WantToSignInInfo.FailedItem> failedItems = wantInfo.failedItems;
                for (int j =0;j<failedItems.size();j++){
                    WantToSignInInfo.FailedItem failedItem = failedItems.get(j);
                   if (null != failedItem && failedItem.key.equals(key)){
                       failedItems.remove(j);
                       break;
                   }
                }
            } else if (baseInfo.getUniqueKey().equals(key)) {
                mList.remove(i);
                break;
            }

        }
        // The adapter is refreshed even if no row matched.
        fanWallAdapter.notifyDataSetChanged();

    }

    private void removeGuideData() {
        for (int i = 0; i < mList.size(); i++) {
            BaseFansWallInfo baseInfo = mList.get(i);
            if (baseInfo.getType() == GUIDE_CONTENT) {
                mList.remove(i);
                break;
            }
        }
    }

    /**
     * Message codes for mHandler, one for each request URL routed by mRequestListener.
     */
    private final static int POST_COMMENT = 57378;
    private final static int GET_FANS_WALL_INFOS = 57376;
    private final static int POST_PRAISE = 57377;
    /**
     * Row types, some shared with the server's item types. SIGN_RULE_CONTENT and SHOW_USER_RANKING
     * are both 5 and mark the header row; PUBLIC_NOTICE_CONTENT and SHOW_PUBLIC_NOTICE_TYPE are
     * both 7.
     */
    private final static int GUIDE_CONTENT = 2;
    private final static int SIGN_RULE_CONTENT = 5;
    private final static int PUBLIC_NOTICE_CONTENT = 7;

    private final static int SHOW_IMAGE_CONTENT = 1;
    private final static int SHOW_MOOD_CONTENT = 4;
    private final static int SHOW_SIGN_TYPE = 6;
    private final static int SHOW_USER_RANKING = 5;
    private final static int SHOW_PUBLIC_NOTICE_TYPE = 7;

    PullScrollListener mFanWalllListViewOnPullScrollListener = new PullScrollListener() {

        @Override
        public void onPullScroll() {
            boolean isNetUseable = NetWorkUtil.isNetworkConnected(FanWallActivity.this);
            // Offline, an error is shown and the loaded rows are kept.
            if (!isNetUseable) {
                ErrorContants.showerror(FanWallActivity.this,"网络连接失败，请稍后重试");
                return;
            } else {
                // A pull during a load in flight is ignored.
                if (!isRefreshing) {
                    //设置刷新动画
                    mImageViewLoading.setVisibility(View.VISIBLE);
                    startLoadingAnim(mImageViewLoading);

                    // The list and map are cleared together, so duplicate checks start fresh for
                    // the reloaded pages.
                    mList.clear();
                    map.clear();
                    fanWallAdapter.notifyDataSetChanged();

                    //当下拉到头进行刷新的时候本地数据库中更新数据
                    ugcLocalDatas=UGCUploadDBInfo.getInstance(FanWallActivity.this).getUGCLocaldata(mMyUID,ancherId);

                    isRefreshing = true;
                    mCurrentPageNo = 1; //当下拉到头进行刷新的时候要从第一页开始加载
                    mCurrentFeedId = "-1";
                    getFansWallList(mCurrentFeedId, mCurrentPageNo);
                }
            }
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Image loading pauses while the finger drags or the list flings, and resumes when the
            // list comes to rest.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    ImageLoader.getInstance().pause();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    ImageLoader.getInstance().pause();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    ImageLoader.getInstance().resume();
                    break;
                default:
                    break;
            }
            // The footer sits one position after the adapter's last row, so the last visible index
            // reaches getCount() once the footer is in view. With 20 rows, the footer is at index
            // 20, and 20 >= 20 triggers the next page.
            if (mLastItem >= fanWallAdapter.getCount()
                    && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mHasNext == true) {
                if (!isRefreshing) {
                    boolean isNetUseable = NetWorkUtil.isNetworkConnected(FanWallActivity.this);
                    // Offline, the footer shows an error and nothing is requested; the next idle
                    // scroll tries again.
                    if (!isNetUseable) {
                        mFooterProgress.setVisibility(View.GONE);
                        mFooterText.setText("网络连接失败，请稍后重试");
                        mFooterText.setTextColor(getResources().getColor(R.color.lf_background_gray_c6c6c6));
                    } else {
                        mFooterProgress.setVisibility(View.VISIBLE);
                        mFooterText.setText(getResources().getString(R.string.found_footer_progress));
                        mFooterText.setTextColor(getResources().getColor(R.color.black));
                        isRefreshing = true;
                        getFansWallList(mCurrentFeedId, mCurrentPageNo);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Forwards every scroll to the list view's own onScroll, which drives the views bound
            // in initViews.
            mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // Last visible index: first visible 15 plus 6 visible rows minus 1 gives 20.
            mLastItem = (firstVisibleItem + visibleItemCount - 1);
        }
    };
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the touch, so the list view does not handle it; returning
            // false lets the list scroll normally.
            return isListViewCanScroll;
        }
    };

    /**
     * 添加一条评论ITEM数据
     */
    private void addCommentItemByKey(CommentInfo commentInfo, String key) {
        for (int j = 0; j < mList.size(); j++) {
            BaseFansWallInfo baseInfo = mList.get(j);
            if (baseInfo.getUniqueKey().equals(key)) {
                FansWallGraphicObject fansWallGraphicObject = (FansWallGraphicObject) baseInfo;
                List<CommentInfo> commentInfos = fansWallGraphicObject.comments;
                // The first-item flag moves from the old first comment to the new one, which is
                // inserted at index 0.
                if (commentInfos.size() > 0) {
                    CommentInfo first = commentInfos.get(0);
                    first.isFirstItem = false;
                }
                commentInfo.isFirstItem = true;
                int cn = (int) fansWallGraphicObject.cn;
                // The total grows by one. The shown count grows by one up to a maximum of 3: 1
                // becomes 2, while 3 stays 3.
                fansWallGraphicObject.cn = cn + 1;
                int UI_cn = fansWallGraphicObject.UI_show_cn;
                if (UI_cn < 3) {
                    fansWallGraphicObject.UI_show_cn = UI_cn + 1;
                }
                commentInfos.add(0, commentInfo);
                fanWallAdapter.updateAddCommentItem(commentInfo, fansWallGraphicObject);
                break;
            }
        }
    }

    /**
     * 将对应项的点赞数加一并标记为已赞, 返回新的点赞数
     */
    public int updatePariseBtnByKey(String key) {
        // Stays 0 when no row has the key, and that 0 is still passed to the adapter by the
        // callers.
        int ln = 0;
        for (int j = 0; j < mList.size(); j++) {
            BaseFansWallInfo baseInfo = mList.get(j);
            if (baseInfo.getUniqueKey().equals(key)) {
                FansWallGraphicObject fansGraphObj = (FansWallGraphicObject) baseInfo;
                int pariseLn = (int) fansGraphObj.ln;
                fansGraphObj.ln = pariseLn + 1;
                fansGraphObj.liked = true;
                ln = (int) fansGraphObj.ln;
                break;
            }
        }
        return ln;
    }

    public FansWallGraphicObject updateSponsorBtnByKey(String key, int n) {
        for (int j = 0; j < mList.size(); j++) {
            BaseFansWallInfo baseInfo = mList.get(j);
            if (baseInfo.getUniqueKey().equals(key)) {
                FansWallGraphicObject fansGraphObj = (FansWallGraphicObject) baseInfo;
                int sponsorLn = (int) fansGraphObj.sponsorNum;
                // The sponsor count grows by n, and the util puts the current user into the item's
                // sponsor list with amount n.
                fansGraphObj.sponsorNum = sponsorLn+n;
                FanWallShowUtil.insertSortSponsorList(fansGraphObj.sponsorLinks, userinfo, n);
                return fansGraphObj;
            }
        }
        return null;
    }


    public void delItemData(String key) {
        // Removes only the first row with the key and refreshes the adapter. The key stays
        // recorded in map.
        for (int j = 0; j < mList.size(); j++) {
            BaseFansWallInfo baseInfo = mList.get(j);
            if (baseInfo.getUniqueKey().equals(key)) {
                mList.remove(j);
                fanWallAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void delCommentItem(long comId,String key){
        for (int j = 0; j < mList.size(); j++) {
            BaseFansWallInfo baseInfo = mList.get(j);
            if (baseInfo.getUniqueKey().equals(key)) {
                FansWallGraphicObject fansGraphObj = (FansWallGraphicObject) baseInfo;
                List<CommentInfo> commentInfos = fansGraphObj.comments;
                int commentSize = commentInfos.size();
                // Nothing changes when the post has no loaded comments, not even the total.
                if (commentSize > 0) {
                    for (int i = 0; i < commentSize; i++) {
                        CommentInfo commentInfo = commentInfos.get(i);
                        if (comId == commentInfo.ID) {
                            // A matched comment lowers both the total and the shown count by one
                            // before it is removed and the adapter is told.
                            int cn = (int) fansGraphObj.cn;
                            fansGraphObj.cn = cn - 1;
                            int UI_cn = fansGraphObj.UI_show_cn;
                            fansGraphObj.UI_show_cn = UI_cn - 1;
                            commentInfos.remove(i);
                            fanWallAdapter.removeCommentItem(comId,key,fansGraphObj);
                            return;
                        }
                    }
                    // 评论不在已加载的列表中, 只减少评论总数
                    int cn = (int) fansGraphObj.cn;
                    fansGraphObj.cn = cn - 1;
                    fanWallAdapter.removeCommentItem(comId, key, fansGraphObj);
                }
            }
        }
    }

    /**
     * 显示评论输入框
     * @param dynamicDetailCommentEventObj
     */
    public void onEventMainThread(DynamicDetailCommentEventObj dynamicDetailCommentEventObj) {
        // Only events with tag 3 open the input here. A reply shows the reply prefix followed by
        // the target's nickname; a plain comment shows no prefix.
        if (dynamicDetailCommentEventObj.tag == 3 ) {
            mCurrentCommentObj = dynamicDetailCommentEventObj;
            String toUserName = mCurrentCommentObj.nickname;
            if (!TextUtils.isEmpty(toUserName)) {
                mLayoutInputMsgId.show(getString(R.string.fans_wall_replay) + toUserName);
            } else {
                mLayoutInputMsgId.show(null);
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    public void onEventMainThread(HideInputSoft hideInputSoft) {
        // Hides the input only if it is currently visible.
        if (null != mLayoutInputMsgId && mLayoutInputMsgId.getVisibility()== View.VISIBLE){
            mLayoutInputMsgId.hide();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == android.view.KeyEvent.KEYCODE_BACK){
            // While the input is open, Back only hides it. Returning without calling super keeps
            // this press from closing the activity.
            if( mLayoutInputMsgId.getVisibility() == View.VISIBLE){
                mLayoutInputMsgId.hide();
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The animation spins forever, one turn every 300 ms, until the list request completes or fails.
     */
    private void startLoadingAnim(View view) {
        // Rotates around the view's own centre, with pivots at 0.5 of its width and height.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(300);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }
}
