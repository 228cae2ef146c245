/*
 * Builds in code a dialog with a centered title and a list whose rows come from a subclass's
 * entries, followed by a final cancel row. onCreate asks the subclass for the title and entries
 * when the dialog is created. A tap on an entry row runs that entry's listener, and a tap on the
 * cancel row dismisses the dialog. The list height can be set before or after creation.
 */
package com.youku.live.dago.widgetlib.view.management;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A manager's dialog over one user of the room: a title and a list of choices (how long to ban
 * or kick out), each of which runs its own action, and a cancel row.
 */
public abstract class LiveManageDialog extends Dialog {

    /** One choice of the dialog: its text and what a tap on it does. */
    public static class DialogItemEntry {
        public String itemName;
        public View.OnClickListener listener;
    }

    /**
     * Kept for subclasses; this class makes no call on it itself.
     */
    protected LiveManageController mLiveManageController;
    private ListView mListView;
    /**
     * Starts as WRAP_CONTENT. onCreate uses whatever setListViewHeight stored, so a height set
     * before the dialog is shown still applies.
     */
    private int mListViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public LiveManageDialog(Context context, LiveManageController controller) {
        super(context);
        mLiveManageController = controller;
    }

    public abstract String getDialogTitle();

    public abstract List<DialogItemEntry> getDialogItems();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so it comes right after super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(getContext());
        title.setText(getDialogTitle());
        title.setGravity(Gravity.CENTER);
        // setPadding takes pixels, not dp.
        title.setPadding(0, 24, 0, 24);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // items is captured by the click listener, so each position maps into the same list the
        // adapter's names were built from.
        final List<DialogItemEntry> items = getDialogItems();
        List<String> names = new ArrayList<>();
        for (DialogItemEntry item : items) {
            names.add(item.itemName);
        }
        // The cancel row is always last, at position items.size(). With three entries it is
        // position 3.
        names.add("取消");
        mListView = new ListView(getContext());
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // An entry row runs its listener and leaves the dialog open; an entry with a null
                // listener does nothing. Only the cancel row dismisses.
                if (position < items.size()) {
                    if (items.get(position).listener != null) {
                        items.get(position).listener.onClick(view);
                    }
                } else {
                    dismiss();
                }
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mListViewHeight));
        setContentView(root);
    }

    /** The height of the list of choices in pixels, e.g. lower in landscape. */
    public void setListViewHeight(int height) {
        mListViewHeight = height;
        // Before onCreate the list does not exist yet, so only the stored height changes. After
        // onCreate the live layout params are updated as well.
        if (mListView != null) {
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = height;
            mListView.setLayoutParams(params);
        }
    }
}
