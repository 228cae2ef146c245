/*
 * Lists the tag choices as check boxes: the dictionary options first, then any of the user's
 * current tags the dictionary lacks, with the current tags ticked. Confirm collects the ticked
 * texts in display order and hands them to the activity if it is a SettingResultListener. It then
 * asks a PersonalSettingActivity host to pop this fragment.
 */
package com.youku.laifeng.personalpage.personalsetting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.personalsetting.activity.PersonalSettingActivity;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.listener.SettingResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag screen over the settings list: the dictionary's tags (and the user's own) to tick; the
 * ticked ones go back to the host as the result, and the screen closes.
 */
public class SettingTagFragment extends Fragment {

    private static final String KEY_TAGS = "tags";
    private static final String KEY_OPTIONS = "options";

    /**
     * Holds the boxes in display order; onCreateView fills it and the confirm button reads it.
     */
    private final List<CheckBox> mBoxes = new ArrayList<>();

    public static SettingTagFragment newInstance(List<String> tags, List<String> options) {
        SettingTagFragment fragment = new SettingTagFragment();
        Bundle args = new Bundle();
        // tags must not be null because it is copied here. Null options become an empty list, so
        // onCreateView always finds both keys.
        args.putStringArrayList(KEY_TAGS, new ArrayList<>(tags));
        args.putStringArrayList(KEY_OPTIONS, options == null ? new ArrayList<String>() : new ArrayList<>(options));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lf_setting_tag_fragment, container, false);
        LinearLayout tagContainer = (LinearLayout) root.findViewById(R.id.setting_tag_container);
        List<String> tags = getArguments().getStringArrayList(KEY_TAGS);
        // This is a copy, so appending the user's own tags leaves the list in the arguments
        // unchanged. For example, options [A, B] and tags [B, C] give the boxes A, B and C, with B
        // and C ticked.
        List<String> options = new ArrayList<>(getArguments().getStringArrayList(KEY_OPTIONS));
        for (String tag : tags) {
            if (!options.contains(tag)) {
                options.add(tag);
            }
        }
        for (String option : options) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(option);
            box.setChecked(tags.contains(option));
            tagContainer.addView(box);
            mBoxes.add(box);
        }
        root.findViewById(R.id.setting_tag_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> checked = new ArrayList<>();
                for (CheckBox box : mBoxes) {
                    if (box.isChecked()) {
                        checked.add(box.getText().toString());
                    }
                }
                // With no host activity both checks fail and the tap does nothing. The result is
                // delivered before popFragment is called.
                if (getActivity() instanceof SettingResultListener) {
                    ((SettingResultListener) getActivity()).onResult(checked);
                }
                if (getActivity() instanceof PersonalSettingActivity) {
                    ((PersonalSettingActivity) getActivity()).popFragment();
                }
            }
        });
        return root;
    }
}
