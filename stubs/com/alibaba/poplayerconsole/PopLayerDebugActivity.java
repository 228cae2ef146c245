// Stand-in for the PopLayer SDK's debug console (com.alibaba.poplayerconsole, not served): the
// console's log and config views are not here, so the screen says so and shows the address it
// was opened with.
package com.alibaba.poplayerconsole;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PopLayerDebugActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("PopLayer console is not available here\n" + getIntent().getDataString());
        setContentView(text);
    }
}
