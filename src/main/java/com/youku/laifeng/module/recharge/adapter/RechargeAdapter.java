/*
 * Fills a recycler list whose first row always shows the coin balance and whose later rows each
 * show one ChargeItem, so adapter position p maps to mItems index p - 1. addItems replaces the
 * whole list and the cashier model in one step, and every bind reads that shared state. A tap on
 * an amount cell asks the CallBack whether the agreement is accepted before it opens the
 * confirmation page with that item's values.
 */
package com.youku.laifeng.module.recharge.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.recharge.R;
import com.youku.laifeng.module.recharge.activity.ReChargeCatalogueConfirmActivity;
import com.youku.live.recharge.model.ChargeItem;
import com.youku.live.recharge.module.GetCashierModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge panel: the balance row (view type 1, a full row) and one cell per amount (view
 * type 0). Choosing an amount, once the agreement is ticked, opens the pay confirmation.
 */
public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Asked on each amount tap; false stops the tap and shows a toast instead.
     */
    public interface CallBack {
        boolean isAgreementCheck();
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_BALANCE = 1;

    private final CallBack mCallBack;
    private final List<ChargeItem> mItems = new ArrayList<>();
    private GetCashierModel mCashier;

    public RechargeAdapter(CallBack callBack) {
        mCallBack = callBack;
    }

    /** Shows the amounts under the balance; the cashier's balance when given, else the user's. */
    public void addItems(List<ChargeItem> items, GetCashierModel cashier) {
        // Clears before adding, so a repeated call replaces the amounts rather than appending to
        // them; a null cashier makes the balance row fall back to the user info.
        mItems.clear();
        mItems.addAll(items);
        mCashier = cashier;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the balance row, and its type picks the balance layout in
        // onCreateViewHolder.
        return position == 0 ? TYPE_BALANCE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_BALANCE ? R.layout.lf_recharge_item_balance : R.layout.lf_recharge_item_amount;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            String coins = mCashier != null ? String.valueOf(mCashier.coin)
                    : UserInfo.getInstance().getUserInfo().getCoins();
            ((TextView) holder.itemView.findViewById(R.id.lf_recharge_balance)).setText(coins);
            return;
        }
        // Shifted by one for the balance row, so position 1 shows mItems.get(0).
        final ChargeItem item = mItems.get(position - 1);
        ((TextView) holder.itemView.findViewById(R.id.lf_recharge_coins)).setText(String.valueOf(item.coins));
        ((TextView) holder.itemView.findViewById(R.id.lf_recharge_rmb)).setText("¥" + item.rmb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCallBack.isAgreementCheck()) {
                    ToastUtil.showToast(v.getContext(), "请先阅读并同意充值协议");
                    return;
                }
                // The fourth argument is true when rmb equals its int truncation: 30.0 gives true
                // and 30.5 gives false.
                ReChargeCatalogueConfirmActivity.launch(v.getContext(), item.rmb, item.coins,
                        item.rmb == (int) item.rmb, item.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the balance, so an empty list still shows the balance row alone.
        return mItems.size() + 1;
    }
}
