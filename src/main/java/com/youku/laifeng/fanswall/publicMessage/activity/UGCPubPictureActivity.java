/*
 * Builds a post from photos chosen in the shared PhotoUploadController plus text with face codes,
 * and sends both to PubMessageManager together with the anchor id from the launching intent. The
 * selection is reloaded in onStart, so changes made in the photo viewer or after a camera capture
 * show up when the screen returns. It is shown in a draggable grid followed by one extra tile, and
 * dragging or editing posts PhotosChangedEvent, which rewrites the selection in grid order. Taps
 * on items, add requests and send results also arrive through EventBus. A pending camera photo
 * file is kept across instance-state saves so the capture result can still be handled.
 */
package com.youku.laifeng.fanswall.publicMessage.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.capricornus.supertoasts.SuperActivityToast;
import com.fentazo.dialog.ConfirmDialog;
import com.fentazo.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.common.widget.FaceSelectView;
import com.youku.laifeng.fanswall.photoUpload.CameraPhotoViewerActivity;
import com.youku.laifeng.fanswall.photoUpload.PhotoUploadController;
import com.youku.laifeng.fanswall.photoUpload.PhotoViewerActivity;
import com.youku.laifeng.fanswall.photoUpload.model.Photo;
import com.youku.laifeng.fanswall.photoUpload.util.MediaScanHelper;
import com.youku.laifeng.fanswall.publicMessage.dialog.PhotoPickDialog;
import com.youku.laifeng.fanswall.publicMessage.dragGridView.ChannelItem;
import com.youku.laifeng.fanswall.publicMessage.dragGridView.DragGrid;
import com.youku.laifeng.fanswall.publicMessage.dragGridView.DragGridAdapter;
import com.youku.laifeng.fanswall.publicMessage.event.AddPhotoEvent;
import com.youku.laifeng.fanswall.publicMessage.event.ItemClickEvent;
import com.youku.laifeng.fanswall.publicMessage.event.PhotosChangedEvent;
import com.youku.laifeng.fanswall.publicMessage.event.PictureSendErrorEvent;
import com.youku.laifeng.fanswall.publicMessage.event.PictureSendFailEvent;
import com.youku.laifeng.fanswall.publicMessage.event.PictureSendSuccessEvent;
import com.youku.laifeng.fanswall.publicMessage.pubUGCLogic.PubMessageManager;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.data.TextConverter;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.ImageFileUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UGCPubPictureActivity extends Activity implements AdapterView.OnItemClickListener {

    Button editButton;
    DragGrid gridView;
    private TextView sendView;
    EditText wordEdit;
    InputMethodManager inputMethodManager;

    ImageView faceButton;
    FaceSelectView faceSelectView;

    /**
     * Photos as returned by the controller at the last loadPhotos; each grid item's id is an index
     * into this list.
     */
    private List<Photo> photos;
    private DragGridAdapter gridAdapter;
    boolean canSend = true;
    /**
     * Used for the remaining-character counter and in the send check; the shown code never
     * reassigns it.
     */
    int maxLength = 500;
    private String anchorId = "";

    PhotoUploadController uploadController;

    /**
     * The context is cast to Activity for the transition, so starting from a non-Activity context
     * throws ClassCastException after startActivity.
     */
    public static void start(Context context, String anchorId) {
        Intent intent = new Intent();
        intent.setClass(context, UGCPubPictureActivity.class);
        intent.putExtra("anchorID", anchorId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in,
        		R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibAppApplication.addActivity(this);

        uploadController = LiveBaseApplication.getInstance().getPhotoUploadController();
        Intent intent = getIntent();
        anchorId = intent.getStringExtra("anchorID");

        setContentView(R.layout.activity_ugc_pubmessage);

        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        initActionBar();
        initViews();
        // Registered last, after the views the handlers touch exist.
        registerEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LibAppApplication.removeActivity(this);
        unregisterEventBus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppStatisticsUtil.onActivityResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, rebuilding the grid from the current selection
        // before the send state is updated.
        loadPhotos();
        updateSendState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // Leaves drag edit mode whenever the screen is covered or closed.
        if (gridView != null)
            gridView.exitEditMode();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (gridView != null)
            gridView.exitEditMode();
    }

    /**
     * This same list instance is handed to DragGridAdapter in initViews; refreshItems refills it
     * in place and then re-sets the adapter.
     */
    ArrayList<ChannelItem> items = new ArrayList<ChannelItem>();
    void refreshItems() {
        items.clear();
        int id = 0;
        // Photo items get ids 0..n-1 matching their index in photos; then one extra item follows
        // with a null uri, its id and third value both set to n, and a last value of 1 instead of
        // 0. Example: 3 photos give ids 0, 1, 2 and the extra item 3.
        for (Photo photo : photos) {
            Uri uri = photo.getDisplayUri(this);
            ChannelItem item = new ChannelItem(id ++, uri, 0, 0);
            items.add(item);
        }
        int cnt = items.size();
        ChannelItem item = new ChannelItem(cnt, null, cnt, 1);
        items.add(item);

        // id now equals the number of photos, not counting the extra item.
        updateGridColumns(id);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridAdapter.toggleEditMode();
            }
        });
        editButton.setTextColor(getResources().getColorStateList(R.color.buy_guard_recharge_position_selector));
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnDragListener(new DragGrid.onDragListener() {
            @Override
            public void onChange(int from, int to) {
                // Moves the dragged entry: on [A,B,C,+], from 0 to 2 removes A to give [B,C,+] and
                // then inserts it at 2 to give [B,C,A,+].
                ChannelItem temp = gridAdapter.channelList.get(from);
                gridAdapter.channelList.remove(from);
                gridAdapter.channelList.add(to, temp);
            }
        });
    }

    /**
     * Collects a File and a uri string for each selected photo in selection order, converts the
     * text, shows the loading dialog and starts the send; the result comes back as a picture send
     * event.
     */
    final  void  submit() {

        ArrayList<File> files = new ArrayList<File>();
        for (Photo photo : LiveBaseApplication.getInstance().getPhotoUploadController().getSelectedPhotos()) {
            File file = ImageFileUtil.getInstance().getFile(photo.getUri());
            files.add(file);
        }

        ArrayList<String> paths = new ArrayList<String>();
        for (Photo photo : LiveBaseApplication.getInstance().getPhotoUploadController().getSelectedPhotos()) {
            Uri path = photo.getUri();
            paths.add(path.toString());
        }

        String text = wordEdit.getText().toString();
        text = TextConverter.getInstance().convert(text);

        LoadingDialog.show(this,  "正在载入数据...", false, false);

        Log.d("UGCPubPictureActivity", "pics:" + files.size());
        PubMessageManager.getInstance().sendMessageWithAttachments(text, files, paths, anchorId);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        adapterView.getId();
    }

    private void initActionBar() {
        View v = getLayoutInflater().inflate(R.layout.layout_actionbar_ugcpicture_public, null);
        getActionBar().setCustomView(v, new ActionBar.LayoutParams(
                getResources().getDisplayMetrics().widthPixels, DensityUtil.dip2px(80.0f)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);

        TextView tv = ((TextView)v.findViewById(R.id.title));
        tv.setVisibility(View.GONE);

        sendView = ((TextView)v.findViewById(R.id.send));

        tv = ((TextView)v.findViewById(R.id.back));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 // Sending needs at least one selected photo; text alone does nothing.
                 if (uploadController.getSelectedCount() != 0)
                 {
                     submit();
                 }
             }
         });
    }

    private void initViews() {
        editButton = (Button) findViewById(R.id.editbtn);
        // The adapter is created once over items, but it is attached to the grid only in
        // refreshItems, which first runs from onStart.
        gridAdapter = new DragGridAdapter(this, items);
        gridView = (DragGrid) findViewById(R.id.userGridView);

        wordEdit = (EditText) findViewById(R.id.ugcword);
        wordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On focus loss, the keyboard and the face panel are hidden together.
                if (b == false) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(wordEdit.getWindowToken(), 0);
                    if (faceSelectView != null)
                    {
                        faceSelectView.setVisibility(View.GONE);
                    }
                }
            }
        });

        faceButton = (ImageView) findViewById(R.id.ugc_moodseletor_facebtn);
        faceSelectView = (FaceSelectView) findViewById(R.id.ugc_moodseletor_faceselector);
        faceSelectView.setmOnClickFaceListener(new FaceSelectView.OnClickFaceListener() {

            public void onClick(View v, String text) {
                // append the chosen face code to the text
                wordEdit.append(text);
            }
        });

        final TextView wordtextcounter = (TextView)findViewById(R.id.pubmood_textlimit);
        // The initial hint uses the literal 500, while later updates use maxLength.
        wordtextcounter.setText(String.format(getString(R.string.lf_feedback_limit_tips), 500));
        wordEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = s.toString().length();
                // Example: 490 characters leave 10, which is at most 18, so the first colour is
                // used.
                int less = maxLength - len;
                wordtextcounter.setText(Html.fromHtml(String.format(getString(R.string.lf_feedback_limit_des), less <= 18 ? "#FF684D" : "#D8D8D8", less)));
                // Keeps the send button in step with the selection on each edit.
                updateSendState();
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {

                String tmp = s.toString();
                int orign = tmp.length();
                // Removes one leading whitespace character per pass; the delete re-triggers this
                // watcher until the text no longer starts with whitespace.
                if (orign > 0 && Character.isWhitespace(s.charAt(0)))
                {
                    tmp=tmp.substring(1);
                }

                if (orign - tmp.length()>0)
                {
                    s.delete(0, 1);
                }

            }
        });

        faceButton.setOnClickListener(new View.OnClickListener()
        {
            // The toggle lives in this listener object. Starting from true, the first tap shows
            // the keyboard and the next tap only shows the face panel.
            boolean autoFocus = true;
            @Override
            public void onClick(View v) {
                if (wordEdit.isFocused())
                {
                    inputMethodManager.hideSoftInputFromWindow(wordEdit.getWindowToken(), 0);
                }
                else
                {
                    wordEdit.requestFocus();
                }

                faceSelectView.setVisibility(View.VISIBLE);
                if (autoFocus)
                {
                    autoFocus = false;
                    inputMethodManager.showSoftInput(wordEdit, 0);
                }
                else
                {
                    autoFocus = true;
                }

            }
        });
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both branches set three columns and 40 dp side margins, so the layout comes out the same for
     * any count.
     */
    private void updateGridColumns(int itemCount) {
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams)gridView.getLayoutParams();
        if (itemCount == 4) {
            gridView.setNumColumns(3);
            rp.leftMargin = DensityUtil.dip2px(40);
            rp.rightMargin = DensityUtil.dip2px(40);
            gridView.setLayoutParams(rp);
        } else {
            gridView.setNumColumns(3);
            rp.leftMargin = DensityUtil.dip2px(40);
            rp.rightMargin = DensityUtil.dip2px(40);
            gridView.setLayoutParams(rp);
        }
    }

    private void loadPhotos() {
        // Takes the controller's current selection and rebuilds the grid items from it.
        photos = LiveBaseApplication.getInstance().getPhotoUploadController().getSelectedPhotos();
        refreshItems();
    }

    final void updateSendState() {
        // The edit button is hidden while no photo is selected, but it keeps its layout space.
        if (LiveBaseApplication.getInstance().getPhotoUploadController().getSelectedCount() == 0)
            editButton.setVisibility(View.INVISIBLE);
        else
            editButton.setVisibility(View.VISIBLE);

        // With maxLength staying at 500, this comes down to having at least one selected photo.
        if (LiveBaseApplication.getInstance().getPhotoUploadController().getSelectedCount() != 0
                &&maxLength >=0) {
            sendView.setEnabled(true);
            sendView.setTextColor(getResources().getColor(R.color.white));
        }else {
            sendView.setEnabled(false);
            // Dimmed text colour with alpha for the disabled state.
            sendView.setTextColor(0x44F2F2F2);
        }
    }

    //Callback from EventBus
    public void onEventMainThread(Object object) {
        // Rebuilds the selection in the grid's current order. The loop stops one short to skip the
        // trailing extra item, and each id picks the photo by its original index: a grid of
        // [C,A,+] with ids 2 and 0 selects photos[2] and then photos[0].
        if (object instanceof PhotosChangedEvent) {
            LiveBaseApplication.getInstance().getPhotoUploadController().clearSelection();
            for (int i = 0; i < gridAdapter.channelList.size() - 1; ++i) {
                ChannelItem channel = gridAdapter.channelList.get(i);
                Photo photo = photos.get(channel.getId());
                LiveBaseApplication.getInstance().getPhotoUploadController().selectPhoto(photo);
            }
            updateSendState();
        }
        else if (object instanceof ItemClickEvent) {
            //preview image
            ItemClickEvent e = (ItemClickEvent)object;
            Intent intent = new Intent(this, PhotoViewerActivity.class);
            // The tapped position is passed to the viewer, which opens in preview mode.
            intent.putExtra("extra_position", e.getPosition());
            intent.putExtra("extra_mode", PhotoViewerActivity.MODE_PREVIEW);
            startActivity(intent);
        }
        else if(object instanceof AddPhotoEvent) {
            showPhotoDialog();
        }
        else if (object instanceof PictureSendFailEvent) {
            // On failure the grid is rebuilt from the controller's selection and the user stays on
            // the screen to retry.
            LoadingDialog.dismiss();
            loadPhotos();
            SuperActivityToast.create(this, "发送失败啦,请重试", 2000).show();

        }
        else if(object instanceof PictureSendSuccessEvent) {
            // On success the selection is cleared before finishing, so the next post starts with
            // no photos.
            uploadController.clearSelection();
            LoadingDialog.dismiss();
            finish();

        }
        else if (object instanceof PictureSendErrorEvent) {
            // On error only the dialog is dismissed, and the text and photos stay.
            LoadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The back key is always consumed: the first press leaves drag edit mode, and only outside
        // edit mode does it ask for confirmation.
        boolean result = true;

        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (gridAdapter.isEditMode()) {
                gridView.exitEditMode();
            }
            else {
                confirmCancel();
            }
        }
        else
        {
            result = super.onKeyUp(keyCode, event);
        }
        return result;

    }

    private void showPhotoDialog() {
        // Only the camera option does anything; the local-pick and cancel handlers are empty.
        PhotoPickDialog dialog = new PhotoPickDialog(this, new PhotoPickDialog.CameraAddHandler() {
            @Override
            public void OnLaunchCamera() {
                UGCPubPictureActivity.this.launchCamera();
            }
        },new PhotoPickDialog.LocalAddHandler() {
            @Override
            public void onPickLocalPhoto() {
            }
        }, new PhotoPickDialog.CancelAddHandler() {
            @Override
            public void CancelAddHandler() {
            }
        });
        dialog.show();
    }

    private File cameraPhotoFile;
    final void launchCamera() {
        // A non-null file means a capture is still pending, so further taps start no second
        // camera. The file is created first and its uri is passed as EXTRA_OUTPUT.
        if (cameraPhotoFile == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraPhotoFile = MediaScanHelper.createCameraPhotoFile();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));
            startActivityForResult(intent, 32);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 32:
                if (cameraPhotoFile != null) {
                    // -1 is Activity.RESULT_OK: the captured file goes to
                    // CameraPhotoViewerActivity. Any other result deletes the empty target file.
                    if (resultCode == -1) {
                        final Intent intent = new Intent(UGCPubPictureActivity.this, CameraPhotoViewerActivity.class);
                        intent.setFlags(2);
                        intent.putExtra("mPhotoPath", cameraPhotoFile.getAbsolutePath());
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_right_fade_in,
                        		R.anim.activity_right_fade_out);
                    } else {
                        cameraPhotoFile.delete();
                    }
                    // Cleared in both cases so a new capture can be started.
                    cameraPhotoFile = null;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera app may run long enough for this activity to be recreated; saving the path
        // lets onRestoreInstanceState rebuild cameraPhotoFile so the result above still finds it.
        if (cameraPhotoFile  != null) {
            outState.putString("camera_photo_uri", cameraPhotoFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("camera_photo_uri")) {
                // Restores the pending capture target saved in onSaveInstanceState.
                cameraPhotoFile = new File(savedInstanceState.getString("camera_photo_uri"));
            }
        }
    }

    //后退提示
    final void confirmCancel() {
        // The positive button finishes without clearing the controller's selection; the negative
        // button only closes the dialog.
        ConfirmDialog.show(this, "确定要取消本次内容发布吗?", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                UGCPubPictureActivity.this.finish();
            }
        },"取消" , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
    }
}
