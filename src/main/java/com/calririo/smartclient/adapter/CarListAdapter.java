/*
 * Renders car rows showing the plate, brand and model, owner name and mobile, plus a delete button
 * that is visible only in edit mode. changeEditState flips the mode and rebinds every row. The row
 * and its delete button report clicks to the same listener, passing the bound position and the car
 * id read back from the view tag. The listener tells the two apart by the view it receives.
 */
package com.calririo.smartclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.response.CardResponse;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.ViewHolder> {
    private Context mContext;

    /**
     * Public and mutable. Changing it directly instead of through changeEditState leaves rows with
     * their old delete visibility until the next rebind.
     */
    public boolean isEditable = false;
    private List<CardResponse.CardBean> cardInfos = new ArrayList<>();

    public void setCardInfos(List<CardResponse.CardBean> cardInfos) {
        this.cardInfos = cardInfos;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, int id);
    }

    /**
     * Expected to be set before any row is clicked, because both click handlers call it directly.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_car, parent, false);
        return new ViewHolder(view);
    }

    public void changeEditState() {
        isEditable = !isEditable;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        CardResponse.CardBean cardInfo = cardInfos.get(position);
        // The click handlers cast this tag back to int, so the tag must stay the numeric car id.
        holder.itemView.setTag(cardInfo.id);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was last bound.
                mOnItemClickListener.onItemClick(v, position, (int)v.getTag());
            }
        });
        holder.tv_subject_name.setText(cardInfo.getCarNo());
        // Brand and model are joined with one space; a null part appears as the text null.
        holder.tv_brand_name.setText(cardInfo.getBrandName() + " " + cardInfo.getModel());
        holder.tv_owner_name_value.setText(cardInfo.getOwnerUserName());
        holder.tv_owner_mobile_value.setText(cardInfo.getMobile());
        // GONE removes the delete button from the layout entirely outside edit mode.
        holder.tv_delete.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        holder.tv_delete.setTag(cardInfo.id);
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position, (int)v.getTag());
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_subject_name;
        public TextView tv_delete;
        public TextView tv_brand_name;
        public TextView tv_owner_name_value;
        public TextView tv_owner_mobile_value;


        public ViewHolder(View v) {
            super(v);
            tv_subject_name = v.findViewById(R.id.tv_subject_name);
            tv_delete = v.findViewById(R.id.tv_delete);
            tv_brand_name = v.findViewById(R.id.tv_brand_name_value);
            tv_owner_name_value = v.findViewById(R.id.tv_owner_name_vaule);
            tv_owner_mobile_value = v.findViewById(R.id.tv_owner_mobile_value);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // Returns 0 when the list is null or empty.
        if (null != cardInfos && cardInfos.size() > 0) {
            itemCount = cardInfos.size();
        }
        return itemCount;
    }
}
