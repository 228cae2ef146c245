/*
 * Shows local media full screen in a ViewPager and lets the user check, uncheck or delete items,
 * then writes the chosen list back to the shared LocalMediaManager when it closes. The static
 * starters put a preview mode and a start position in the Intent. onCreate reads these, plus the
 * manager's preview and selected lists, in initData before initView builds the views, so that
 * order matters. The mode decides which list the pager adapter pages through and which header,
 * footer and check controls are visible. selectedMedia is changed in place by the check toggle and
 * by the delete dialog, and the back, back-button and done exits all pass through returnResult.
 */
package com.youku.laifeng.ugcpub.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.manager.LocalMediaManager;
import com.youku.laifeng.ugcpub.model.FunctionConfig;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

public class PicturePreviewActivity extends PictureBaseActivity implements View.OnClickListener {
    /**
     * Checked at the top of most methods: when AndroidInstantRuntime.support reports a handler for
     * the method's key, the arguments go to ipc$dispatch and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Pages shown in every mode other than the selected mode and mode 2; initData replaces this
     * empty list with the manager's preview list.
     */
    private List<LocalMedia> images = new ArrayList();
    private ImageView backButton;
    /**
     * Start page only, read from the Intent with a default of 0; after that, the pager's current
     * item is the live page.
     */
    private int position;
    private TextView doneButton;
    private PreviewViewPager previewPager;
    private ImageView deleteButton;
    private TextView checkText;
    private TextView selectedCountText;
    private TextView totalCountText;
    private LinearLayout checkLayout;
    private PreviewPagerAdapter pagerAdapter;
    /**
     * Replaced in initData by the manager's selected list, so toggles and deletes act on whatever
     * list the manager returned.
     */
    private List<LocalMedia> selectedMedia = new ArrayList();
    /**
     * Overwritten in initData, where a missing extra defaults to MODE_ALL_VALUE, not to this
     * initial value.
     */
    private int mMode = FunctionConfig.MODE_SELECTED_VALUE;
    /**
     * Its only other use is clearing pending callbacks in onDestroy.
     */
    private Handler mHandler = new Handler();

    public PicturePreviewActivity() {
    }

    /**
     * Opens in MODE_ALL_VALUE and also passes the config, so position should index the manager's
     * preview list.
     */
    public static void start(Context context, FunctionConfig config, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28252")) {
            ipChange.ipc$dispatch("28252", new Object[]{context, config, Integer.valueOf(position)});
        } else {
            Intent startIntent = new Intent();

            startIntent.putExtra("previewMode", FunctionConfig.MODE_ALL_VALUE);
            startIntent.putExtra("position", position);
            startIntent.putExtra("function_config", config);
            startIntent.setClass(context, PicturePreviewActivity.class);
            context.startActivity(startIntent);
        }
    }

    /**
     * Opens in the selected mode with no config; the pager then shows the selected list, so
     * position indexes that list.
     */
    public static void startSelected(Context context, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28260")) {
            ipChange.ipc$dispatch("28260", new Object[]{context, Integer.valueOf(position)});
        } else {
            Intent startIntent = new Intent();

            startIntent.putExtra("previewMode", FunctionConfig.MODE_SELECTED_VALUE);
            startIntent.putExtra("position", position);
            startIntent.setClass(context, PicturePreviewActivity.class);
            context.startActivity(startIntent);
        }
    }

    /**
     * Opens in mode 2 with request code 16 and no position, so the pager starts at page 0; does
     * nothing for a null or finishing activity.
     */
    public static void startForResult(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28273")) {
            ipChange.ipc$dispatch("28273", new Object[]{activity});
        } else if (null != activity && !activity.isFinishing()) {
            Intent startIntent = new Intent();

            startIntent.putExtra("previewMode", 2);
            startIntent.setClass(activity, PicturePreviewActivity.class);
            activity.startActivityForResult(startIntent, 16);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28280")) {
            ipChange.ipc$dispatch("28280", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // Android requires window features to be requested before content is set, so this must
            // precede setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.lf_ugc_publish_picture_activity_image_preview);
            // initView reads mMode, position and both lists, so initData has to run first.
            initData();
            initView();
        }
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28284")) {
            ipChange.ipc$dispatch("28284", new Object[]{this});
        } else {
            images = LocalMediaManager.getInstance().getPreviewMedia();
            selectedMedia = LocalMediaManager.getInstance().getSelectedMedia();
            // Also used below for the first call to updateCheckState or the page counter.
            position = getIntent().getIntExtra("position", 0);
            mMode = getIntent().getIntExtra("previewMode", FunctionConfig.MODE_ALL_VALUE);

        }
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28287")) {
            ipChange.ipc$dispatch("28287", new Object[]{this});
        } else {
            previewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
            backButton = (ImageView) findViewById(R.id.lf_ugcwidgets_imageView_actionbar_back);//头部Back按钮
            backButton.setOnClickListener(this);
            LinearLayout topNumLayout = (LinearLayout) findViewById(R.id.lf_ugcwidgets_layout_actionbar_selected_photos_number);//顶部数字区域
            selectedCountText = (TextView) findViewById(R.id.lf_ugcwidgets_text_actionbar_selected_photos_number);//选择图片当前第几张（预览）
            totalCountText = (TextView) findViewById(R.id.lf_ugcwidgets_text_actionbar_selected_photos_total_number);//选择图片所有总数
            deleteButton = (ImageView) findViewById(R.id.lf_ugcwidgets_imageView_actionbar_selected_photos_delete);
            deleteButton.setOnClickListener(this);
            checkText = (TextView) findViewById(R.id.lf_ugc_check);//部分选中状态
            checkLayout = (LinearLayout) findViewById(R.id.lf_ugc_check_layout);//部分选中状态区域
            checkLayout.setOnClickListener(this);
            RelativeLayout bottomNumLayout = (RelativeLayout) findViewById(R.id.lf_ugc_bottom_selected_photos_number_layout);// 底部布局--在预览图片时出现的区域
            doneButton = (TextView) findViewById(R.id.lf_ugc_id_tv_sel_state_done);
            doneButton.setOnClickListener(this);
            // The selected mode keeps the top counter and the delete button and hides the check
            // and bottom bar; mode 2 shows only the bottom bar; any other mode shows the check
            // using the base class's checkBackgroundRes and hides the top counter and delete.
            if (mMode == FunctionConfig.MODE_SELECTED_VALUE) {
                bottomNumLayout.setVisibility(View.GONE);
                checkText.setVisibility(View.GONE);
                checkLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
            } else if (mMode == 2) {
                topNumLayout.setVisibility(View.GONE);
                bottomNumLayout.setVisibility(View.VISIBLE);
                checkText.setVisibility(View.GONE);
                checkLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else {
                checkText.setBackgroundResource(checkBackgroundRes);
                topNumLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
            updateDoneButton();
            pagerAdapter = new PreviewPagerAdapter(this.getSupportFragmentManager());
            previewPager.setAdapter(pagerAdapter);
            // The page listener is added only after this call, so it is not told about the start
            // page; the block at the end of this method does that page's setup itself.
            previewPager.setCurrentItem(position);
            previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onPageScrolled(int position, float positionOffset
                        , int positionOffsetPixels) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28495")) {
                        ipChange.ipc$dispatch("28495", new Object[]{this, Integer.valueOf(position)
                                , Float.valueOf(positionOffset)
                                , Integer.valueOf(positionOffsetPixels)});
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28498")) {
                        ipChange.ipc$dispatch("28498", new Object[]{this, Integer.valueOf(position)});
                    } else if (mMode == FunctionConfig.MODE_SELECTED_VALUE) {
                        selectedCountText.setText(String.valueOf(position + 1));
                    } else if (mMode != 2) {
                        updateCheckState(position);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28501")) {
                        ipChange.ipc$dispatch("28501", new Object[]{this, Integer.valueOf(state)});
                    }

                }
            });
            // Same work as onPageSelected, done once for the start page.
            if (mMode == FunctionConfig.MODE_SELECTED_VALUE) {
                selectedCountText.setText(String.valueOf(position + 1));
            } else if (mMode != 2) {
                updateCheckState(position);
            }
        }
    }

    /**
     * This does nothing unless numberMode is set.
     */
    private void updateMediaNumber(LocalMedia media) {
        // The check label is cleared first, so a media item with no match in selectedMedia ends
        // with an empty label.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28294")) {
            ipChange.ipc$dispatch("28294", new Object[]{this, media});
        } else if (numberMode) {
            checkText.setText("");
            for (LocalMedia m : selectedMedia) {
                // Items match on source path; if several match, the last one's number wins.
                if (m.getSourcePath().equals(media.getSourcePath())) {
                    media.setNum(m.getNum());
                    checkText.setText(String.valueOf(media.getNum()));
                }
            }
        }
    }

    public void updateCheckState(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28297")) {
            ipChange.ipc$dispatch("28297", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // An index past the end of images is treated as unchecked rather than read.
        if (images != null && images.size() > position) {
            checkText.setSelected(isMediaSelected(images.get(position)));
        } else {
            checkText.setSelected(false);
        }
        // The number appears only in MODE_ALL_VALUE and only while the item is checked; for
        // example, the third item picked shows "3".
        if (mMode == FunctionConfig.MODE_ALL_VALUE && checkText.isSelected()) {
            checkText.setText(String.valueOf(images.get(position).getNum()));
        } else {
            checkText.setText("");
        }
    }

    public boolean isMediaSelected(LocalMedia media) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28306")) {
            return (boolean) ipChange.ipc$dispatch("28306", new Object[]{this, media});
        } else {
            // A linear scan that compares source paths, so a different LocalMedia object with the
            // same path counts as selected.
            for (LocalMedia m : selectedMedia) {
                if (m.getSourcePath().equals(media.getSourcePath())) {
                    return true;
                }
            }
            return false;
        }
    }

    private void updateDoneButton() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28315")) {
            ipChange.ipc$dispatch("28315", new Object[]{this});
        } else {
            int imageSize = selectedMedia.size();
            if (mMode == FunctionConfig.MODE_SELECTED_VALUE) {
                // In the selected mode this fills in the denominator; with 4 selected it shows
                // "/4" next to the page counter, for example "1".
                totalCountText.setText("/" + imageSize);
            } else if (mMode == 2) {
                // Mode 2 returns early, so the button keeps the same label and stays enabled
                // whatever the count.
                doneButton.setText(R.string.lf_sv_publish_confirm);
                return;
            } else {
                // With 2 selected the label reads "2/9 确定" and the button is orange and enabled;
                // with 0 it is grey and disabled. The 9 is a literal, while the limit enforced in
                // onClick is maxSelectNum.
                doneButton.setText(imageSize + "/9 确定");
                if (imageSize > 0) {
                    doneButton.setEnabled(true);
                    doneButton.setTextColor(getResources().getColor(R.color.lf_color_ffa000));
                } else {
                    doneButton.setTextColor(getResources().getColor(R.color.lf_color_9d9e9f));
                    doneButton.setEnabled(false);
                }
            }

        }

    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28323")) {
            ipChange.ipc$dispatch("28323", new Object[]{this, v});
        } else if (checkLayout.getId() == v.getId()) {
            // The check is flipped before the limit test, so the limit branch below has to undo
            // it.
            int isChecked = 0;
            if (!checkText.isSelected()) {
                isChecked = 1;
                checkText.setSelected(true);
                Animation showCheckText = AnimationUtils.loadAnimation(PicturePreviewActivity.this
                        , R.anim.lf_ugc_publish_modal_in);
                checkText.startAnimation(showCheckText);
            } else {
                isChecked = 0;
                checkText.setSelected(false);
            }

            // For example, with maxSelectNum 9 and 9 already selected, checking a tenth item shows
            // the toast and clears the check; unchecking is never blocked.
            if (selectedMedia.size() >= maxSelectNum && isChecked == 1) {
                ToastUtil.showCenterToast(PicturePreviewActivity.this
                        , getString(R.string.message_max_num, new Object[]{maxSelectNum}));
                checkText.setSelected(false);
                return;
            }
            // Uses the page now shown rather than the position field, which only records the start
            // page.
            int index = previewPager.getCurrentItem();
            if (null != images && images.size() > index) {
                LocalMedia image = images.get(index);
                if (isChecked == 0) {
                    for (LocalMedia media : selectedMedia) {
                        if (media.getSourcePath().equals(image.getSourcePath())) {
                            // Removing inside the for-each is allowed only because the break right
                            // after stops the iterator before it advances over the changed list.
                            selectedMedia.remove(media);
                            // Renumbering runs before updateMediaNumber so that the remaining
                            // items already hold their new numbers.
                            renumberSelected();
                            // The removed item no longer matches anything in selectedMedia, so
                            // when numberMode is on this leaves checkText empty.
                            updateMediaNumber(media);
                            break;
                        }
                    }
                } else {
                    selectedMedia.add(image);
                    // The new item's number is the new list size, so the third pick gets 3.
                    image.setNum(selectedMedia.size());
                    if (numberMode) {
                        checkText.setText("" + image.getNum());
                    }
                }
                updateDoneButton();
            }
        } else if (v.getId() == backButton.getId()) {
            // returnResult also finishes the activity.
            returnResult(selectedMedia);
        } else if (v.getId() == deleteButton.getId()) {
            showDeleteDialog();
        } else if (v.getId() == doneButton.getId()) {
            // Only mode 2 sets RESULT_OK; the other modes finish with the activity's default
            // result, RESULT_CANCELED.
            if (mMode == 2) {
                setResult(RESULT_OK);
            }
            returnResult(selectedMedia);
            finish();
        }

    }

    private void showDeleteDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28330")) {
            ipChange.ipc$dispatch("28330", new Object[]{this});
        } else {
            Context wrapper = null;
            // Picks a Holo dialog theme on Honeycomb and later and a light no-title theme on older
            // devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                wrapper = new ContextThemeWrapper(this
                        , android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                wrapper = new ContextThemeWrapper(this
                        , android.R.style.Theme_Light_NoTitleBar);
            }
            new AlertDialog.Builder(wrapper).setView(LayoutInflater.from(this)
                    .inflate(R.layout.lf_ugc_publish_dialog_fanwall_delete_photo
                            , null)).setPositiveButton("确定"
                    , new DialogInterface.OnClickListener() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "28442")) {
                                ipChange.ipc$dispatch("28442", new Object[]{this, dialog
                                        , Integer.valueOf(which)});
                            } else {
                                // This guard keeps the index removal below off an empty list.
                                if (selectedMedia.size() > 0) {
                                    FragmentManager manager = getSupportFragmentManager();
                                    // The fragment for the current page is removed and the
                                    // transaction runs at once, before the list entry goes, so the
                                    // pager no longer holds that page.
                                    manager.beginTransaction()
                                            .remove(pagerAdapter.getItem(previewPager.getCurrentItem()))
                                            .commit();
                                    manager.executePendingTransactions();
                                    // Removes by index: the delete button appears only in the
                                    // selected mode, where pages map one to one onto
                                    // selectedMedia.
                                    selectedMedia.remove(previewPager.getCurrentItem());
                                    updateDoneButton();
                                    // Because getItemPosition always returns POSITION_NONE, every
                                    // page is rebuilt from the shortened list.
                                    pagerAdapter.notifyDataSetChanged();
                                }
                                // When the last item is deleted, a local broadcast goes out and
                                // returnResult stores the empty list and closes the screen.
                                if (selectedMedia.size() == 0) {
                                    LocalBroadcastManager.getInstance(PicturePreviewActivity.this)
                                            .sendBroadcast(new Intent
                                                    ("lf.app.ImageGridActivity.video.dis.enable"));
                                    returnResult(selectedMedia);
                                }
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Beyond the dispatch check this does nothing; AlertDialog dismisses itself
                    // when a button is clicked.
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28414")) {
                        ipChange.ipc$dispatch("28414", new Object[]{this, dialog
                                , Integer.valueOf(which)});
                    }
                }
            }).create().show();
        }
    }

    public void returnResult(List<LocalMedia> selectedMedia) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28338")) {
            ipChange.ipc$dispatch("28338", new Object[]{this, selectedMedia});
        } else {
            // The manager receives a new list, so later edits to selectedMedia do not show up in
            // it.
            List<LocalMedia> selectedMedias = new ArrayList<>();
            for (LocalMedia media : selectedMedia) {
                selectedMedias.add(media);
            }
            LocalMediaManager.getInstance().setSelectedMedia(selectedMedias);
            finish();
        }
    }

    private void renumberSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28342")) {
            ipChange.ipc$dispatch("28342", new Object[]{this});
        } else {
            // Numbers become 1-based positions; for example, items numbered 1, 2, 3 with the
            // middle one removed become 1, 2.
            int size = selectedMedia.size();
            for (int i = 0; i < size; i++) {
                LocalMedia image = selectedMedia.get(i);
                image.setNum(i + 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28346")) {
            ipChange.ipc$dispatch("28346", new Object[]{this});
        } else {
            super.onDestroy();
            // Drops any queued runnables and messages so nothing runs on the handler after
            // destruction.
            if (null != mHandler) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28351")) {
            ipChange.ipc$dispatch("28351", new Object[]{this});
        } else {
            // super finishes the activity first; returnResult then stores the selection and calls
            // finish again.
            super.onBackPressed();
            returnResult(selectedMedia);
        }
    }

    /**
     * Builds one image fragment per page from either selectedMedia or images, depending on the
     * mode, and keeps no list of its own.
     */
    public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
        private static transient /* synthetic */ IpChange $ipChange;

        PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28570")) {
                return (Fragment) ipChange.ipc$dispatch("28570", new Object[]{this, Integer.valueOf(position)});
            } else {
                // The selected mode and mode 2 page through selectedMedia, and getCount uses the
                // same split, so the indices agree.
                if (mMode == FunctionConfig.MODE_SELECTED_VALUE || mMode == 2) {
                    return PictureImagePreviewFragment.newInstance(selectedMedia.get(position).getSourcePath());
                }
                return PictureImagePreviewFragment.newInstance(images.get(position).getSourcePath());
            }
        }

        @Override
        public int getCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28574")) {
                return (int) ipChange.ipc$dispatch("28574", new Object[]{this});
            } else {
                if (mMode == FunctionConfig.MODE_SELECTED_VALUE || mMode == 2) {
                    return selectedMedia.size();
                }
                return images.size();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28572")) {
                return (int) ipChange.ipc$dispatch("28572", new Object[]{this, object});
            } else {
                // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, which
                // the delete dialog relies on after it shortens the list.
                return POSITION_NONE;
            }
        }
    }

}
