/*
 * Saves one downloaded track through MusicDAO, adds MusicLibMyFragment to a bare FragmentActivity
 * and waits for the recycler list to show a row. It then long-presses that row twice, dismissing
 * the first dialog with back in between. The second press must produce a different AlertDialog
 * that is showing.
 */
package com.youku.laifeng.ugcpub.musiclib.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.musiclib.db.MusicDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The music page's own list: a long press on a saved track asks whether to delete it. */
@RunWith(RobolectricTestRunner.class)
public class MusicLibMyFragmentTest {

    @Test
    public void theDeleteQuestionLeftWithBackIsAskedAgainOnTheNextLongPress() throws Exception {
        MusicBean music = new MusicBean();
        music.id = 41;
        music.name = "Rain";
        music.url = "http://127.0.0.1/rain.mp3";
        music.isDownLoaded = 1;
        // The record is stored before the fragment is added, so the fragment's first load can find
        // it.
        MusicDAO.getInstance().insertOrUpdate(music);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MusicLibMyFragment.newInstance(new Bundle())).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerViewMusic);
        // The list fills asynchronously. Up to 100 rounds of looper idle plus a 50 ms sleep (about
        // five seconds) wait for the first child. If no child appears, getChildAt(0) below returns
        // null.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        list.getChildAt(0).performLongClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(first);
        // Back dismisses the dialog, and the idle lets the dismissal and its listeners run before
        // the second press.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        list.getChildAt(0).performLongClick();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // ShadowAlertDialog reports the latest dialog shown, so a different instance proves the
        // press built a new one.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }
}
