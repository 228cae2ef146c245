package com.youku.crazytogether.app.modules.sopcast.widget;

import android.text.TextUtils;
import android.view.View;

import com.youku.crazytogether.R;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

/**
 * The community notice editor's send button (in no file; written from TabCommunityEditNoticDialogOld): an empty
 * notice is refused with a toast, else the typed notice goes up the room socket as the notice's update, whose answer
 * the editor waits for.
 */
class RetryClickListener implements View.OnClickListener {

    private final TabCommunityEditNoticDialogOld dialog;

    RetryClickListener(TabCommunityEditNoticDialogOld dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String content = dialog.contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(dialog, dialog.getString(R.string.tab_community_public_notice_not_empty));
        } else {
            WaitingProgressDialog.show(dialog, "", true, true);
            dialog.sendRequest.updateCommunityNotice(content);
        }
    }
}
