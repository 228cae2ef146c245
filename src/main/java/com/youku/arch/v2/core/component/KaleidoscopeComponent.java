/*
 * Pages through the component's children: a change-content message sets the adapter's render
 * count, advances its start offset by that many, then refreshes every item; other messages go to
 * the generic component.
 */
package com.youku.arch.v2.core.component;

import com.youku.arch.io.MessageHandler2;
import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.kubus.NoProguard;

import java.util.Map;

@NoProguard
public class KaleidoscopeComponent extends GenericComponent<ComponentValue> implements MessageHandler2 {
    private static final String TAG = "KaleidoscopeComponent";

    public KaleidoscopeComponent(IContext pageContext, Node node) {
        super(pageContext, node);
    }

    @Override
    public String getRawJson() {
        if (mNode.getData() != null) {
            return mNode.getData().toString();
        }
        return null;
    }

    @Override
    public boolean onMessage(String key, Map<String, Object> params) {
        switch (key) {
            case "kubus://component/notification/change_content": {
                try {
                    // A missing or non-integer value throws here, before the adapter changes, and
                    // is caught below.
                    int displayNum = (int) params.get("displayNum");
                    getAdapter().setRenderCount(displayNum);
                    // advance the render window, wrapping back to the start past the last child
                    int renderStart = getAdapter().getRenderStart();
                    int newStart = renderStart + displayNum;
                    // Resets to zero rather than wrapping modulo: with 5 children and displayNum
                    // 2, start 2 becomes 4, while start 4 gives 6, which is at least 5, so the
                    // start becomes 0.
                    if(newStart >= getChildCount()) newStart = 0;
                    getAdapter().setRenderStart(newStart);
                    getAdapter().notifyItemRangeChanged(0, getAdapter().getItemCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is reported as handled even when the update threw and was only
                // printed.
                return true;
            }
        }
        return super.onMessage(key, params);
    }
}
