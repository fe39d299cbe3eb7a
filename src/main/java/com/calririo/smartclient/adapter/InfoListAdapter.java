/*
 * Lists information items as RecyclerView rows and forwards taps to one listener. Each row shows a
 * type icon and heading, the item title, a formatted creation time and an unread marker. The list
 * comes in through setNoticeList. The adapter is the click handler on every row, and the tapped
 * InfoBean passes from onBindViewHolder to onClick through the row view's tag.
 */
package com.calririo.smartclient.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.response.InformationResponse;
import com.calririo.smartclient.utils.DateUtils;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class InfoListAdapter extends RecyclerView.Adapter<InfoListAdapter.ViewHolder> implements View.OnClickListener {
    private List<InformationResponse.InfoBean> infoList = new ArrayList<>();

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    private Context mContext;

    private int selectedId;

    public InfoListAdapter() {
        selectedId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
    }

    /**
     * Keeps the caller's reference with no notify call, so the caller refreshes the adapter; null
     * gives zero rows.
     */
    public void setNoticeList(List<InformationResponse.InfoBean> infoList) {
        this.infoList = infoList;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the InfoBean from this view's latest bind; taps are ignored while no
        // listener is registered.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (InformationResponse.InfoBean) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, InformationResponse.InfoBean data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.list_item_info, parent, false);
        // Every row inflated from list_item_info shares this adapter as its click handler.
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InformationResponse.InfoBean infoBean = infoList.get(position);
        // Set on every bind because views are recycled; onClick casts it back to InfoBean.
        holder.itemView.setTag(infoBean);

        String type;
        // infoType 0 gets the ic_news icon and heading "新闻"; every other value gets ic_notice and
        // "公告". The heading is a type label, and the item's own title goes in tv_notice_content.
        if (infoBean.getInfoType() == 0) {
            holder.iv_notice.setImageResource(R.drawable.ic_news);
            type = "新闻";
        } else {
            holder.iv_notice.setImageResource(R.drawable.ic_notice);
            type = "公告";
        }
        holder.tv_notice_title.setText(type);
        holder.tv_notice_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holder.tv_notice_content.setText(infoBean.getInfoTitle());
        // getCreateTime is passed through DateUtils.parseMillisecondToDate rather than shown
        // raw.
        holder.tv_notice_time.setText(DateUtils.parseMillisecondToDate(infoBean.getCreateTime()));

        // Read items hide the marker and unread ones show it; both branches set it so a reused row
        // never carries over the earlier state.
        if (infoBean.isHasRead()) {
            holder.iv_read_mark.setVisibility(View.GONE);
        } else {
            holder.iv_read_mark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        if (infoList != null && infoList.size() > 0) {
            return infoList.size();
        }
        return 0;
    }

    /**
     * Looks up all five views once per inflated row.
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
