/*
 * Grid cell for picking photos. It inflates its own layout, and a click on its checkbox adds or
 * removes the bound PhotoUpload in the shared PhotoSelectionManager while keeping the selection at
 * nine or fewer. A photo must be bound with setPhotoSelection first, because clicks do nothing
 * while it is null. setChecked drives the checkbox image and the selection overlay from the cell's
 * checked state.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.fanswall.photoUpload.widget.CheckableFrameLayout;
import com.youku.laifeng.fanswall.photoUpload.widget.CheckableImageView;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.manager.PhotoSelectionManager;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;

public class PhotoItemLayout extends CheckableFrameLayout implements View.OnClickListener {
	
	private final CheckableImageView checkBox;
	private final PhotoupImageView imageView;
	private final View selectionOverlay;
	
	//用来标识选择状态
	private PhotoUpload selectedPhoto;

    /*
     *单例PhotoSelectionManager
     */
	private final PhotoSelectionManager selectionManager;

	public PhotoItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.lf_new_view_grid_photo_internal, this);

        /*
         *初始化selectionManager
         */
	    selectionManager = PhotoSelectionManager.getInstance();
		
		imageView = (PhotoupImageView) findViewById(R.id.lf_base_iv_photo);
		checkBox = (CheckableImageView) findViewById(R.id.lf_base_button_civ);
        // In SDK mode the checkbox gets a different state drawable; otherwise the layout's own
        // image is kept.
        if (AppContext.isSdkMode) {
            checkBox.setImageResource(R.drawable.lf_multi_pic_sel_state_sdk);

        }
		checkBox.setOnClickListener(this);

		selectionOverlay = this.findViewById(R.id.lf_base_view_sel_state);
	}
	
	public PhotoupImageView getImageView() {
		return imageView;
	}

	/**
	 * Hiding the checkbox also detaches this click listener, so a hidden cell cannot change the
	 * selection through it; showing it attaches the listener again.
	 */
	public void setShowCheckbox(boolean showCheckbox) {
		if (showCheckbox) {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setOnClickListener(this);
		} else {
			checkBox.setVisibility(View.GONE);
			checkBox.setOnClickListener(null);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);

		// A hidden checkbox is left unchanged, but the overlay follows the checked state in every
		// case.
		if (checkBox.getVisibility() == VISIBLE) {
			checkBox.setChecked(checked);
		}

		selectionOverlay.setVisibility(checked ? VISIBLE : GONE);
	}

	public void onClick(View v) {
        /*
         * 点击事件，已选数量小于9时切换选择状态；达到9时若已选中则取消，否则进行提示
         */
		if (selectedPhoto != null) {
			// Below the limit a click flips the state and syncs the manager. For example, with 8
			// selected, checking another adds it and the count reaches 9; after that a click on a
			// checked cell unchecks and removes it, and a click on an unchecked cell shows the
			// alert instead.
			if (selectionManager.getSelectedCount() < 9) {
				toggle();
				if (isChecked()) {
					selectionManager.addSelection(selectedPhoto);
				} else {
					selectionManager.removeSelection(selectedPhoto);
				}
            } else {
                if (isChecked()) {
                    toggle();
                    selectionManager.removeSelection(selectedPhoto);
                } else {
                    PegasusAlertDialog.ShowAlertDialog(getContext(), "你最多只能选择9张图片", "我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                }
            }
		}
	}

	/********************
	 *获取选择相片
	 ********************/
	public PhotoUpload getPhotoSelection() {
		return selectedPhoto;
	}

	public void setPhotoSelection(PhotoUpload photo) {
		// Reassigns only for a different object and clears any animation left on the checkbox; the
		// checked state is not changed here.
		if (selectedPhoto != photo) {
            /*
             *清除选择框动画
             */
			checkBox.clearAnimation();
			selectedPhoto = photo;
		}
	}
}
