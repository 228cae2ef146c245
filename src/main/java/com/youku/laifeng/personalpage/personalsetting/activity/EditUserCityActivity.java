/*
 * Shows a city picker and hands the chosen city back to the calling activity through setResult.
 * City names and codes come from two parallel resource arrays and become SortModel entries. Those
 * entries feed an alphabetical ListView with a letter index, and also a filterable dropdown on the
 * search field. A pick from either one, made while the network is reachable, puts the name, the
 * code and the launcher's "type" extra into the result intent and then finishes the activity.
 */
package com.youku.laifeng.personalpage.personalsetting.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.constant.Constants;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.adapter.SortAdapter;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.model.SortModel;
import com.youku.crazytogether.app.modules.user.widgets.LetterView;
import com.youku.laifeng.personalpage.utils.CharacterParser;
import com.youku.laifeng.personalpage.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Activity for picking a city. It also handles clicks on the clear button through onClick.
 */
public class EditUserCityActivity extends Activity implements View.OnClickListener {
    private AutoCompleteTextView cityEditText;
    /**
     * Name of the last city picked. finishWithCity reads it, so each pick path sets it first. It
     * starts empty.
     */
    private String selectedCityName = "";
    private ImageView clearButton;
    /**
     * Value read from the launching intent and passed back unchanged in the result.
     */
    private String type;
    private LetterView cityLetterView;
    private TextView citySectionView;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SortAdapter sortAdapter;
    private CityAdapter cityAdapter;
    private List<SortModel> mDataList;
    private ListView mListView;
    private TextView mTextView;

    /**
     * Starts the picker for a result with request code 106, so context must be an Activity or the
     * cast fails. The caller's onActivityResult receives the cityName, cityCode and type extras.
     */
    public static void launch(Context context, String type) {
        Intent intent = new Intent();
        intent.setClass(context, EditUserCityActivity.class);
        intent.putExtra("type", type);
        ((Activity)context).startActivityForResult(intent, 106);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    public void onClick(View v) {
        // Clearing the text also hides the button again through the TextWatcher. Hiding it here
        // first keeps it gone before that callback runs.
        if (v.getId() == R.id.removeAutoListView) {
            cityEditText.dismissDropDown();
            clearButton.setVisibility(View.GONE);
            cityEditText.setText("");
        }
    }

    /**
     * Builds the result intent. The code goes back as a decimal string, so 110100 becomes
     * "110100", and type is echoed from the launch intent.
     */
    private void finishWithCity(int cityCode) {
        Intent result = new Intent();
        result.putExtra("cityName", selectedCityName);
        result.putExtra("cityCode", String.valueOf(cityCode));
        result.putExtra("type", type);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_layout_activity_setting_city);
        // initView builds the lists and adapters before the toolbar is wired and type is read.
        // Type is only needed once a city is picked.
        initView();
        InitActionBar();
        loadTypeFromIntent();
    }

    private void loadTypeFromIntent() {
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }
    }

    private void InitActionBar() {
        // The left button closes without setting a result, so the caller gets RESULT_CANCELED.
        CommonToolBarLayout actionbar = findViewById(R.id.lf_actionbar_myattention);
        actionbar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                EditUserCityActivity.this.finish();
                EditUserCityActivity.this.overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }

            @Override
            public void rightClick(View view) {
            }
        });
    }

    private void initView() {
        clearButton = (ImageView) findViewById(R.id.removeAutoListView);
        clearButton.setOnClickListener(this);
        cityEditText = (AutoCompleteTextView) findViewById(R.id.autoCompleteCity);
        cityEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position refers to the filtered list that cityAdapter currently holds, not to
                // mDataList.
                SortModel model = (SortModel) cityAdapter.getItem(position);
                if (model != null) {
                    selectedCityName = model.getName();
                    cityEditText.setText(model.getName());
                    cityEditText.setSelection(model.getName().length());
                    // Without a network, the chosen name stays in the field and the activity stays
                    // open, so the user can try again.
                    if (!CanUserNet()) {
                        return;
                    }
                    finishWithCity(model.getCode());
                }
            }
        });
        cityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear button only while the field has text.
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        citySectionView = findViewById(R.id.citysectionView);
        mTextView = findViewById(R.id.letterTextView);
        cityLetterView = findViewById(R.id.setting_city_letter_view);
        cityLetterView.setTextView(mTextView);
        cityLetterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // LetterView reports a letter string, and its first char is looked up as a
                // section. A result of -1 means no city has that key, so the list does not move.
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    mListView.setSelection(position);
                }
            }
        });
        // The parser must exist before buildCityList, which calls it for every name.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mListView = findViewById(R.id.cityListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Here the network is checked before anything else, so an offline tap changes no
                // state.
                if (!CanUserNet()) {
                    return;
                }
                SortModel model = (SortModel) sortAdapter.getItem(position);
                selectedCityName = model.getName();
                finishWithCity(model.getCode());
            }
        });
        // Names and codes are matched by index, so the code array must be at least as long as the
        // name array.
        mDataList = buildCityList(this.getResources().getStringArray(R.array.cityNameNew),
                this.getResources().getIntArray(R.array.cityCodeNew));
        cityAdapter = new CityAdapter(this, mDataList);
        cityEditText.setAdapter(cityAdapter);
        // Dropdown suggestions appear after a single typed character.
        cityEditText.setThreshold(1);
        // Runs an empty filter so the adapter takes its full-list snapshot and sets its list to
        // all cities.
        cityAdapter.getFilter().filter("");

        // Sorting reorders mDataList in place. cityAdapter was given this same list object, so its
        // unfiltered order changes too.
        Collections.sort(mDataList, pinyinComparator);
        sortAdapter = new SortAdapter(this, mDataList);
        mListView.setAdapter(sortAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Keeps the floating header in step with the section that SortAdapter reports. A
                // null section leaves the old text.
                String sectionStr = sortAdapter.getCurrentSection();
                if (sectionStr != null) {
                    citySectionView.setText(sectionStr);
                }
            }
        });
    }

    private List<SortModel> buildCityList(String[] cityNames, int[] cityCodes) {
        List<SortModel> data = new ArrayList<>();
        for (int i = 0; i < cityNames.length; i++) {
            SortModel model = new SortModel();
            model.setName(cityNames[i]);
            // the resource codes lack the last two digits of the full city code
            model.setCode(Integer.valueOf(String.valueOf(cityCodes[i]) + "00"));
            String pyCityName = characterParser.getSpelling(cityNames[i]);
            // Uses the first letter of the spelling as the section key. A spelling starting with
            // "b" gives "B", and one starting with a digit or other symbol gives "#". An empty
            // spelling would make substring throw.
            String sortString = pyCityName.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                model.setSortKey(sortString.toUpperCase());
            } else {
                model.setSortKey("#");
            }
            data.add(model);
        }

        return data;
    }

    /**
     * When no network connection is found, returns false and shows a centered toast. Callers then
     * drop the pick.
     */
    public boolean CanUserNet() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            LogUtil.e("EditUserCityActivity", "network can't use");
            ToastUtil.showCenterToast(this, "网络连接失败，请稍后重试");
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        // Every finish, including one after a pick, uses the left-fade transition.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter for the dropdown. Its filter swaps cityList for a filtered list, while allCities
     * keeps the full one.
     */
    public class CityAdapter extends BaseAdapter implements Filterable {

        private Context mContext;
        private List<SortModel> cityList;
        private List<SortModel> allCities;
        private CityFilter cityFilter;

        private CityAdapter(Context context, List<SortModel> cityList) {
            this.mContext = context;
            this.cityList = cityList;
            this.cityFilter = new CityFilter();
        }

        public int getCount() {
            if (cityList == null) {
                return 0;
            }
            return this.cityList.size();
        }

        public Object getItem(int position) {
            if (cityList != null) {
                return cityList.get(position);
            }
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new CityViewHolder();
                // Inflates the row and caches its text view in a holder, so recycled rows skip
                // findViewById.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_layout_auto_view_item, null);
                viewHolder.cityNameView = convertView.findViewById(R.id.autoItemTextView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CityViewHolder) convertView.getTag();
            }
            String cityName = cityList.get(position).getName();
            viewHolder.cityNameView.setText(cityName);
            return convertView;
        }

        public Filter getFilter() {
            if (cityFilter == null) {
                cityFilter = new CityFilter();
            }
            return cityFilter;
        }

        public class CityFilter extends Filter {
            private CityFilter() {
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults result = new FilterResults();
                // Lowercases the query only when it starts with an uppercase ASCII letter. "Bei"
                // becomes "bei", while "bEI" is left as typed.
                String str = constraint.toString();
                if (str != null && str.length() > 0) {
                    if (Pattern.compile("[A-Z]").matcher(str).lookingAt()) {
                        str = str.toLowerCase();
                    }
                }

                // keep the unfiltered list so later searches start from all cities
                if (allCities == null) {
                    allCities = new ArrayList<SortModel>(cityList);
                }
                // An empty query returns the full snapshot itself, not a copy of it.
                if (constraint == null || constraint.length() == 0) {
                    result.values = allCities;
                    result.count = allCities.size();
                } else {

                    List<SortModel> filterList = new ArrayList<>();
                    filterList.clear();
                    for (SortModel model : allCities) {
                        String cityName = model.getName();
                        // A city matches when the query appears anywhere in its name or begins its
                        // spelling. The matches are then sorted with the same comparator as the
                        // main list.
                        if (cityName.indexOf(str) != -1 || characterParser.getSpelling(cityName).startsWith(str)) {
                            filterList.add(model);
                        }
                    }
                    Collections.sort(filterList, pinyinComparator);
                    result.values = filterList;
                    result.count = filterList.size();
                }

                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults result) {
                // Runs on the UI thread. An empty result invalidates the adapter instead of only
                // notifying a change.
                cityList = (List<SortModel>) result.values;
                if (result.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }

            }

        }
    }

    /**
     * Stored as each row's tag so the row's TextView can be reused.
     */
    public static class CityViewHolder {
        private TextView cityNameView;
    }

}
