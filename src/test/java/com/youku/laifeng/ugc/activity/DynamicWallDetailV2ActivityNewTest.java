/*
 * Opens a post's detail page through the detail action, with the post packed under the obj extra.
 * The tests cover sending a comment, opening from a link that has only a query, and retrying a
 * failed comment list. No gateway answers these requests, so each call fails. The tests use that
 * failure to see the waiting dialog close and the comment list reach its failed state. The first
 * test signs a user in through UserInfo, and the After hook signs out so later tests start
 * anonymous.
 */
package com.youku.laifeng.ugc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugcbase.utils.DynamicDetailHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A post's detail opened as the feed opens it: writing a comment, an empty one refused. */
@RunWith(RobolectricTestRunner.class)
public class DynamicWallDetailV2ActivityNewTest {

    @After
    public void signOut() {
        AppTestState.signOut();
    }

    @Test
    public void emptyCommentIsRefusedAndAWrittenOneIsSent() throws Exception {
        // A SUCCESS response with an id and a nickname signs the user in, and the trailing
        // arguments are passed as they stand.
        UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                "token", "key", "yktk", -1);
        FansWallGraphicObject post = new FansWallGraphicObject();
        post.setBid(11);
        post.setType(1);
        post.anchorId = "5";
        Intent intent = new Intent(DynamicDetailHelper.ACTION_DYNAMIC_DETAIL);
        Bundle bundle = new Bundle();
        bundle.putParcelable("obj", post);
        bundle.putInt("dynamic_message_type", -1);
        intent.putExtras(bundle);
        intent.setClassName("com.youku.crazytogether", DynamicWallDetailV2ActivityNew.class.getName());
        DynamicWallDetailV2ActivityNew page = Robolectric.buildActivity(DynamicWallDetailV2ActivityNew.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.input_fake_view).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.input_comment_layout).getVisibility());

        page.findViewById(R.id.iv_lf_im_chat_send_dynamics).performClick();
        // The empty input is refused with a toast before any request is made, and the next check
        // confirms that no waiting dialog appeared.
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());

        assertNull(ShadowDialog.getLatestDialog());

        // Resetting clears the empty-input toast, so the null check after sending sees only toasts
        // raised by this send.
        ShadowToast.reset();
        // the send button takes one tap a second
        Thread.sleep(1100);
        ((EditText) page.findViewById(R.id.lf_editBox_dynamics)).setText("nice post");
        page.findViewById(R.id.iv_lf_im_chat_send_dynamics).performClick();
        // sent: the page waits for the gateway
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The latest dialog was still null after the empty send, so the one found here comes from
        // the real send.
        assertNotNull(waiting);
        assertTrue(waiting.isShowing());
        // the gateway is not here (its stand-in answers a network error): the wait ends, the comment stays to be sent again
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(waiting.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("nice post", ((EditText) page.findViewById(R.id.lf_editBox_dynamics)).getText().toString());
    }

    @Test
    public void aLinkWithOnlyAQueryOpensThePost() {
        // The URI has no scheme or host, so the page must take momentId, momentType and feedId
        // from the query alone.
        Intent intent = new Intent(DynamicDetailHelper.ACTION_DYNAMIC_DETAIL,
                Uri.parse("?momentId=11&momentType=1&feedId=f11"));
        intent.setClassName("com.youku.crazytogether", DynamicWallDetailV2ActivityNew.class.getName());
        DynamicWallDetailV2ActivityNew page = Robolectric.buildActivity(DynamicWallDetailV2ActivityNew.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the post's type comes from the link: type 1 is shown, not closed as unsupported
        assertFalse(page.isFinishing());
        // The fake input bar is visible, which shows that the detail layout was built for the type
        // 1 post.
        assertEquals(View.VISIBLE, page.findViewById(R.id.input_fake_view).getVisibility());
    }

    @Test
    public void aFailedCommentListLoadsAgainFromItsRetryKey() {
        FansWallGraphicObject post = new FansWallGraphicObject();
        post.setBid(11);
        post.setType(1);
        post.anchorId = "5";
        Intent intent = new Intent(DynamicDetailHelper.ACTION_DYNAMIC_DETAIL);
        // Here the post goes in as a plain extra rather than in a built bundle. Both ways reach
        // the same obj key.
        intent.putExtra("obj", post);
        intent.setClassName("com.youku.crazytogether", DynamicWallDetailV2ActivityNew.class.getName());
        DynamicWallDetailV2ActivityNew page = Robolectric.buildActivity(DynamicWallDetailV2ActivityNew.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the gateway is not here: the first page of comments fails and the list shows its failed state
        ViewFlipper states = (ViewFlipper) page.findViewById(R.id.dynamic_detail_view_flipper);
        // The assertions around the retry show that child 2 of the flipper is the failed state and
        // child 0 the loading state.
        assertEquals(2, states.getDisplayedChild());
        View retry = page.findViewById(R.id.buttonLoadEmptyNoFull);
        // isShown needs the button and every ancestor to be visible, so it also confirms that the
        // failed child is the one on screen.
        assertTrue(retry.isShown());

        retry.performClick();
        // asked again: the list shows its loading state until the answer comes
        assertEquals(0, states.getDisplayedChild());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, states.getDisplayedChild());
    }
}
