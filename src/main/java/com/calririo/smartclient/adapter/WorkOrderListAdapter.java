/*
 * Lists work orders, each row showing the order's standard type name, its content and its creation
 * time. Clicks follow a tag pattern: binding puts the WorkOrderBean on the row's view tag, and the
 * adapter itself handles every row's click. onClick hands the tagged bean to the listener set
 * through setOnItemClickListener and ignores the click when none is set.
 */
package com.calririo.smartclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.response.WorkOrderResponse;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderListAdapter extends RecyclerView.Adapter<WorkOrderListAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private int selectedId;

    private List<WorkOrderResponse.WorkOrderBean> infoList = new ArrayList<>();

    /**
     * Replaces the list reference without sending a change notification; a null list gives zero
     * rows through getItemCount.
     */
    public void setWorkOrderList(List<WorkOrderResponse.WorkOrderBean> infoList) {
        this.infoList = infoList;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (WorkOrderResponse.WorkOrderBean) v.getTag());
        }
    }


    //  Define interface
    public interface OnRecyclerViewItemClickListener {
        /**
         * Gets the tapped row view together with the WorkOrderBean bound to it.
         */
        void onItemClick(View view, WorkOrderResponse.WorkOrderBean orderInfo);
    }

    //  Set up method
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {

        this.mOnItemClickListener = listener;

    }

    @Override
    public WorkOrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_suggestion, parent, false);
        // Attached once when the view is created; recycled rows keep this listener, and only their
        // tag is updated on bind.
        itemView.setOnClickListener(this);
        return new WorkOrderListAdapter.ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WorkOrderResponse.WorkOrderBean infoBean = infoList.get(position);
        //将数据保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(infoBean);
        holder.tv_notice_title.setText(infoBean.getOrderStandardTypeName());
        holder.tv_notice_content.setText(infoBean.getWorkContent());
        // The creation time is shown exactly as the bean returns it, with no formatting here.
        holder.tv_notice_time.setText(infoBean.getCreateTime());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_notice;
        public TextView tv_notice_title;
        public TextView tv_notice_content;
        public TextView tv_notice_time;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_notice = itemView.findViewById(R.id.iv_notice);
            tv_notice_title = itemView.findViewById(R.id.tv_notice_title);
            tv_notice_content = itemView.findViewById(R.id.tv_notice_content);
            tv_notice_time = itemView.findViewById(R.id.tv_notice_time);
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows, so setting null is tolerated.
        if (infoList != null && infoList.size() > 0) {
            return infoList.size();
        } else {
            return 0;
        }
    }

}
