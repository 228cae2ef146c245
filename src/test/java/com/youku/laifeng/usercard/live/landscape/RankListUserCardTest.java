/*
 * Opens RankListUserCardDialog, then posts GetUserInfoEvent answers on the default EventBus by
 * hand. One test shows that a successful answer carrying another _sid leaves the name as it was,
 * while an answer carrying the card's own sid sets the name, follow and fan texts. The other shows
 * that a failed answer carrying another _sid leaves the card in its loading state.
 */
package com.youku.laifeng.usercard.live.landscape;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.usercard.R;
import com.youku.laifeng.usercard.live.landscape.ui.RankListUserCardDialog;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The multi-anchor room's user card (the older multibroadcast/usercard is its other version): in a live room it asks
 * the room socket for the user's card and shows the answer to its own request, not one to another request.
 */
@RunWith(RobolectricTestRunner.class)
public class RankListUserCardTest {

    @Test
    public void theCardShowsTheSocketsAnswerToItsOwnRequest() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RankListUserCardDialog.showDialog(activity.getSupportFragmentManager(), "1001", "7", false);
        shadowOf(Looper.getMainLooper()).idle();
        RankListUserCardDialog card = (RankListUserCardDialog) activity.getSupportFragmentManager().findFragmentByTag("RankListUserCardDialog");
        // The card's private sid field is read by reflection so that the matching answer can carry
        // the same _sid.
        String sid = ReflectionHelpers.getField(card, "sid");
        TextView name = (TextView) card.getView().findViewById(R.id.lf_user_card_id_tv_name);
        // The name text is saved first, so the check after the foreign answer can show it did not
        // change.
        String before = name.getText().toString();

        // cd is 0 but _sid is other1, so this is a successful answer to some other request, and
        // its name Nobody must not be shown.
        EventBus.getDefault().post(new ImUpDownEvents.GetUserInfoEvent(false,
                "{\"body\":{\"cd\":0,\"_sid\":\"other1\",\"ci\":{\"n\":\"Nobody\",\"u\":9}}}"));
        assertEquals(before, name.getText().toString());

        // This answer carries the card's own sid; its n, atn and fs values are Leo, 3 and 12.
        EventBus.getDefault().post(new ImUpDownEvents.GetUserInfoEvent(false,
                "{\"body\":{\"cd\":0,\"_sid\":\"" + sid + "\",\"ci\":{\"n\":\"Leo\",\"u\":7,\"atn\":3,\"fs\":12}}}"));
        assertEquals("Leo", name.getText().toString());
        // The atn value 3 shows in the follow count view and the fs value 12 in the fan count
        // view, each after its label.
        assertEquals("关注 3", ((TextView) card.getView().findViewById(R.id.lf_user_card_tv_attnum)).getText().toString());
        assertEquals("粉丝 12", ((TextView) card.getView().findViewById(R.id.lf_user_card_tv_fansnum)).getText().toString());
        // The card is dismissed and the looper idled so the dialog does not outlive the test.
        card.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedAnswerToAnotherRequestLeavesTheCardLoading() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RankListUserCardDialog.showDialog(activity.getSupportFragmentManager(), "1001", "7", false);
        shadowOf(Looper.getMainLooper()).idle();
        RankListUserCardDialog card = (RankListUserCardDialog) activity.getSupportFragmentManager().findFragmentByTag("RankListUserCardDialog");
        MultiStateView states = (MultiStateView) card.getView().findViewById(R.id.lf_user_card_id_multiStateView);

        // cd is 1 with a message, and the _sid belongs to another request.
        EventBus.getDefault().post(new ImUpDownEvents.GetUserInfoEvent(false,
                "{\"body\":{\"cd\":1,\"_sid\":\"other1\",\"m\":\"no card\"}}"));
        // The card remains in the loading state rather than moving to error, because the failure
        // was not for its request.
        assertEquals(MultiStateView.VIEW_STATE_LOADING, states.getViewState());
        card.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
