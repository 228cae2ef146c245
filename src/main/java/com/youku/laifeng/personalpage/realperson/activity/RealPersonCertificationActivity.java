/*
 * Shows one fragment at a time in its container. start() puts the chosen screen's tag and the
 * signed-in user's id into the intent. onCreate shows the face check for that tag and the status
 * screen for any other tag, and showLivingBody later swaps the status screen for the face check. A
 * new intent reaching the running activity goes to the status screen only while that screen is
 * present.
 */
package com.youku.laifeng.personalpage.realperson.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.realperson.fragment.CertificationStatusFragment;
import com.youku.laifeng.personalpage.realperson.fragment.LivingBodyFragment;

/**
 * The real-person certification: the status screen ("certification_fragment"), then the face
 * check ("living_body_fragment"). Opened by start() or by the garbeto://realperson link, with the
 * screen to show under "intent.fragment_tag".
 */
public class RealPersonCertificationActivity extends FragmentActivity {

    private static final String KEY_FRAGMENT_TAG = "intent.fragment_tag";
    private static final String KEY_USER_ID = "intent.user_id_realperson";
    private static final String TAG_CERTIFICATION = "certification_fragment";
    private static final String TAG_LIVING_BODY = "living_body_fragment";

    public static void start(Activity activity, String fragmentTag) {
        Intent intent = new Intent(activity, RealPersonCertificationActivity.class);
        intent.putExtra(KEY_FRAGMENT_TAG, fragmentTag);
        intent.putExtra(KEY_USER_ID, UserInfo.getInstance().getUserInfo().getId());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_real_person_certification_activity);
        // On recreation the fragment manager restores the shown fragment itself, so a fresh
        // fragment is added only on a first start.
        if (savedInstanceState == null) {
            String tag = getIntent().getStringExtra(KEY_FRAGMENT_TAG);
            // A missing or unknown tag falls back to the status screen.
            if (TAG_LIVING_BODY.equals(tag)) {
                showLivingBody();
            } else {
                show(CertificationStatusFragment.newInstance(), TAG_CERTIFICATION);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Once the face check has replaced the status screen, this lookup finds nothing and the
        // intent is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_CERTIFICATION);
        if (fragment instanceof CertificationStatusFragment) {
            ((CertificationStatusFragment) fragment).handleIntent(intent);
        }
    }

    /** Moves on to the face check. */
    public void showLivingBody() {
        show(LivingBodyFragment.newInstance(), TAG_LIVING_BODY);
    }

    /**
     * Replacing keeps a single fragment in the container. A commit that allows state loss does not
     * throw after state is saved, but the change may be lost when the activity is restored.
     */
    private void show(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.real_person_container, fragment, tag)
                .commitAllowingStateLoss();
    }
}
