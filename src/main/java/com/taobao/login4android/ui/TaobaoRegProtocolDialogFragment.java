/*
 * Agreement dialog that callers configure through setters and then show. The setters must run
 * before the view is created, because onCreateView reads those fields once. onCreateView inflates
 * the layout given by getLayoutContent and fills the title and secondary tip. It then calls the
 * setupProtocolText hook and wires the agree and disagree buttons so each dismisses the dialog
 * before calling its listener. The default hook builds a ProtocolModel from remote config or
 * string resources and hands it to ProtocolHelper, and onStart sizes the window.
 */
package com.taobao.login4android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.dataprovider.StringOrangeResult;
import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.ui.R;
import com.ali.user.mobile.utils.ElderUtil;
import com.ali.user.mobile.utils.ProtocolHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一协议弹框
 */
public class TaobaoRegProtocolDialogFragment extends DialogFragment {
    /**
     * insetListener is optional; when it is null, taps on the inset view go to disagreeListener
     * instead.
     */
    protected View.OnClickListener agreeListener;
    protected View.OnClickListener disagreeListener;
    protected View.OnClickListener insetListener;

    protected TextView operationTip;
    protected TextView secondaryTip;
    protected View insetView;
    protected String agreeText;
    protected String disagreeText;
    protected CharSequence mTitleText, secondaryTipText;
    protected boolean disagreeVisible = true;
    protected String mOneKeyProtocolUrl;
    protected String protocolName;
    /**
     * Height in dp, converted to pixels in onStart; 0 keeps the height at WRAP_CONTENT.
     */
    protected int height = 0;
    protected String mPageName = "Page_OneKey_Reg";
    protected String pageParam;
    protected String logoUrl;
    protected boolean useActivatedColor;
    protected boolean needAdaptElder;

    /**
     * When true, setupProtocolText appends the auto-registration clause to the protocol text.
     */
    protected boolean first = false;

    /**
     * Captured in onAttach and passed to ProtocolHelper as its context, so setupProtocolText needs
     * the fragment to be attached first.
     */
    private Activity activity;

    public void setLogoUrl(String logoUrl){
        this.logoUrl = logoUrl;
    }

    public void setNeedAdaptElder(boolean needAdaptElder){
        this.needAdaptElder = needAdaptElder;
    }

    /**
     * The spm value replaces the default page name, and both values are passed on to
     * ProtocolHelper.
     */
    public void setPageInfo(String spm, String pageParam) {
        this.mPageName = spm;
        this.pageParam = pageParam;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AliUserDialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 78% of the screen, truncated: a 1080px-wide display gives 842px. A height
            // of 400 at density 3.0 gives 1200px.
            int mWidth = (int) (dm.widthPixels * 0.78);
            int mHeight = (int) (height * dm.density);
            dialog.getWindow().setLayout(  mWidth, (height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mHeight));
        }
    }

    /**
     * Subclasses override this to use their own layout; every view lookup in onCreateView is
     * null-checked, so such a layout may leave any of those views out.
     */
    protected int getLayoutContent(){
        return R.layout.aliuser_reg_protocol_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;

        //去掉dialog的标题,需要放在setContentView之前
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = inflater.inflate(getLayoutContent(), container);
        insetView = root.findViewById(R.id.aliuser_protocal_inset_ll);

        if (insetView != null) {
            // The inset view does not dismiss the dialog; only the listener it forwards to decides
            // what happens.
            insetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (insetListener != null) {
                        insetListener.onClick(v);
                    }else if (disagreeListener != null){
                        disagreeListener.onClick(v);
                    }
                }
            });

        }

        operationTip = (TextView) root.findViewById(R.id.aliuser_operation_tip);
        if (operationTip != null) {
            // Scrolling lets a long title stay inside the fixed dialog height.
            operationTip.setMovementMethod(ScrollingMovementMethod.getInstance());

            if (!TextUtils.isEmpty(mTitleText)){
                operationTip.setText(mTitleText);
            }
        }

        secondaryTip = (TextView) root.findViewById(R.id.aliuser_operation_sencondary_tip);
        if (secondaryTip != null && !TextUtils.isEmpty(secondaryTipText)){
            secondaryTip.setText(secondaryTipText);
        }

        // This runs after secondaryTip is looked up, because the default implementation renders
        // into that view.
        setupProtocolText(root);

        Button agree = (Button) root.findViewById(R.id.aliuser_operation_agree);
        if (agree != null) {
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback, so a listener that opens
                    // another screen finds it already gone. The state-loss variant does not throw
                    // if state was already saved.
                    dismissAllowingStateLoss();
                    if (agreeListener != null) {
                        agreeListener.onClick(v);
                    }
                }
            });

            if (!TextUtils.isEmpty(agreeText)) {
                agree.setText(agreeText);
            }

            // A value of -1 from the data provider means no custom styling, so the layout's
            // defaults are kept; the same holds for the three checks below.
            if (DataProviderFactory.getDataProvider().getBtnDrawable() != -1) {
                agree.setBackgroundResource(DataProviderFactory.getDataProvider().getBtnDrawable());
            }

            if (DataProviderFactory.getDataProvider().getBtnTextColor() != -1) {
                agree.setTextColor(getResources().getColor(DataProviderFactory.getDataProvider().getBtnTextColor()));
            }
        }

        Button disagree = (Button) root.findViewById(R.id.aliuser_operation_disagree);
        if (disagree != null) {
            disagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    if (disagreeListener != null) {
                        disagreeListener.onClick(v);
                    }
                }
            });
            if (disagreeVisible) {
                disagree.setVisibility(View.VISIBLE);
            } else {
                disagree.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(disagreeText)) {
                disagree.setText(disagreeText);
            }

            if (DataProviderFactory.getDataProvider().getCancelBtnDrawable() != -1) {
                disagree.setBackgroundResource(DataProviderFactory.getDataProvider().getCancelBtnDrawable());
            }

            if (DataProviderFactory.getDataProvider().getCancelBtnTextColor() != -1) {
                disagree.setTextColor(getResources().getColor(DataProviderFactory.getDataProvider().getCancelBtnTextColor()));
            }
        }
        // Scaling runs last so it applies to the texts already set above.
        if(needAdaptElder){
            ElderUtil.scaleTextSize(operationTip,secondaryTip,agree,disagree);
        }
        // Back presses and outside touches cannot close the dialog; only the buttons, or the inset
        // view's listener, end it.
        this.setCancelable(false);
        return root;
    }

    /**
     * Builds the visible sentence and a map from title to URL that ProtocolHelper turns into
     * links.
     */
    protected void setupProtocolText(View root){
        ProtocolModel model = new ProtocolModel();
        String protocol = getString(R.string.aliuser_reg_potocol_content);
        Map<String, String> items = new HashMap<>();
        //add custom Items
        StringOrangeResult result = DataProviderFactory.getOrangeConfig().customProtocol();
        // The config value must be a JSON array of objects with title and url. Each title is
        // appended followed by a space, so [{"title":"A","url":"u"}] adds "A " and maps A to u. A
        // parse failure is swallowed, and items added before it are kept. A repeated title appears
        // twice in the text but keeps only its last URL in the map.
        if (result.orangeExist) {
            String customItems = result.value;
            try {
                JSONArray array = JSON.parseArray(customItems);
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    protocol = protocol + obj.getString("title") + " ";
                    items.put(obj.getString("title"), obj.getString("url"));
                }
            }catch (Throwable ignore) {}
        }

        // The three default items are used only when no custom item was added: config absent,
        // empty array, or failure before the first entry.
        if (items.size() == 0) {
            //add default Items
            items.put(getString(R.string.aliuser_tb_protocal), getString(R.string.aliuser_tb_protocal_url));
            items.put(getString(R.string.aliuser_policy_protocal), getString(R.string.aliuser_policy_protocal_url));
            items.put(getString(R.string.aliuser_alipay_protocal), getString(R.string.aliuser_alipay_protocal_url));
            protocol += getString(R.string.aliuser_tb_protocal) + " " + getString(R.string.aliuser_policy_protocal) + " " + getString(R.string.aliuser_alipay_protocal);
        }

        // The one-key protocol is added only when both its name and URL are set, and its name is
        // wrapped in 《》 in the text.
        if (!TextUtils.isEmpty(protocolName) && !TextUtils.isEmpty(mOneKeyProtocolUrl)) {
            protocol += "《" + protocolName + "》";
            items.put(protocolName, mOneKeyProtocolUrl);
        }

        if (first) {
            protocol += getString(R.string.aliuser_reg_protocol_autoreg);
        }

        model.protocolTitle = protocol;
        model.protocolItems = items;

        // Selects the colour of the link items.
        if (useActivatedColor) {
            model.protocolItemColor = R.color.aliuser_edittext_bg_color_activated;
        } else {
            model.protocolItemColor = R.color.aliuser_new_edit_text_color;
        }

        // The final false flag is passed unchanged; the rendering target is secondaryTip, found in
        // onCreateView.
        ProtocolHelper.generateProtocol(model, activity, secondaryTip, mPageName, pageParam, false);
    }

    public void setAgreeListener(View.OnClickListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setDisagreeListener(View.OnClickListener disagreeListener) {
        this.disagreeListener = disagreeListener;
    }

    public void setInsetListener(View.OnClickListener insetListener) {
        this.insetListener = insetListener;
    }

    public void setDisagreeText(String disagreeText) {
        this.disagreeText = disagreeText;
    }

    public void setAgreeText(String agreeText) {
        this.agreeText = agreeText;
    }

    /**
     * 显示Dialog
     *
     * @param manager Dialog manager
     * @param tag     Dialog tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // If the fragment manager rejects the transaction with IllegalStateException, the dialog
        // is silently not shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException ignore) {

        }
    }

    /**
     * This text goes to operationTip, the main tip view.
     */
    public void setTitleText(CharSequence titleString) {
        this.mTitleText = titleString;
    }

    /**
     * Despite its name, this sets the secondaryTip text, which is applied only when secondaryTip
     * exists and the text is non-empty.
     */
    public void setTitle(CharSequence title) {
        this.secondaryTipText = title;
    }
}
