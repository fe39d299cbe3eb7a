/*
 * Shows the entries of a work order's handling step in RecyclerView rows, without click handling.
 * Each row has the handler's real name, the entry content set into the str_deal_content format
 * string with its tail recoloured, and the creation time. The list is supplied with
 * setDealContentInfos.
 */
package com.calririo.smartclient.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.response.OrderDetailResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderDealContentAdapter extends RecyclerView.Adapter<OrderDealContentAdapter.ViewHolder> {
    private List<OrderDetailResponse.DataBean.WorkOrderDealsBean.DealContentsBean> dealContentsInfos = new ArrayList<>();

    private Context mContext;

    public OrderDealContentAdapter() {

    }

    /**
     * Stores the reference without notifying the adapter; null gives zero rows.
     */
    public void setDealContentInfos(List<OrderDetailResponse.DataBean.WorkOrderDealsBean.DealContentsBean> dealContentsInfos) {
        this.dealContentsInfos = dealContentsInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onBindViewHolder reads this field for resources, which works because RecyclerView
        // creates a holder before binding it.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.list_item_deal_content, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderDetailResponse.DataBean.WorkOrderDealsBean.DealContentsBean dealContentsInfo = dealContentsInfos.get(position);

        holder.tv_order_deal_name.setText(dealContentsInfo.getUserRealName());

        // The content fills the format string's argument, and from character index 5 to the end is
        // coloured color_999. For example, a 20-character result colours characters 5 to 19 and
        // leaves 0 to 4 in the default colour; a result under 5 characters makes setSpan throw.
        String str = String.format(mContext.getResources().getString(R.string.str_deal_content), dealContentsInfo.getContent());
        SpannableString colorSpan = new SpannableString(str);
        colorSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999)), 5, colorSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tv_order_deal_content.setText(colorSpan);

        holder.tv_order_deal_time.setText(dealContentsInfo.getCreateTime());
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        if (dealContentsInfos != null && dealContentsInfos.size() > 0) {
            return dealContentsInfos.size();
        }
        return 0;
    }

    /**
     * Holds the name, content and time views from list_item_deal_content, found once per inflated
     * row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_order_deal_name;
        public TextView tv_order_deal_content;
        public TextView tv_order_deal_time;

        public ViewHolder(View v) {
            super(v);
            tv_order_deal_name = v.findViewById(R.id.tv_deal_name);
            tv_order_deal_content = v.findViewById(R.id.tv_deal_content);
            tv_order_deal_time = v.findViewById(R.id.tv_deal_time_value);
        }

    }
}
