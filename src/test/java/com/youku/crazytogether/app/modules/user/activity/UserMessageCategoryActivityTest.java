/*
 * A Robolectric test covers the message category activity on top of an ImTestEnv. setUp creates
 * the environment, creates the NotifyBoxManager singleton and connects. The test builds the
 * screen, waits for the categories, finds the system row and clicks it, then checks which screen
 * was started and what it was given. tearDown closes the environment after each test.
 */
package com.youku.crazytogether.app.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.lobby.components.message.activity.UserMessageCenterContentActivity2;
import com.youku.laifeng.im.ImTestEnv;
import com.youku.laifeng.messagesupport.manager.NotifyBoxManager;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older message categories screen asks the message box for its categories and opens one. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageCategoryActivityTest {
    private ImTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ImTestEnv();
        NotifyBoxManager.getInstance(RuntimeEnvironment.getApplication()); // as the app's start does
        env.connect();
    }

    @After
    public void tearDown() {
        env.close();
    }

    @Test
    public void theCategoriesAreListedAndOneOpensItsMessages() {
        UserMessageCategoryActivity screen = Robolectric.buildActivity(UserMessageCategoryActivity.class).setup().get();
        // This gives the category request time to come back before the list is read.
        ImTestEnv.waitFor(2);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullToRefreshListView_id)).getRefreshableView();
        // A value of -1 means no system row was found. The loop keeps the last matching position
        // and skips rows that are not UserMessageCategoryBean. The assertion below fails if
        // nothing matched.
        int system = -1;
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof UserMessageCategoryBean
                    && ((UserMessageCategoryBean) row).getType() == UserMessageCategoryBean.TYPE_SYSTEM) {
                system = i;
            }
        }
        assertTrue(system >= 0);
        // A null view is passed, and the position doubles as the row id.
        list.performItemClick(null, system, system);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserMessageCenterContentActivity2.class.getName(), opened.getComponent().getClassName());
        // The opened screen receives the clicked bean as the parcelable extra "obj".
        assertEquals(UserMessageCategoryBean.TYPE_SYSTEM,
                ((UserMessageCategoryBean) opened.getParcelableExtra("obj")).getType());
    }
}
