package com.youku.live.laifengcontainer.wkit.ui.voicemic.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.youku.live.laifengcontainer.R;

/**
 * The room's placard (its notice board): the anchor's nick and the placard text. The room's owner
 * can edit it and publish the new text through the modify listener.
 */
public class VoiceLivePlacardDialog extends Dialog {

    public interface modifyPlacardListener {
        void updatePlacard(String content);
    }

    private final TextView mTitle;
    private final TextView mContent;
    private final EditText mEdit;
    private final View mPublish;
    private modifyPlacardListener mListener;

    public VoiceLivePlacardDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_dialog_voice_live_placard);
        mTitle = (TextView) findViewById(R.id.voice_placard_title);
        mContent = (TextView) findViewById(R.id.voice_placard_content);
        mEdit = (EditText) findViewById(R.id.voice_placard_edit);
        mPublish = findViewById(R.id.voice_placard_publish);
        mPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.updatePlacard(mEdit.getText().toString());
                }
            }
        });
    }

    /** True for the room's owner, who edits the placard instead of reading it. */
    public void setIsThief(boolean canEdit) {
        mContent.setVisibility(canEdit ? View.GONE : View.VISIBLE);
        mEdit.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        mPublish.setVisibility(canEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * The text last published from this room's page (contentTemp) is shown when there is one,
     * otherwise the room's placard.
     */
    public void setPlacardContent(String nickName, String content, String contentTemp) {
        String text = TextUtils.isEmpty(contentTemp) ? content : contentTemp;
        mTitle.setText(nickName);
        mContent.setText(text);
        mEdit.setText(text);
    }

    public void setModifyPlacardListener(modifyPlacardListener listener) {
        this.mListener = listener;
    }
}
