/*
 * Shows phone dialing regions grouped under headers and returns the one the user taps. initView
 * finds the back button and list, then setupList has loadRegions parse the file region.dat into
 * one flat list of header and country rows, which RegionAdapter draws with two row layouts. Each
 * country row carries its list position as a tag, and onClick uses it to fetch the model. The
 * model goes to the host activity when it implements RegionSelectListener, or out in a local
 * broadcast otherwise, and the fragment closes in both cases. Most methods first ask
 * AndroidInstantRuntime whether their id is supported and, if so, forward the call and skip their
 * own body.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.util.FileUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read at the start of most methods here; when AndroidInstantRuntime.support accepts it for a
     * method's id, that method forwards its arguments through ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    private ImageView backView;
    private RegionAdapter adapter;
    private ListView regionListView;
    /**
     * Set only when the host activity implements RegionSelectListener; when it is null, onClick
     * falls back to a local broadcast.
     */
    private RegionSelectListener listener;

    /**
     * Callback for hosts that take the picked region directly instead of through a broadcast.
     */
    public interface RegionSelectListener{
        public void onRegionSelected(RegionModel model);
    }

    @Override
    public void onAttach(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56495")) {
            change.ipc$dispatch("56495", new Object[]{this, activity});
            return;
        }
        super.onAttach(activity);
        // A host that does not implement the interface leaves listener null, which routes
        // selections to the broadcast path.
        if (activity instanceof RegionSelectListener) {
            listener = (RegionSelectListener) activity;
        }
    }

    /**
     * Inflates passport_region_list through BaseFragment.getRootView; initView reads mRootView, so
     * it relies on that root existing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "56497") ? (View) change.ipc$dispatch("56497", new Object[]{this, inflater, container, savedInstanceState}) : getRootView(inflater, container, R.layout.passport_region_list);
    }

    @Override
    protected void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56498")) {
            change.ipc$dispatch("56498", new Object[]{this});
            return;
        }
        backView = (ImageView) mRootView.findViewById(R.id.passport_back);
        backView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "56822")) {
                    change.ipc$dispatch("56822", new Object[]{this, v});
                    return;
                }
                // The back arrow closes the fragment without reporting any region.
                dismiss();
            }
        });
        regionListView = (ListView) mRootView.findViewById(R.id.passport_region_list);
        // Must come after regionListView is found, since setupList sets the adapter on it.
        setupList();
        // The back icon comes from the theme in the passport settings, so it follows whatever
        // theme was configured.
        PassportTheme theme = PassportManager.getInstance().getSettings().theme;
        backView.setImageResource(theme.getIconBack());
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56499")) {
            change.ipc$dispatch("56499", new Object[]{this});
            return;
        }
        super.onResume();
        // Reports a page view on every resume, not only the first show.
        PassportTracker.trackPage(getActivity(), "page_phoneregioncode", "a2h21.8281895", null);
    }

    private void setupList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56500")) {
            change.ipc$dispatch("56500", new Object[]{this});
            return;
        }
        List<RegionViewModel> list = loadRegions();
        adapter = new RegionAdapter(getActivity(), list);
        regionListView.setAdapter(adapter);
    }

    /**
     * Parses region.dat, a JSON array of groups, each with a group name and a countries array of
     * objects holding name, code and region. The result is one flat list: a header row (mType 1)
     * followed by its country rows (mType 0). A parse error is logged and the rows built so far
     * are returned, so a bad file gives a shorter or empty list instead of an exception.
     */
    private List<RegionViewModel> loadRegions() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56501")) {
            return (List<RegionViewModel>) change.ipc$dispatch("56501", new Object[]{this});
        }
        List<RegionViewModel> list = new ArrayList<RegionViewModel>();
        String jsonString = FileUtils2.readAsString(getActivity(), "region.dat");
        try {
            JSONArray array = new JSONArray(jsonString);
            for(int i = 0; i < array.length(); i++){
                JSONObject ob = array.getJSONObject(i);
                RegionViewModel model = new RegionViewModel();
                model.mType = 1;
                model.group = ob.getString("group");
                JSONArray countries = ob.getJSONArray("countries");
                // A group with no countries gets no header row.
                if (countries.length() > 0) {
                    list.add(model);
                }
                for(int j = 0; j < countries.length(); j++){
                    JSONObject country = countries.getJSONObject(j);
                    model = new RegionViewModel();
                    model.name = country.getString("name");
                    model.dialCode = country.getString("code");
                    model.region = country.getString("region");
                    // Every country is first marked last in group; after the inner loop only the
                    // final one is reset to false. For a group with X, Y, Z: X and Y keep true and
                    // show a divider, and Z ends false and hides it.
                    model.lastInGroup = true;
                    list.add(model);
                }
                // Here model is the last country built, or the unused header when the group was
                // empty.
                model.lastInGroup = false;
            }
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56502")) {
            change.ipc$dispatch("56502", new Object[]{this, v});
            return;
        }
        // The tag is the adapter position set in getView; only country rows get this listener, so
        // the model is a country row.
        RegionModel model = adapter.getModel((Integer) v.getTag());
        if (listener != null) {
            listener.onRegionSelected(model);
            dismiss();
        } else {
            Intent intent = new Intent("com.youku.passport.ACTION_PICK_REGION");
            // Only name, dialCode and region are written by writeToParcel; the row fields of
            // RegionViewModel are not.
            intent.putExtra("region", model);
            // LocalBroadcastManager delivers only within this process, so a receiver must register
            // for ACTION_PICK_REGION through it to get the result.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            dismiss();
        }
    }

    /**
     * The result of a pick, parcelable so it can travel as an Intent extra.
     */
    public static class RegionModel implements Parcelable {
        private static transient IpChange $ipChange;

        public String name;
        public String dialCode;
        public String region;

        public static final Creator<RegionModel> CREATOR = new Creator<RegionModel>() {
            private static transient IpChange $ipChange;

            @Override
            public RegionModel createFromParcel(Parcel source) {
                IpChange change = $ipChange;
                return AndroidInstantRuntime.support(change, "56489") ? (RegionModel) change.ipc$dispatch("56489", new Object[]{this, source}) : new RegionModel(source);
            }

            @Override
            public RegionModel[] newArray(int size) {
                IpChange change = $ipChange;
                return AndroidInstantRuntime.support(change, "56491") ? (RegionModel[]) change.ipc$dispatch("56491", new Object[]{this, size}) : new RegionModel[size];
            }
        };

        public RegionModel() {
        }

        /**
         * Reads fields in the order writeToParcel writes them (name, dialCode, region); changing
         * one order without the other shifts the values.
         */
        protected RegionModel(Parcel in) {
            this.name = in.readString();
            this.dialCode = in.readString();
            this.region = in.readString();
        }

        @Override
        public int describeContents() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "56504") ? ((Integer) change.ipc$dispatch("56504", new Object[]{this})).intValue() : 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "56503")) {
                change.ipc$dispatch("56503", new Object[]{this, dest, flags});
                return;
            }
            dest.writeString(this.name);
            dest.writeString(this.dialCode);
            dest.writeString(this.region);
        }
    }

    /**
     * Row model for the adapter: mType 1 marks a group header that uses group, and mType 0 a
     * country row that uses the inherited fields and lastInGroup.
     */
    private static class RegionViewModel extends RegionModel {
        public int mType = 0;
        public String group;
        public boolean lastInGroup;
    }

    /**
     * Draws the flat list with two view types keyed by mType; a null list counts as empty.
     */
    public class RegionAdapter extends BaseAdapter {
        private static transient IpChange $ipChange;

        private Context mContext;
        private List<RegionViewModel> mDataList;

        public RegionAdapter(Context c, List<RegionViewModel> d) {
            mContext = c;
            mDataList = d;
        }

        @Override
        public int getCount() {
            IpChange change = $ipChange;
            // A null list reports zero rows, which keeps ListView from calling getView and
            // getItemViewType, neither of which checks for null.
            return AndroidInstantRuntime.support(change, "56292") ? ((Integer) change.ipc$dispatch("56292", new Object[]{this})).intValue() : mDataList == null ? 0 : mDataList.size();
        }

        public RegionViewModel getModel(int position) {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "56295") ? (RegionViewModel) change.ipc$dispatch("56295", new Object[]{this, position}) : mDataList == null ? null : mDataList.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getModel(position);
        }

        /**
         * Positions double as ids; the list is not changed after the adapter is built, so they
         * stay stable.
         */
        @Override
        public long getItemId(int position) {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "56296") ? ((Long) change.ipc$dispatch("56296", new Object[]{this, position})).longValue() : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "56297")) {
                return (View) change.ipc$dispatch("56297", new Object[]{this, position, convertView, parent});
            }
            // A recycled view is reused as is; since getItemViewType returns mType and
            // getViewTypeCount is 2, ListView passes only a convertView inflated for the same row
            // kind.
            View view = convertView;
            if (view == null) {
                if (mDataList.get(position).mType == 1) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.passport_region_des, parent, false);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.passport_region_item, parent, false);
                }
            }
            // onClick reads this tag back to find the tapped row, so it is reset on every bind,
            // recycled or not.
            view.setTag(position);
            bindView(view, mDataList.get(position));
            return view;
        }

        private void bindView(View convertView, RegionViewModel model) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "56298")) {
                change.ipc$dispatch("56298", new Object[]{this, convertView, model});
                return;
            }
            // Headers get no click listener and are made non-clickable, so taps on them never
            // reach onClick.
            if (model.mType == 1) {
                TextView title = (TextView) convertView.findViewById(R.id.passport_region_desc);
                title.setText(model.group);
                convertView.setClickable(false);
            } else {
                TextView title = (TextView) convertView.findViewById(R.id.passport_region_name);
                TextView code = (TextView) convertView.findViewById(R.id.passport_region_dialcode);
                View divider = convertView.findViewById(R.id.passport_region_divider);
                // The divider shows under every country except the last of its group, following
                // the flags set in loadRegions.
                if (model.lastInGroup) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
                title.setText(model.name);
                code.setText(model.dialCode);
                // The fragment itself handles row clicks through its onClick.
                convertView.setOnClickListener(RegionListFragment.this);
            }
        }

        /**
         * Must cover every mType value: 0 and 1 give two types, so a new row kind needs this
         * raised and getItemViewType kept below it.
         */
        @Override
        public int getViewTypeCount() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "56294") ? ((Integer) change.ipc$dispatch("56294", new Object[]{this})).intValue() : 2;
        }

        @Override
        public int getItemViewType(int position) {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "56293") ? ((Integer) change.ipc$dispatch("56293", new Object[]{this, position})).intValue() : mDataList.get(position).mType;
        }
    }
}
