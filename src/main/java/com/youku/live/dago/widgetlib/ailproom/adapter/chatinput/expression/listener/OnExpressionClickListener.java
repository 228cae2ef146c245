/*
 * Turns a tapped expression item into an edit of a chat text field. A delete item sends a
 * backspace key press to the field, a blank item does nothing, and any other item has its image
 * fetched through Phenix. When that fetch succeeds, the item's tag text is inserted at the cursor
 * with the image drawn over it, so the field's string holds the tag while the user sees the
 * picture.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.net.ExpressionModel;
import com.youku.live.dago.widgetlib.util.UIUtil;

public class OnExpressionClickListener {
    private static transient IpChange $ipChange;
    private Context mContext;
    private EditText mEditText;

    public OnExpressionClickListener(Context context, EditText editText) {
        this.mContext = context;
        this.mEditText = editText;
    }

    public void onClick(ExpressionModel.ExpressionItem expressionItem) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the whole call goes to the dispatcher and
        // none of the branches below run.
        if (AndroidInstantRuntime.support(ipChange, "35950")) {
            ipChange.ipc$dispatch("35950", new Object[]{this, expressionItem});
        } else if ("lf_delete".equals(expressionItem.showType)) {
            // Action 0 is a key down and action 1 a key up, both for keycode 67, the delete key,
            // so the field removes text as a real backspace would.
            KeyEvent keyEvent = new KeyEvent(0, 67);
            KeyEvent keyEvent2 = new KeyEvent(1, 67);
            this.mEditText.onKeyDown(67, keyEvent);
            this.mEditText.onKeyUp(67, keyEvent2);
        } else if (!"lf_blank".equals(expressionItem.showType)) {
            // Loading is asynchronous, so the insertion happens later, in the success callback,
            // not during onClick.
            Phenix.instance().load(expressionItem.url).succListener(new IPhenixListener<SuccPhenixEvent>() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35890")) {
                        return ((Boolean) ipChange.ipc$dispatch("35890", new Object[]{this, succPhenixEvent})).booleanValue();
                    }
                    BitmapDrawable drawable = succPhenixEvent.getDrawable();
                    if (drawable != null) {
                        // The bitmap is scaled to an 18 dp square whatever its source size, with
                        // filtering on.
                        ImageSpan imageSpan = new ImageSpan(OnExpressionClickListener.this.mContext, Bitmap.createScaledBitmap(drawable.getBitmap(), UIUtil.dip2px(18), UIUtil.dip2px(18), true));
                        SpannableString spannableString = new SpannableString(expressionItem.tag);
                        // The span covers the full tag, so every tag character is shown as the one
                        // picture; exclusive bounds keep text typed at either edge out of the
                        // span.
                        spannableString.setSpan(imageSpan, 0, expressionItem.tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The cursor is read when the image arrives, not at the tap, so moving it
                        // during the fetch changes where the tag lands.
                        int selectionStart = OnExpressionClickListener.this.mEditText.getSelectionStart();
                        OnExpressionClickListener.this.mEditText.getText().insert(selectionStart, spannableString);
                    }
                    return false;
                }
            }).fetch();
        }
    }
}
