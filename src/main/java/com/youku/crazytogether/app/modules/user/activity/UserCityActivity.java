/*
 * Shows a city picker that lists city names sorted by spelling, with a letter index bar and an
 * auto-complete search box, and sends the chosen city's code to the server. The names and codes
 * come from two parallel resource arrays. buildCityList turns them into SortModel entries that the
 * auto-complete adapter and the sorted list adapter both use. Picking a city in either view calls
 * updateCity, which posts the code asynchronously. The reply goes through mHandler, which closes
 * the waiting dialog and, when the server returns success, hands the name back to the caller with
 * result 15 and finishes.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.lobby.location.model.SortModel;
import com.youku.laifeng.personalpage.utils.CharacterParser;
import com.youku.crazytogether.app.modules.lobby.location.util.PinyinComparator;
import com.youku.crazytogether.app.modules.user.adapter.SortedCityAdapter;
import com.youku.crazytogether.app.modules.user.widgets.LetterView;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The one instance holds the chosen name and the shared city list between the click handlers, the
 * HTTP callback and the handler. The static $ipChange hook is checked at the top of each method:
 * when the runtime supports a replacement, the call is forwarded and the body below is skipped.
 */
public class UserCityActivity extends Activity implements View.OnClickListener
{
    private static transient IpChange $ipChange;

    /**
     * The same list object is passed to both adapters, so the in-place sort in initView changes
     * the order both of them see until the filter replaces the auto-complete adapter's list.
     */
    private List<SortModel> mDataList;

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    private ImageView removeAutoButton;
    private CityAutoCompleteAdapter autoCompleteAdapter;
    private AutoCompleteTextView cityAutoCompleteView;
    private LetterView cityLetterView;
    private ListView mListView;
    private SortedCityAdapter cityListAdapter;
    private TextView mTextView;
    private TextView citySectionView;
    private ProgressBar loadingBar;

    /**
     * These values share the Handler's what space: 5 carries a server reply, and 10 to 12 record a
     * state in currentState.
     */
    private final int msgCityUpdated = 5;
    private final int stateCanUpdate = 10;
    private final int stateLoadingOnly = 11;
    private final int stateLoadingRetry = 12;
    /**
     * Starts at 0, which matches no case in onClick's switch, so that switch does nothing until
     * the handler stores one of the three states.
     */
    private int currentState = 0;

    private SortModel selectedCity;
    /**
     * Set just before each updateCity call so the success branch in mHandler can return the name
     * that was chosen.
     */
    private String selectedCityName = "";

    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * built the activity, and the HTTP callback can touch views only by posting here.
     */
    private Handler mHandler = new Handler() {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg)
        {
            if (AndroidInstantRuntime.support($ipChange, "15690")) {
                $ipChange.ipc$dispatch("15690", new Object[]{this, msg});
                return;
            }
            // Runs for every message, including the state messages, so any open waiting dialog is
            // closed whatever arrives.
            WaitingProgressDialog.close();
            switch (msg.what)
            {
                case msgCityUpdated:
                    try
                    {
                        // Expects the body to be a JSON object whose "response" member is an
                        // object with a "code" string. A missing key or a body that is not JSON
                        // throws, and the catch below only prints it, so the screen stays open.
                        JSONObject jsonObject = (JSONObject) new JSONObject((String) msg.obj).get("response");
                        if (jsonObject != null && jsonObject.getString("code").equals("SUCCESS"))
                        {
                            ToastUtil.showToast(UserCityActivity.this, "修改成功");
                            Intent intent = new Intent();
                            intent.putExtra("cityName", selectedCityName);
                            // Result code 15 with the "cityName" extra is what the caller of
                            // launch receives with request code 14.
                            setResult(15, intent);
                            finish();
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case stateCanUpdate:
                    currentState = stateCanUpdate;
                    break;
                case stateLoadingOnly:
                    loadingBar.setVisibility(View.GONE);
                    currentState = stateLoadingOnly;
                    break;
                case stateLoadingRetry:
                    loadingBar.setVisibility(View.GONE);
                    currentState = stateLoadingRetry;
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * The context must be an Activity, because the casts below throw ClassCastException for any
     * other Context. The result comes back to that activity's onActivityResult with request code
     * 14.
     */
    public static void launch(Context ct)
    {
        if (AndroidInstantRuntime.support($ipChange, "15427")) {
            $ipChange.ipc$dispatch("15427", new Object[]{ct});
            return;
        }
        Intent intent = new Intent();
        intent.setClass(ct, UserCityActivity.class);
        ((Activity) ct).startActivityForResult(intent, 14);
        ((Activity) ct).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    public void onClick(View v)
    {
        if (AndroidInstantRuntime.support($ipChange, "15434")) {
            $ipChange.ipc$dispatch("15434", new Object[]{this, v});
            return;
        }
        // The clear button empties the search box, which makes the TextWatcher hide the button
        // again. The dropdown is dismissed first so no stale suggestions stay on screen.
        if (v.getId() == R.id.removeAutoListView)
        {
            cityAutoCompleteView.dismissDropDown();
            removeAutoButton.setVisibility(View.GONE);
            cityAutoCompleteView.setText("");
            return;
        }
        if (v.getId() == R.id.removeAutoListView)
        {
            switch (currentState)
            {
                case stateCanUpdate:
                    // CanUserNet is checked before a request is built, so offline taps do nothing.
                    if (!LiveBaseApplication.getInstance().CanUserNet()) return;
                    updateCity(selectedCity.getCode());
                    break;
                case stateLoadingOnly:
                    loadingBar.setVisibility(View.VISIBLE);
                    break;
                case stateLoadingRetry:
                    loadingBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Posts the city code to cityUpdateUrl. A completed response is handed to mHandler, and a
     * failed one only closes the dialog, with no toast and no state change.
     */
    private void updateCity(int cityCode)
    {
        if (AndroidInstantRuntime.support($ipChange, "15441")) {
            $ipChange.ipc$dispatch("15441", new Object[]{this, cityCode});
            return;
        }
        // The dialog stays up until mHandler or onException closes it.
        WaitingProgressDialog.show(this, "修改城市", false, true);

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("city", cityCode);
        LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().cityUpdateUrl, builder.build(), new LFHttpClient.RequestListener<String>()
        {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response)
            {
                if (AndroidInstantRuntime.support($ipChange, "15858")) {
                    $ipChange.ipc$dispatch("15858", new Object[]{this, response});
                    return;
                }
                // Only the raw body is forwarded, and the success check happens in the handler on
                // the UI thread.
                Message message = new Message();
                message.what = msgCityUpdated;
                message.obj = response.responseBody;
                mHandler.sendMessage(message);
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response)
            {
                if (AndroidInstantRuntime.support($ipChange, "15862")) {
                    $ipChange.ipc$dispatch("15862", new Object[]{this, response});
                    return;
                }
                WaitingProgressDialog.close();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (AndroidInstantRuntime.support($ipChange, "15463")) {
            $ipChange.ipc$dispatch("15463", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws. initView then
        // needs the inflated layout, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_layout_activity_user_city);
        initView();
        InitActionBar();
    }

    private void InitActionBar()
    {
        if (AndroidInstantRuntime.support($ipChange, "15468")) {
            $ipChange.ipc$dispatch("15468", new Object[]{this});
            return;
        }
        CommonToolBarLayout mCommonToolBar = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
        mCommonToolBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            private static transient IpChange $ipChange;

            @Override
            public void leftClick(View view)
            {
                // 返回上一页
                if (AndroidInstantRuntime.support($ipChange, "15679")) {
                    $ipChange.ipc$dispatch("15679", new Object[]{this, view});
                    return;
                }
                // finish is overridden below to set the same left-fade transition, so it is
                // applied before and after super.finish.
                finish();
                UserCityActivity.this.overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }

            @Override
            public void rightClick(View view)
            {
                if (AndroidInstantRuntime.support($ipChange, "15682")) {
                    $ipChange.ipc$dispatch("15682", new Object[]{this, view});
                    return;
                }
            }
        });
    }

    private void initView()
    {
        if (AndroidInstantRuntime.support($ipChange, "15471")) {
            $ipChange.ipc$dispatch("15471", new Object[]{this});
            return;
        }
        // The clear button starts with whatever visibility the layout gives it, and after that the
        // TextWatcher toggles it as text changes.
        removeAutoButton = (ImageView) this.findViewById(R.id.removeAutoListView);
        removeAutoButton.setOnClickListener(this);

        loadingBar = (ProgressBar) this.findViewById(R.id.loadingBar);

        cityAutoCompleteView = (AutoCompleteTextView) this.findViewById(R.id.autoCompleteCity);
        cityAutoCompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (AndroidInstantRuntime.support($ipChange, "15563")) {
                    $ipChange.ipc$dispatch("15563", new Object[]{this, parent, view, position, id});
                    return;
                }
                // The position refers to the adapter's current cities list, which is the filtered
                // list after a search. For example, position 0 after typing a prefix is the first
                // match, not the first city overall.
                SortModel sortModel = (SortModel) autoCompleteAdapter.getItem(position);
                if (sortModel != null)
                {
                    selectedCityName = sortModel.getName();
                    cityAutoCompleteView.setText(sortModel.getName());
                    // Puts the cursor after the last character of the inserted name.
                    cityAutoCompleteView.setSelection(sortModel.getName().length());
                    // The name is stored and shown even when offline, but no request is sent in
                    // that case.
                    if (!LiveBaseApplication.getInstance().CanUserNet()) return;
                    updateCity(sortModel.getCode());
                }
            }
        });
        cityAutoCompleteView.addTextChangedListener(new TextWatcher()
        {
            private static transient IpChange $ipChange;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (AndroidInstantRuntime.support($ipChange, "15633")) {
                    $ipChange.ipc$dispatch("15633", new Object[]{this, s, start, before, count});
                    return;
                }
                // Any non-empty text shows the clear button, and empty text hides it.
                if (s.toString().length() > 0)
                {
                    removeAutoButton.setVisibility(View.VISIBLE);
                } else
                {
                    removeAutoButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                if (AndroidInstantRuntime.support($ipChange, "15627")) {
                    $ipChange.ipc$dispatch("15627", new Object[]{this, s, start, count, after});
                    return;
                }

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (AndroidInstantRuntime.support($ipChange, "15636")) {
                    $ipChange.ipc$dispatch("15636", new Object[]{this, s});
                    return;
                }

            }
        });

        citySectionView = (TextView) this.findViewById(R.id.citysectionView);
        mTextView = (TextView) this.findViewById(R.id.letterTextView);
        cityLetterView = (LetterView) this.findViewById(R.id.cityLetterView);
        // The letter view is given the overlay TextView, which it can use to show the letter being
        // touched.
        cityLetterView.setTextView(mTextView);
        cityLetterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onLetterChanged(String s)
            {
                if (AndroidInstantRuntime.support($ipChange, "15737")) {
                    $ipChange.ipc$dispatch("15737", new Object[]{this, s});
                    return;
                }
                // Maps the first character of the touched letter to the first list position in
                // that section. A return of -1 means no city falls under that letter, so the list
                // does not move.
                int position = cityListAdapter.getPositionForSection(s.charAt(0));
                if (position != -1)
                {
                    mListView.setSelection(position);
                }
            }
        });

        // Must be set before buildCityList runs below, since that method reads characterParser for
        // each name.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        mListView = (ListView) this.findViewById(R.id.cityListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (AndroidInstantRuntime.support($ipChange, "15608")) {
                    $ipChange.ipc$dispatch("15608", new Object[]{this, parent, view, position, id});
                    return;
                }
                // Offline taps return before the item is read, so selectedCityName is left
                // unchanged.
                if (!LiveBaseApplication.getInstance().CanUserNet()) return;
                SortModel sortModel = (SortModel) cityListAdapter.getItem(position);
                selectedCityName = sortModel.getName();
                updateCity(sortModel.getCode());
            }
        });

        // The two resource arrays are paired by index, so entry i of cityName gets entry i of
        // cityCode.
        mDataList = this.buildCityList(this.getResources().getStringArray(R.array.cityName), this.getResources().getIntArray(R.array.cityCode));
        autoCompleteAdapter = new CityAutoCompleteAdapter(this, mDataList);
        cityAutoCompleteView.setAdapter(autoCompleteAdapter);
        // A threshold of 1 lets suggestions appear after the first typed character.
        cityAutoCompleteView.setThreshold(1);
        // Filtering is asynchronous. This empty-constraint pass makes the filter keep a full copy
        // of the list in filteredCities and then swaps that copy in as the adapter's list.
        autoCompleteAdapter.getFilter().filter("");

        // 根据a-z进行排序源数据
        Collections.sort(mDataList, pinyinComparator);
        // Built after the sort, so this adapter receives the list already ordered by
        // pinyinComparator.
        cityListAdapter = new SortedCityAdapter(this, mDataList);
        mListView.setAdapter(cityListAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                if (AndroidInstantRuntime.support($ipChange, "15591")) {
                    $ipChange.ipc$dispatch("15591", new Object[]{this, view, scrollState});
                    return;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                if (AndroidInstantRuntime.support($ipChange, "15595")) {
                    $ipChange.ipc$dispatch("15595", new Object[]{this, view, firstVisibleItem, visibleItemCount, totalItemCount});
                    return;
                }
                // The header text follows the adapter's current section on every scroll callback.
                // A null section leaves the previous header in place.
                String section = cityListAdapter.getCurrentSection();
                if (null != section)
                {
                    citySectionView.setText(section);
                }
            }
        });
    }

    /**
     * Builds one SortModel per name and assigns a sort letter from the first character of its
     * spelling. codeList must be at least as long as cityList, and each spelling must be
     * non-empty, or the indexing and substring calls throw.
     */
    private List<SortModel> buildCityList(String[] cityList, int[] codeList)
    {
        if (AndroidInstantRuntime.support($ipChange, "15484")) {
            return (List<SortModel>) $ipChange.ipc$dispatch("15484", new Object[]{this, cityList, codeList});
        }
        List<SortModel> mArr = new ArrayList<SortModel>();
        for (int i = 0; i < cityList.length; i++)
        {
            SortModel mdl = new SortModel();
            mdl.setName(cityList[i]);
            mdl.setCode(codeList[i]);
            // The spelling also drives the search in CityNameFilter, so names are grouped and
            // matched by the same text.
            String pinyin = characterParser.getSpelling(cityList[i]);

            // Only the first character of the spelling counts. For example, a spelling starting
            // with "s" gives "S", while one starting with a digit or other symbol gives "#", which
            // groups those cities under one section.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]"))
            {
                mdl.setSortLetters(sortString.toUpperCase());
            } else
            {
                mdl.setSortLetters("#");
            }
            mArr.add(mdl);
        }
        return mArr;
    }

    @Override
    public void finish()
    {
        if (AndroidInstantRuntime.support($ipChange, "15494")) {
            $ipChange.ipc$dispatch("15494", new Object[]{this});
            return;
        }
        // Setting the transition here covers every exit path: the toolbar back button, a
        // successful update and the system back key.
        this.overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
        super.finish();
    }

    @Override
    protected void onResume()
    {
        if (AndroidInstantRuntime.support($ipChange, "15499")) {
            $ipChange.ipc$dispatch("15499", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        if (AndroidInstantRuntime.support($ipChange, "15504")) {
            $ipChange.ipc$dispatch("15504", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        if (AndroidInstantRuntime.support($ipChange, "15512")) {
            $ipChange.ipc$dispatch("15512", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    /**
     * Caches the row's TextView on the row view so recycled rows skip findViewById.
     */
    public static class AutoItemViewHolder
    {
        private TextView nameView;
    }

    /**
     * Serves the auto-complete dropdown. cities is the list currently shown, while filteredCities
     * is the filter's fixed copy that every search starts from.
     */
    public class CityAutoCompleteAdapter extends BaseAdapter implements Filterable
    {
        private static transient IpChange $ipChange;
        private Context mContext;
        private List<SortModel> cities;
        private List<SortModel> filteredCities;
        private CityNameFilter cityFilter;

        private CityAutoCompleteAdapter(Context mContext, List<SortModel> mArr)
        {
            this.mContext = mContext;
            this.cities = mArr;
            cityFilter = new CityNameFilter();
        }

        public int getCount()
        {
            if (AndroidInstantRuntime.support($ipChange, "15647")) {
                return (Integer) $ipChange.ipc$dispatch("15647", new Object[]{this});
            }
            // A null list counts as empty, so the dropdown shows no rows instead of throwing.
            return cities == null ? 0 : cities.size();
        }

        public Object getItem(int position)
        {
            if (AndroidInstantRuntime.support($ipChange, "15650")) {
                return $ipChange.ipc$dispatch("15650", new Object[]{this, position});
            }
            // Positions are not range-checked, so an index past the current list throws.
            return cities != null ? cities.get(position) : null;
        }

        public long getItemId(int position)
        {
            if (AndroidInstantRuntime.support($ipChange, "15653")) {
                return (Long) $ipChange.ipc$dispatch("15653", new Object[]{this, position});
            }
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (AndroidInstantRuntime.support($ipChange, "15658")) {
                return (View) $ipChange.ipc$dispatch("15658", new Object[]{this, position, convertView, parent});
            }
            AutoItemViewHolder holder;
            View root;
            // Inflates a new row only when there is no recycled view, and reuses the cached holder
            // otherwise.
            if (convertView == null)
            {
                holder = new AutoItemViewHolder();
                root = LayoutInflater.from(mContext).inflate(R.layout.lf_layout_auto_view_item, null);
                holder.nameView = (TextView) root.findViewById(R.id.autoItemTextView);
                root.setTag(holder);
            } else
            {
                holder = (AutoItemViewHolder) convertView.getTag();
                root = convertView;
            }
            // Reads from the current, possibly filtered, list, so the row matches what getItem
            // returns for the same position.
            String cityName = this.cities.get(position).getName();
            holder.nameView.setText(cityName);

            return root;
        }

        /**
         * The constructor already creates the filter, and this null check only rebuilds it if the
         * field was cleared.
         */
        public Filter getFilter()
        {
            if (AndroidInstantRuntime.support($ipChange, "15660")) {
                return (Filter) $ipChange.ipc$dispatch("15660", new Object[]{this});
            }
            if (cityFilter == null) cityFilter = new CityNameFilter();
            return cityFilter;
        }

        public class CityNameFilter extends Filter
        {
            private static transient IpChange $ipChange;

            private CityNameFilter()
            {
            }

            /**
             * Runs on the Filter's worker thread. A constraint that starts with an uppercase
             * letter is lowercased in full before matching. For example, "Bei" becomes "bei",
             * while "bEI" is left as typed.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                if (AndroidInstantRuntime.support($ipChange, "15787")) {
                    return (FilterResults) $ipChange.ipc$dispatch("15787", new Object[]{this, constraint});
                }
                FilterResults result = new FilterResults();
                String prefixString = constraint.toString();
                if (prefixString != null && constraint.length() > 0)
                {
                    Pattern pattern = Pattern.compile("[A-Z]");
                    Matcher mc = pattern.matcher(prefixString);
                    if (mc.lookingAt())
                    {
                        prefixString = prefixString.toLowerCase();
                    }
                }

                // The snapshot is taken from cities the first time filtering runs, and later
                // searches reuse it, so narrowing never loses cities that an earlier search
                // removed.
                if (filteredCities == null)
                {
                    filteredCities = new ArrayList<SortModel>(cities);
                }

                if (constraint == null || constraint.length() == 0)
                {
                    result.values = filteredCities;
                    result.count = filteredCities.size();
                } else
                {
                    List<SortModel> matchValues = new ArrayList<SortModel>();
                    matchValues.clear();
                    for (SortModel value : filteredCities)
                    {
                        String valueText = value.getName();

                        // A city matches when its name contains the typed text anywhere or its
                        // spelling starts with it. For example, "bei" matches any name whose
                        // spelling starts with "bei".
                        if (valueText.indexOf(prefixString) != -1 || characterParser.getSpelling(valueText).startsWith(prefixString))
                        {
                            matchValues.add(value);
                        }
                    }

                    // 将这些内容重新排序
                    Collections.sort(matchValues, pinyinComparator);
                    result.values = matchValues;
                    result.count = matchValues.size();
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                if (AndroidInstantRuntime.support($ipChange, "15798")) {
                    $ipChange.ipc$dispatch("15798", new Object[]{this, constraint, results});
                    return;
                }
                // Replaces the list the adapter reads, so getCount, getItem and getView all follow
                // the latest result.
                cities = (List<SortModel>) results.values;
                // An empty result invalidates the data set instead of only reporting a change.
                if (results.count > 0)
                {
                    notifyDataSetChanged();
                } else
                {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

}
