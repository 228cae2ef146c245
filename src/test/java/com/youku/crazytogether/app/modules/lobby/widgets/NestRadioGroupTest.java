/*
 * Adds two default radio buttons to a fresh group and measures it with zero, unspecified specs on
 * both axes. The group must report zero by zero despite holding two children, so a group given no
 * width has none to split among its buttons.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The group that splits its width equally among its radio buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class NestRadioGroupTest {

    @Test
    public void aGroupGivenNoWidthIsMeasuredEmpty() {
        NestRadioGroup group = new NestRadioGroup(RuntimeEnvironment.getApplication());
        group.addView(new RadioButton(RuntimeEnvironment.getApplication()));
        group.addView(new RadioButton(RuntimeEnvironment.getApplication()));

        group.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(0, group.getMeasuredWidth());
        assertEquals(0, group.getMeasuredHeight());
    }
}
