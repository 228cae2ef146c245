package com.youku.laifeng.facetime.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The anchor's own skill page from the artist plaza: a skill not yet applied for offers to apply, which opens the apply page. */
@RunWith(RobolectricTestRunner.class)
public class ArtistSkillActivityTest {

    @Test
    public void anUnappliedSkillOpensTheApplyPage() throws Exception {
        OkHttpClient client = LFHttpClient.getInstance().okHttpClient();
        ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client.newBuilder().addInterceptor(chain -> {
            if (!chain.request().url().encodedPath().endsWith("/facetime/ability/display/v1")) {
                return chain.proceed(chain.request());
            }
            String body = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"applyAbilityStatus\":-1}}}";
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }).build());
        try (LocalGateway signedIn = new LocalGateway(10001, "me")) {
            Activity plaza = org.robolectric.Robolectric.buildActivity(ArtistPlazaActivity.class).setup().get();
            ArtistSkillActivity.launch(plaza);
            ArtistSkillActivity skill = org.robolectric.Robolectric.buildActivity(ArtistSkillActivity.class,
                    shadowOf(plaza).getNextStartedActivity()).setup().get();
            View apply = skill.findViewById(com.youku.laifeng.facetime.R.id.exceptionBtn);
            LocalGateway.waitUntil(() -> "未申请".contentEquals(skill.getTitle()));
            assertEquals(View.VISIBLE, apply.getVisibility());
            apply.performClick();
            assertEquals(SkillApplyActivity.class.getName(), shadowOf(skill).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(LFHttpClient.class, "mOkHttpClient", client);
        }
    }
}
