/*
 * Lists house entries as RecyclerView rows and forwards row taps to one listener. Each row shows
 * the subject name, an address joined from five parts, the contract type and dates, and an
 * auth-status icon. Callers pass the list with setHouseInfos and register an
 * OnRecyclerViewItemClickListener. The adapter is the click handler on each row, and the bound
 * ListBean travels from onBindViewHolder to onClick through the row view's tag.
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
import com.calririo.smartclient.response.HouseListResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseListAdapter extends RecyclerView.Adapter<HouseListAdapter.ViewHolder> implements View.OnClickListener {
    private List<HouseListResponse.ListBean> houseInfos = new ArrayList<>();

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    private Context mContext;

    private String subjectName;

    public HouseListAdapter() {
        subjectName = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_NAME, "").toString();
    }

    /**
     * Stores the reference without notifying the adapter; the caller must trigger a refresh. A
     * null list gives zero rows.
     */
    public void setHouseInfos(List<HouseListResponse.ListBean> houseInfos) {
        this.houseInfos = houseInfos;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the ListBean from this view's latest bind, so recycled rows report their
            // current item; with no listener set, the tap is ignored.
            mOnItemClickListener.onItemClick(v, (HouseListResponse.ListBean) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, HouseListResponse.ListBean data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.list_item_house, parent, false);
        // Every inflated row shares this adapter as its click handler.
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HouseListResponse.ListBean infoBean = houseInfos.get(position);
        // Set on each bind so onClick can cast it back to ListBean.
        holder.itemView.setTag(infoBean);

        // Unlike the address parts below, the subject is read without a null check, so every item
        // needs a non-null subject.
        holder.tv_subject_name.setText(infoBean.getSubject().getSubjectName());

        // The address is built only when all five parts and their names are non-null. Otherwise
        // tv_card_name is left empty, so a reused row shows no other house's address.
        holder.tv_card_name.setText("");
        if (infoBean.getSpace() != null && infoBean.getBuilding() != null && infoBean.getUnit() != null
                && infoBean.getFloor() != null && infoBean.getHouse() != null) {
            if (infoBean.getSpace().getSpaceName() != null && infoBean.getBuilding().getBuildingName() != null
            && infoBean.getUnit().getUnitName() != null && infoBean.getFloor().getFloorName() != null
                    && infoBean.getHouse().getHouseNo() != null) {
                // The parts are joined with no separator, in the order space, building, unit,
                // floor, house number; for example "A", "B1", "U2", "F3" and "301" give
                // "AB1U2F3301".
                String cardName = infoBean.getSpace().getSpaceName() + infoBean.getBuilding().getBuildingName()
                        + infoBean.getUnit().getUnitName() + infoBean.getFloor().getFloorName() + infoBean.getHouse().getHouseNo();
                holder.tv_card_name.setText(cardName);
            }
        }

        // Only contractType 1 shows "自住"; any other value, 0 included, shows "租赁".
        holder.tv_house_type.setText(infoBean.getContractType() == 1 ? "自住" : "租赁");

        holder.tv_start_time.setText(infoBean.getContractStartDate());
        holder.tv_end_time.setText(infoBean.getContractEndDate());
        // Type 1 hides the second time label and the end date, and every other type shows them;
        // both are set on each bind so a reused row never keeps an earlier visibility.
        holder.tv_time2.setVisibility(infoBean.getContractType() == 1 ? View.GONE : View.VISIBLE);
        holder.tv_end_time.setVisibility(infoBean.getContractType() == 1 ? View.GONE : View.VISIBLE);

        // Statuses 1, 2 and 3 each set an icon; any other value leaves the image as it was, so a
        // reused row keeps the icon of the item it showed before.
        switch (infoBean.getAuthStatus()) {
            case 1:
                holder.iv_check_status.setImageResource(R.drawable.ic_status_unverify);
                break;
            case 2:
                holder.iv_check_status.setImageResource(R.drawable.ic_status_passed);
                break;
            case 3:
                holder.iv_check_status.setImageResource(R.drawable.ic_status_unpass);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (houseInfos != null && houseInfos.size() > 0) {
            return houseInfos.size();
        }
        return 0;
    }

    /**
     * Looks up each view by id in list_item_house once per inflated row, so binding needs no
     * further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_subject_name;
        public TextView tv_card_name;
        public TextView tv_house_type;
        public TextView tv_start_time;
        public TextView tv_time2;
        public TextView tv_end_time;
        public ImageView iv_check_status;

        public ViewHolder(View v) {
            super(v);
            tv_subject_name = v.findViewById(R.id.tv_subject_name);
            tv_card_name = v.findViewById(R.id.tv_card_name);
            tv_house_type = v.findViewById(R.id.tv_house_type);
            tv_start_time = v.findViewById(R.id.tv_start_time);
            tv_time2 = v.findViewById(R.id.tv_time2);
            tv_end_time = v.findViewById(R.id.tv_end_time);
            iv_check_status = v.findViewById(R.id.iv_check_status);
        }

    }
}
