/*
 * Lists subjects by name and marks with a check image the one whose id equals the stored subject
 * id. The adapter itself is the one click listener attached to every row. Binding stores the row's
 * SubjectInfo in the item view's tag, and onClick reads it back and forwards it to the registered
 * listener, doing nothing when none is set.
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
import com.calririo.smartclient.response.OrgSubjectResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<OrgSubjectResponse.SubjectInfo> subjectInfos = new ArrayList<>();

    public void setSubjectInfos(List<OrgSubjectResponse.SubjectInfo> subjectInfos) {
        this.subjectInfos = subjectInfos;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (OrgSubjectResponse.SubjectInfo) v.getTag());
        }
    }


    //  Define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, OrgSubjectResponse.SubjectInfo orderInfo);
    }

    //  Set up method
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {

        this.mOnItemClickListener = listener;

    }


    @Override
    public SubjectListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_subject, parent, false);
        // Set once per created view, so recycled rows keep this listener and only the tag changes
        // between binds.
        itemView.setOnClickListener(this);
        return new SubjectListAdapter.ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrgSubjectResponse.SubjectInfo subjectInfo = subjectInfos.get(position);
        //将数据保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(subjectInfo);
        holder.tv_list_title.setText(subjectInfo.getSubjectName());
        // Hidden first because holders are reused; otherwise a row that once showed the selected
        // subject would keep the mark.
        holder.iv_selected.setVisibility(View.GONE);
        if (selectedId == subjectInfo.getId()) {
            holder.iv_selected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read only once, when the adapter is constructed, from shared preferences with 0 as the
     * default; a later change to the stored id is not seen by this adapter instance, and the int
     * cast needs the stored value to be an Integer.
     */
    private int selectedId = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_list_title;
        public ImageView iv_selected;

        public ViewHolder(View subjectItem) {
            super(subjectItem);
            tv_list_title = subjectItem.findViewById(R.id.tv_subject_name);
            iv_selected = subjectItem.findViewById(R.id.iv_selected);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (subjectInfos != null && subjectInfos.size() > 0) {
            return subjectInfos.size();
        } else {
            return 0;
        }
    }


}
