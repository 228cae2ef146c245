package com.youku.laifeng.personalpage.personalsetting.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.youku.laifeng.personalpage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Editing the own name: the name API has no name in the tree, so the request goes out without one and
 * comes back as a failed request; the screen keeps the typed name open instead of failing.
 */
@RunWith(RobolectricTestRunner.class)
public class EditUserNameActivityTest {

    @Test
    public void aNameTheServerDoesNotTakeKeepsTheScreenOpen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserNameActivity.class)
                .putExtra("key_old_user_name", "old name");
        EditUserNameActivity screen = Robolectric.buildActivity(EditUserNameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = screen.findViewById(R.id.found_search_edit);
        name.setText("new name");

        ViewGroup toolBar = screen.findViewById(R.id.lf_actionbar_eidt_name);
        toolBar.getChildAt(2).performClick();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(screen.isFinishing());
        assertFalse(shadowOf(screen).getResultCode() == android.app.Activity.RESULT_OK);
    }
}
