/*
 * Checks the search screen's editor action. A blank keyword only shows a prompt toast and stores
 * no history. A real keyword sends searches whose answers come from an interceptor added to the
 * app's shared HTTP client. That test swaps LFHttpClient's static client by reflection and keeps
 * the original in client, and the @After method puts it back. Results are read by walking the
 * window's view tree for each result row's name.
 */
package com.youku.crazytogether.lobby.components.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.search.util.SearchHistoryFile;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Set only by the test that replaces the app's client; null means there is nothing to restore.
     */
    private OkHttpClient client;

    @After
    public void restoreTheAppsHttpClient() {
        if (client != null) {
            ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client);
        }
    }

    @Test
    public void aBlankKeywordIsNotSearchedAndAsksForANameOrChannel() {
        // The activity is taken through create and start only, not setup, so AppContext is
        // initialised by hand first.
        AppContext.init(RuntimeEnvironment.getApplication());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).create().start().get();
        EditText edit = activity.findViewById(R.id.found_search_edit);
        // Three spaces; the test expects these to be handled as an empty keyword, with no search
        // and no history entry.
        edit.setText("   ");

        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling the main looper runs what the editor action posted, so the toast exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Toast toast = ShadowToast.getLatestToast();
        assertEquals("请输入播客昵称或频道号!",
                ((TextView) toast.getView().findViewById(R.id.toast_content)).getText().toString());
        assertTrue(SearchHistoryFile.getHistoryList().isEmpty());
    }

    @Test
    public void aKeywordSearchesRoomsAndUsersAndListsWhatTheServerFinds() throws Exception {
        // the server, as the app's HTTP client reaches it: each search answers one entry named after its path
        client = LFHttpClient.getInstance().okHttpClient();
        ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) {
                // The name is the path's text from index 8 up to its last slash, then the words
                // parameter; for example a path "/abcdefg/all/x" with words=abc gives "all abc".
                String path = chain.request().url().encodedPath();
                // Each answer holds one item and hasNext false, so each search yields exactly one
                // row.
                String body = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"hasNext\":false,\"items\":["
                        + "{\"nickName\":\"" + path.substring(8, path.lastIndexOf('/')) + " "
                        + chain.request().url().queryParameter("words") + "\",\"roomId\":12,\"type\":1,\"isShowing\":true}]}}}";
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
            }
        }).build());
        // The activity is built after the swap, so the searches it makes go through the
        // interceptor.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.found_search_edit);
        edit.setText("abc");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        List<String> shown = new ArrayList<>();
        // Polls up to 100 times with 50 ms sleeps, about five seconds in all, until two names
        // show, since the answers arrive asynchronously and reach the views through the main
        // looper.
        for (int i = 0; i < 100 && shown.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The names are collected afresh each round so none is counted twice.
            shown.clear();
            names(activity.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("anchor abc") && shown.contains("all abc"));
        // the results are shown, the history (the state view's other state) is not over them
        assertEquals(View.GONE, activity.findViewById(R.id.id_search_his_id).getVisibility());
        // The searched keyword must become the first history entry.
        assertEquals("abc", SearchHistoryFile.getHistoryList().get(0));
    }

    /**
     * The result list is measured and laid out at 720 by 1280 first, because a ListView that has
     * had no layout pass has no row views to find.
     */
    private static void names(View view, List<String> shown) {
        if (view instanceof ListView && view.getId() == R.id.id_lv) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 720, 1280);
        }
        // A matching name view is recorded and not searched further; any other view group is
        // searched child by child.
        if (view instanceof TextView && view.getId() == R.id.found_search_item_name) {
            shown.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
