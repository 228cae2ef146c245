/*
 * Runs the screen where a user writes a short text post with attached pictures for the anchor
 * passed in at launch, then publishes it. The pictures come from the shared PhotoSelectionManager
 * singleton. onStart copies them into a reorderable DragGrid through reloadImage and setNew, and
 * grid reorders are written back into that singleton's selection. EventBus events, registered in
 * onCreate and unregistered in onDestroy, carry grid reorders, picture clicks, add requests and
 * the publish outcome to onEventMainThread. A face picker inserts expression tokens into the text,
 * a counter enforces a 500-unit limit, and the send button is enabled only when at least one
 * picture is selected and the text is within the limit.
 */
package com.youku.crazytogether.app.modules.ugc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.ugc.PubMessageManager;
import com.youku.crazytogether.app.modules.ugc.photoUpload.activity.CameraPhotoViewerActivity;
import com.youku.crazytogether.app.modules.ugc.photoUpload.activity.PhotoViewerActivity;
import com.youku.crazytogether.app.modules.ugc.photoUpload.activity.UserPhotosActivity;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.manager.PhotoSelectionManager;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;
import com.youku.crazytogether.app.modules.ugc.widgets.BottomPopupDialog;
import com.youku.crazytogether.app.modules.ugc.widgets.FaceSelectView;
import com.youku.crazytogether.app.modules.ugc.widgets.dragGridView.ChannelItem;
import com.youku.crazytogether.app.modules.ugc.widgets.dragGridView.DragAdapter;
import com.youku.crazytogether.app.modules.ugc.widgets.dragGridView.DragGrid;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the grid's item-click listener in setNew; the grid-specific reactions are driven
 * by the EventBus events handled in onEventMainThread.
 */
public class UGCPubPictureActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final String TAG = "UGCPubPictureActivity";

    /**
     * Limit applied to the rounded StringUtils.getLength of the text; also the starting value of
     * mSpace.
     */
    private static final int MAXMOODCONTENTSIZE = 500;
    /**
     * Request code for the camera capture, matched in onActivityResult.
     */
    private static final int RESULT_CAMERA = 32;

    private TextView mSendBtn;
    private EditText mEditText;
    private Button mEditBtn;
    private ImageView mFaceBtn;
    private FaceSelectView mFaceSeletorView;
    /**
     * True while the face button offers the face panel and false while it offers the keyboard;
     * flipped on each button click and reset to true when the text loses focus.
     */
    private boolean mIsFace = true;
    /**
     * Remaining length; it goes negative when the text is too long, which makes reInitViewState
     * disable sending.
     */
    private int mSpace = MAXMOODCONTENTSIZE;
    private InputMethodManager imm;
    private DragAdapter mDragAdapter;
    private DragGrid mDragGrid;
    /**
     * Shared selection that feeds both the grid and sendUGC; it outlives this activity, so it is
     * cleared on a successful send or a confirmed quit.
     */
    private PhotoSelectionManager mController;
    /**
     * Selected photos as they were at the last reload; each ChannelItem id is an index into this
     * list.
     */
    private List<PhotoUpload> photoUploads;
    private String mAnchorID = "";
    /**
     * Output file of a camera capture in progress; while it is non-null takePhoto starts nothing,
     * and it is kept in the saved instance state.
     */
    private File mPhotoFile;

    /**
     * Starts this screen with the anchor id as an extra; the context is cast to Activity for the
     * transition, so it must be one.
     */
    public static void launch(Context context, String anchorID) {
        Intent intent = new Intent();
        intent.setClass(context, UGCPubPictureActivity.class);
        intent.putExtra("anchorID", anchorID);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController = PhotoSelectionManager.getInstance();
        // Replaces the "" default with null when the extra is absent; the value is passed on
        // unchanged to pubWordPicMessage.
        mAnchorID = getIntent().getStringExtra("anchorID");
        setContentView(R.layout.lf_activity_ugc_pubmessage);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // InitActionBar sets mSendBtn and InitView sets mEditBtn; both must exist before onStart
        // runs reInitViewState.
        InitActionBar();
        InitView();
        InitRegister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnInitRegister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the grid on every start because the picker and viewer activities opened from
        // here can change the shared selection.
        reloadImage();
        reInitViewState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Leaves the grid's drag-edit mode so it is not still active when the screen returns.
        if (mDragGrid != null) {
            mDragGrid.setEditOver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDragGrid != null) {
            mDragGrid.setEditOver();
        }
    }

    /**
     * Same list object given to mDragAdapter in InitView; setNew refills it in place so the
     * adapter sees the new items.
     */
    ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();

    /**
     * Makes one type-0 item per photo, with id equal to its index in photoUploads, then one type-1
     * add cell; three photos give ids 0,1,2 plus an add cell with id 3. It then re-binds the
     * adapter and the listeners.
     */
    void setNew() {
        userChannelList.clear();
        int index = 0;
        for (PhotoUpload photoUpload : photoUploads) {
            ChannelItem item = new ChannelItem(index, photoUpload.getThumbnailImage(this), 0, 0);
            userChannelList.add(item);
            index++;
        }

        // trailing "add picture" cell
        ChannelItem item = new ChannelItem(userChannelList.size(), null, userChannelList.size(), 1);
        userChannelList.add(item);
        // index now equals the photo count, not counting the add cell.
        reInitGrid(index);
        mEditBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button's label doubles as its state: "完成" ends editing, and "编辑" starts it
                // through a simulated long press.
                if (mEditBtn.getText().toString().equals("完成")) {
                    mDragGrid.setEditOver();
                } else if (mEditBtn.getText().toString().equals("编辑")) {
                    mDragGrid.performLongPress();
                }
            }
        });
        mEditBtn.setTextColor(getResources().getColorStateList(R.color.lf_buy_guard_recharge_position_selector));
        mDragGrid.setAdapter(mDragAdapter);
        mDragGrid.setOnItemClickListener(this);
        mDragGrid.setOnDragListener(new DragGrid.OnDragListener() {
            @Override
            public void OnEditStateChange(int state) {
                // State 0 puts the grid in editing and 1 takes it out, so the button label swaps
                // to match.
                switch (state) {
                    case 0:
                        mEditBtn.setText("完成");
                        break;
                    case 1:
                        mEditBtn.setText("编辑");
                        break;
                }

            }
        });
    }

    /**
     * Builds two lists in the same selection order: local file paths from UriToPath and the raw
     * URI strings. It converts the text's expressions to resource-name form and shows a
     * non-cancelable wait dialog. The outcome comes back as a Send, SendError or CompressFail
     * event, and each of those closes the dialog.
     */
    private void sendUGC() {
        ArrayList<String> pics = new ArrayList<String>();
        for (PhotoUpload photoUpload : mController.getSelectedPhotos()) {
            pics.add(LFFilePathUtils.getInstance().UriToPath(photoUpload.getmFullUri()));
        }
        ArrayList<String> orgpics = new ArrayList<String>();
        for (PhotoUpload photoUpload : mController.getSelectedPhotos()) {
            orgpics.add(photoUpload.getmFullUri().toString());
        }
        String word = ExpressionConfig.getInstance().getConvertStringWithResName(mEditText.getText().toString());
        WaitingProgressDialog.show(this, "正在载入数据...", false, false);
        MyLog.d(TAG, "pics:" + pics.size());

        PubMessageManager.getInstanceFromApp().pubWordPicMessage(word, pics, orgpics, mAnchorID);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the grid's id is matched, and it performs no action.
        switch (parent.getId()) {
            case R.id.userGridView:

                break;
            default:
        }
    }

    private void InitActionBar() {
        View viewTitleBar = getLayoutInflater().inflate(R.layout.lf_layout_actionbar_ugcpicture_public, null);
        // Custom bar spans the full screen width and is 80dp tall.
        getActionBar().setCustomView(viewTitleBar,
                new android.app.ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, Utils.DpToPx(80)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((TextView) (viewTitleBar.findViewById(R.id.title))).setVisibility(View.GONE);
        mSendBtn = (TextView) viewTitleBar.findViewById(R.id.send);
        TextView back = (TextView) viewTitleBar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmQuit();
            }
        });
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUGC();
            }
        });
    }

    private void InitView() {
        mEditBtn = (Button) findViewById(R.id.editbtn);
        mDragAdapter = new DragAdapter(this, userChannelList);
        mDragGrid = (DragGrid) findViewById(R.id.userGridView);
        mEditText = (EditText) findViewById(R.id.ugcword);
        // Losing focus hides the keyboard, the face panel and the face button, and resets the
        // toggle to the face icon; gaining focus only shows the button.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MyLog.d(TAG, "hasFocus:" + hasFocus);
                if (!hasFocus) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    mFaceSeletorView.setVisibility(View.INVISIBLE);
                    mFaceBtn.setVisibility(View.INVISIBLE);
                    mFaceBtn.setImageResource(R.drawable.lf_biaoqing_2);
                    mIsFace = true;
                } else {
                    mFaceBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        mFaceBtn = (ImageView) findViewById(R.id.ugc_moodseletor_facebtn);
        mFaceSeletorView = (FaceSelectView) findViewById(R.id.ugc_moodseletor_faceselector);

        mFaceSeletorView.setmOnClickFaceListener(new FaceSelectView.OnClickFaceListener() {
            @Override
            public void OnClick(String ResName, int ResId) {
                // The delete key reads the cursor from getSelectionStart. With fewer than four
                // characters before the cursor it falls back to a single-character delete, and at
                // position 0 nothing is removed.
                if (ResName.equals("lf_delete")) {
                    Editable editable = mEditText.getEditableText();
                    CharSequence s = editable;
                    int index = mEditText.getSelectionStart();
                    // an expression token is four characters long; delete it whole
                    if (index >= 4) {
                        if (RegularExpressionUtil.isExpression(s.subSequence(index - 4, index))) {
                            mEditText.getText().delete(index - 4, index);
                        } else {
                            mEditText.getText().delete(index - 1, index);
                        }
                    } else if (index > 0) {
                        mEditText.getText().delete(index - 1, index);
                    }
                    mEditText.invalidate();
                } else if (ResName.equals("lf_blank")) {
                    return;
                } else {

                    // Any other name is an expression: its name text is inserted with a 20dp image
                    // span over the first four characters. The stored text stays the token name
                    // while the picture is shown, and setSpan needs the name to be at least four
                    // characters long.
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), ResId);
                    Bitmap bitmap = Bitmap.createScaledBitmap(bmp, Utils.DpToPx(20), Utils.DpToPx(20), true);
                    ImageSpan imageSpan = new ImageSpan(LiveBaseApplication.getApplication(), bitmap);
                    String str = ResName;
                    SpannableString spannableString = new SpannableString(str);
                    spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int index = mEditText.getSelectionStart();
                    // Inserted at the cursor; the TextWatcher then recounts the remaining length.
                    mEditText.getText().insert(index, spannableString);
                }
            }
        });

        final TextView pubmood_textlimit = (TextView) findViewById(R.id.pubmood_textlimit);
        String limitspaceStr = getString(R.string.lf_ugc_feedback_limit_tips);
        // The counter starts by showing the full limit.
        limitspaceStr = String.format(limitspaceStr, MAXMOODCONTENTSIZE);
        pubmood_textlimit.setText(limitspaceStr);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The rounded getLength result is subtracted from 500: 480 leaves 20, shown in
                // grey, and 510 gives -10, shown as 10 over in red at a larger size.
                mSpace = MAXMOODCONTENTSIZE - (int) Math.round(StringUtils.getLength(s.toString()));

                if (mSpace >= 0) {
                    String limitspaceStr = getString(R.string.lf_ugc_feedback_limit_tips);
                    limitspaceStr = String.format(limitspaceStr, mSpace);
                    pubmood_textlimit.setText(limitspaceStr);
                    pubmood_textlimit.setTextSize(12.0f);
                    pubmood_textlimit.setTextColor(getResources().getColor(R.color.lf_color_828282));
                    // The sign of mSpace may have flipped, so the send button state is
                    // re-evaluated.
                    reInitViewState();
                } else {
                    String limitspaceStr = getString(R.string.lf_ugc_feedback_limit_error_tips);
                    limitspaceStr = String.format(limitspaceStr, -mSpace);
                    pubmood_textlimit.setText(limitspaceStr);
                    pubmood_textlimit.setTextSize(13.0f);
                    pubmood_textlimit.setTextColor(getResources().getColor(R.color.lf_color_ff0000));
                    reInitViewState();
                }
            }
        });

        mFaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Face mode shows the panel and hides the keyboard; keyboard mode hides the panel
                // and toggles the keyboard back on.
                if (mIsFace) {
                    mFaceBtn.setImageResource(R.drawable.lf_jianpan_2);
                    mFaceSeletorView.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else {
                    mFaceBtn.setImageResource(R.drawable.lf_biaoqing_2);
                    mFaceSeletorView.setVisibility(View.INVISIBLE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                mIsFace = !mIsFace;
            }
        });
    }

    /**
     * Paired with UnInitRegister in onDestroy, so events keep arriving while the activity is
     * stopped.
     */
    private void InitRegister() {
        EventBus.getDefault().register(this);
    }

    private void UnInitRegister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both branches apply three columns and 40dp side margins, so count does not change the
     * result.
     */
    private void reInitGrid(int count) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mDragGrid.getLayoutParams();
        if (count == 4) {
            mDragGrid.setNumColumns(3);
            int temp = Utils.DpToPx(40);
            param.leftMargin = temp;
            param.rightMargin = temp;
            mDragGrid.setLayoutParams(param);
        } else {
            mDragGrid.setNumColumns(3);
            int temp = Utils.DpToPx(40);
            param.leftMargin = temp;
            param.rightMargin = temp;
            mDragGrid.setLayoutParams(param);
        }
    }

    /**
     * Takes a fresh snapshot of the selection before rebuilding the grid, so item ids line up with
     * photoUploads.
     */
    private void reloadImage() {
        photoUploads = mController.getSelectedPhotos();
        setNew();
    }

    /**
     * The edit button is visible only when at least one photo is selected. Sending needs a
     * selection and mSpace >= 0; otherwise the button is disabled and tinted translucent.
     */
    private void reInitViewState() {
        if (mController.getSelectedCount() == 0) {
            mEditBtn.setVisibility(View.INVISIBLE);
        } else {
            mEditBtn.setVisibility(View.VISIBLE);
        }
        if (mController.getSelectedCount() == 0 || mSpace < 0) {
            mSendBtn.setEnabled(false);
            mSendBtn.setTextColor(0x44F2F2F2);
        } else {
            mSendBtn.setEnabled(true);
            mSendBtn.setTextColor(getResources().getColor(R.color.lf_color_white));
        }
    }

    /**
     * Because the parameter is Object, EventBus hands every posted event here on the main thread.
     * Events are matched by instanceof, and unknown types are ignored.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof UGCPublicEvents.PublicPictureUGC_Change_Event) {
            // rebuild the selection in the grid's current order, skipping the trailing add cell
            mController.clearSelection();
            // The limit size-1 skips the add cell, and each item's id maps back to photoUploads,
            // so the grid order becomes the selection order; grid ids [2,0,1,add] select photos 2,
            // 0, 1.
            for (int i = 0; i < mDragAdapter.channelList.size() - 1; i++) {
                ChannelItem item = mDragAdapter.channelList.get(i);
                PhotoUpload temp = photoUploads.get(item.getId());
                mController.addSelection(temp);

            }
            reInitViewState();
        } else if (event instanceof UGCPublicEvents.PublicPictureUGC_ImageClick_Event) {
            UGCPublicEvents.PublicPictureUGC_ImageClick_Event e = (UGCPublicEvents.PublicPictureUGC_ImageClick_Event) event;
            // Opens the viewer over the selected photos, starting at the clicked position.
            Intent intent = new Intent(this, PhotoViewerActivity.class);
            intent.putExtra("extra_position", e.getPostion());
            intent.putExtra("extra_mode", PhotoViewerActivity.MODE_SELECTED_VALUE);
            startActivity(intent);

        } else if (event instanceof UGCPublicEvents.PublicPictureUGC_Add_Event) {
            // The add cell opens the source chooser.
            showDialog();
        } else if (event instanceof UGCPublicEvents.PublicPictureUGC_CompressFail_Event) {
            // After a compress failure the wait dialog closes and the grid is rebuilt from the
            // current selection, so the user can retry.
            WaitingProgressDialog.close();
            reloadImage();
            ToastUtil.showToast(this, "发送失败啦,请重试");
        } else if (event instanceof UGCPublicEvents.PublicPictureUGC_Send_Event) {
            // Clears the shared selection so the next post starts empty, then closes the wait
            // dialog and the screen.
            mController.clearSelection();
            WaitingProgressDialog.close();

            finish();
        } else if (event instanceof UGCPublicEvents.PublicPictureUGC_SendError_Event) {
            // On a send error only the dialog closes; the text and the pictures stay for another
            // attempt.
            WaitingProgressDialog.close();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDragAdapter.isEditing()) {
                mDragGrid.setEditOver();
            } else {
                confirmQuit();
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    private void showDialog() {

        // Three handlers in order: pick from the gallery, take a photo, and a cancel that does
        // nothing itself.
        BottomPopupDialog dialog = new BottomPopupDialog(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(UGCPubPictureActivity.this, UserPhotosActivity.class);
                        intent.setFlags(2);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        dialog.show();
    }

    private void takePhoto() {
        // Allows one capture at a time; the camera app writes the picture into the file named by
        // EXTRA_OUTPUT.
        if (mPhotoFile == null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mPhotoFile = LFFilePathUtils.getCameraPhotoFile();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
            startActivityForResult(takePictureIntent, RESULT_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULT_CAMERA:
            // A null file means no capture is pending here, so the result is ignored.
            if (mPhotoFile != null) {
                if (resultCode == RESULT_OK) {
                    // On success the captured file's path goes to CameraPhotoViewerActivity.
                    Intent intent = new Intent(this, CameraPhotoViewerActivity.class);
                    intent.setFlags(2);
                    intent.putExtra("mPhotoPath", mPhotoFile.getAbsolutePath());
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
                } else {
                    // A cancelled or failed capture leaves an unused file, so it is removed.
                    mPhotoFile.delete();
                }
                // Cleared in both cases so takePhoto can start another capture.
                mPhotoFile = null;
            }
            break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Bundle key for the pending capture path, so a result that arrives after the activity is
     * recreated still finds its file.
     */
    static final String SAVE_PHOTO_URI = "camera_photo_uri";
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mPhotoFile != null) {
            outState.putString(SAVE_PHOTO_URI, mPhotoFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored only when a capture was pending at save time.
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVE_PHOTO_URI)) {
            mPhotoFile = new File(savedInstanceState.getString(SAVE_PHOTO_URI));
        }
    }

    /**
     * Confirming clears the shared selection and finishes; the cancel button does nothing.
     */
    private void confirmQuit() {
        PegasusAlertDialog.ShowAlertDialog(this, "确定要取消本次内容发布吗?", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mController.clearSelection();
                finish();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

}
