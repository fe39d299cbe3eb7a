/*
 * Lists notices as RecyclerView rows, each with a title, content, creation time and unread marker,
 * and forwards taps to one listener. The caller sets the list with setNoticeList and registers an
 * OnRecyclerViewItemClickListener. The adapter is every row's click handler, and the NoticeBean
 * set as the row tag in onBindViewHolder is what onClick passes on.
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
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.response.NoticeResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ViewHolder> implements View.OnClickListener {
    private List<NoticeResponse.NoticeBean> noticeList = new ArrayList<>();

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    private Context mContext;

    private int selectedId;

    public NoticeListAdapter() {
        selectedId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
    }

    /**
     * Keeps the reference without notifying the adapter; null gives zero rows.
     */
    public void setNoticeList(List<NoticeResponse.NoticeBean> noticeList) {
        this.noticeList = noticeList;
    }

    @Override
    public void onClick(View v) {
        // Reports the NoticeBean from the view's latest bind, so recycled rows give their current
        // item; with no listener the tap does nothing.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (NoticeResponse.NoticeBean) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, NoticeResponse.NoticeBean data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.list_item_notice, parent, false);
        // Rows inflated from list_item_notice all share this adapter as their click handler.
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoticeResponse.NoticeBean noticeBean = noticeList.get(position);
        // Refreshed on each bind so onClick always reads the row's current item.
        holder.itemView.setTag(noticeBean);

        holder.tv_notice_title.setText(noticeBean.getTitle());
        holder.tv_notice_content.setText(noticeBean.getContent());
        // The time string is shown exactly as getCreateTime returns it, while InfoListAdapter
        // formats its time with DateUtils.
        holder.tv_notice_time.setText(noticeBean.getCreateTime());

        // The marker is hidden for read notices and shown otherwise, and both branches set it so a
        // reused row is always correct.
        if (noticeBean.isHasRead()) {
            holder.iv_read_mark.setVisibility(View.GONE);
        } else {
            holder.iv_read_mark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (noticeList != null && noticeList.size() > 0) {
            return noticeList.size();
        }
        return 0;
    }

    /**
     * Looks up the row views by id once per inflated list_item_notice row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_notice;
        public TextView tv_notice_title;
        public TextView tv_notice_content;
        public TextView tv_notice_time;
        public ImageView iv_read_mark;

        public ViewHolder(View v) {
            super(v);
            iv_notice = v.findViewById(R.id.iv_notice);
            tv_notice_title = v.findViewById(R.id.tv_notice_title);
            tv_notice_content = v.findViewById(R.id.tv_notice_content);
            tv_notice_time = v.findViewById(R.id.tv_notice_time);
            iv_read_mark = v.findViewById(R.id.iv_read_mark);
        }

    }
}
