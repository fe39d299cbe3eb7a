/*
 * Shows each processing step of a work order as one row, and nests two lists inside each row: the
 * step's text contents in a vertical list through OrderDealContentAdapter, and its attached files
 * in a three-column grid through OrderDealImageListAdapter. The caller hands over the step list
 * with setOrderDealInfos. Binding then maps each step's status and type codes to label text and
 * colors. onCreateViewHolder stores the parent's context in mContext before building the holder,
 * because the inner ViewHolder reads that field to set up its layout managers and dividers.
 */
package com.calririo.smartclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.activity.picture.decoration.RecycleViewDivider;
import com.calririo.smartclient.activity.picture.entity.LocalMedia;
import com.calririo.smartclient.activity.picture.tools.ScreenUtils;
import com.calririo.smartclient.bean.FilesBean;
import com.calririo.smartclient.decoration.GridDividerItemDecoration;
import com.calririo.smartclient.response.OrderDetailResponse;
import com.calririo.smartclient.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDealListAdapter extends RecyclerView.Adapter<OrderDealListAdapter.ViewHolder> {


    private Context mContext;

    /**
     * Reassigned to the current step's contents on every bind, so after scrolling it holds the
     * contents of whichever row was bound last rather than any fixed step.
     */
    private List<OrderDetailResponse.DataBean.WorkOrderDealsBean.DealContentsBean> dealContentsBeans = new ArrayList<>();
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<OrderDetailResponse.DataBean.WorkOrderDealsBean> workOrderDealList = new ArrayList<>();
    /**
     * Like the field above, replaced by a new adapter on each bind, so each row gets its own
     * instance.
     */
    private OrderDealContentAdapter orderDealContentAdapter;

    /**
     * Keeps the given list reference and sends no change notification; a null list is tolerated
     * because getItemCount then reports zero.
     */
    public void setOrderDealInfos(List<OrderDetailResponse.DataBean.WorkOrderDealsBean> orderDealInfos) {
        this.workOrderDealList = orderDealInfos;
    }


    @Override
    public OrderDealListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must run before the holder is built: the ViewHolder constructor uses mContext for its
        // layout managers, dividers and dp conversions.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_deal_step, parent, false);
        return new OrderDealListAdapter.ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        if (workOrderDealList != null && workOrderDealList.size() > 0) {
            return workOrderDealList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(OrderDealListAdapter.ViewHolder holder, int position) {
        OrderDetailResponse.DataBean.WorkOrderDealsBean orderDealsBean = workOrderDealList.get(position);
        // Step numbers are one-based: position 0 fills the format string with 1.
        holder.tv_order_deal_step_name.setText(String.format(mContext.getResources().getString(R.string.str_deal_step), position + 1));
        holder.tv_order_deal_step_value.setText(orderDealsBean.getStepName());
        String dealStatus = "";
        int textColor = 0;
        // Statuses 0, 1 and 2 each pick a label and a color; any other value keeps the empty label
        // and a color of 0, which Android reads as fully transparent.
        switch (orderDealsBean.getStepStatus()) {
            case 0:
                dealStatus = "待处理";
                textColor = mContext.getResources().getColor(R.color.color_34);
                break;
            case 1:
                dealStatus = "处理中";
                textColor = mContext.getResources().getColor(R.color.bg_btn);
                break;
            case 2:
                dealStatus = "已处理";
                textColor = mContext.getResources().getColor(R.color.light_green);
                break;
        }
        holder.tv_order_deal_status.setText(dealStatus);
        holder.tv_order_deal_status.setTextColor(textColor);
        String roleName = orderDealsBean.getStepRoleName();
        String userName = orderDealsBean.getStepUserName();
        String dealName;
        // Joins both names with a comma when both are present, so role "A" and user "B" give
        // "A,B"; otherwise it shows whichever exists, and when the role is empty it falls back to
        // the user name, which may itself be empty or null.
        if (!TextUtils.isEmpty(roleName) && !TextUtils.isEmpty(userName)) {
            dealName = roleName + "," + userName;
        } else if (TextUtils.isEmpty(roleName)) {
            dealName = userName;
        } else {
            dealName = roleName;
        }
        holder.tv_deal_name_value.setText(dealName);
        // The name takes the status color chosen above, not a color of its own.
        holder.tv_deal_name_value.setTextColor(textColor);

        String dealNameStatus = "";
        // Types 1 and 2 recolor textColor; for any other type the label stays empty and textColor
        // still holds the status color from the first switch.
        switch (orderDealsBean.getStepType()) {
            case 1:
                dealNameStatus = "与";
                textColor = mContext.getResources().getColor(R.color.light_green);
                break;
            case 2:
                dealNameStatus = "或";
                textColor = mContext.getResources().getColor(R.color.light_blue);
                break;
        }
        holder.tv_deal_name_status.setText(dealNameStatus);
        holder.tv_deal_name_status.setTextColor(textColor);
        dealContentsBeans = orderDealsBean.getDealContents();
        // A fresh content adapter on each bind, so a recycled row never keeps the previous step's
        // contents.
        orderDealContentAdapter = new OrderDealContentAdapter();
        orderDealContentAdapter.setDealContentInfos(dealContentsBeans);
        holder.rv_deal_content.setAdapter(orderDealContentAdapter);


        /*处理历史中图片*/
         List<FilesBean> pictureList =  orderDealsBean.getFiles();
       if (pictureList!=null && pictureList.size()>0){
           OrderDealImageListAdapter imageListAdapter = new OrderDealImageListAdapter(pictureList);
           holder.recyclerView_img.setAdapter(imageListAdapter);
       } else {
           holder.recyclerView_img.setAdapter(null);
       }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_order_deal_step_name;
        public TextView tv_order_deal_step_value;
        public TextView tv_order_deal_status;
        public TextView tv_deal_name_status;
        public TextView tv_deal_name_value;
        public RecyclerView rv_deal_content;
        public RecyclerView recyclerView_img;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_order_deal_step_name = itemView.findViewById(R.id.tv_order_deal_step_name);
            tv_order_deal_step_value = itemView.findViewById(R.id.tv_order_deal_step_value);
            tv_order_deal_status = itemView.findViewById(R.id.tv_order_deal_status);
            tv_deal_name_status = itemView.findViewById(R.id.tv_deal_name_status);
            tv_deal_name_value = itemView.findViewById(R.id.tv_deal_name_value);
            rv_deal_content = itemView.findViewById(R.id.rv_deal_content);
            recyclerView_img = itemView.findViewById(R.id.recyclerView_img);
            // Managers and dividers are set here, once per holder, so rebinding does not stack
            // extra decorations; contents are spaced 10 dp apart in a vertical list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rv_deal_content.setLayoutManager(linearLayoutManager);
            rv_deal_content.addItemDecoration(
                    new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, ScreenUtils.dip2px(mContext,
                            10), ContextCompat.getColor(mContext, R.color.color_bg)));
            // Attached pictures are laid out three per row with 10 dp white gaps.
            GridLayoutManager manager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL,
                    false);
            recyclerView_img.setLayoutManager(manager);
            recyclerView_img.addItemDecoration(
                    new GridDividerItemDecoration(mContext,
                            ScreenUtil.dp2px(mContext, 10), R.color.white));
        }
    }
}
