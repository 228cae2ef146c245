// Stand-in for DanmakuFlameMaster's view (master.flame.danmaku, not served): the view bullet comments are
// drawn on; the drawing engine is not part of the stand-in, so it stays empty.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;

public class DanmakuView extends View implements IDanmakuView {
    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
