/*
 * Lists card devices, showing each device's code and address. The adapter itself handles clicks
 * for every row: onCreateViewHolder attaches it once per inflated view, and onBindViewHolder
 * stores the current bean in the row's tag. onClick then reads that tag back, so a recycled row
 * reports the bean it was last bound to. The list is swapped by reference, with no notify call.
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
import com.calririo.smartclient.response.CardDetailResponse;

import java.util.ArrayList;
import java.util.List;

public class CardDeviceAdapter extends RecyclerView.Adapter<CardDeviceAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;

    private List<CardDetailResponse.CardDeviceBean> cardDeviceList = new ArrayList<>();

    /**
     * Stores the caller's list itself; a null list is treated as empty by getItemCount.
     */
    public void setCardDevicelist(List<CardDetailResponse.CardDeviceBean> cardDeviceList) {
        this.cardDeviceList = cardDeviceList;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (CardDetailResponse.CardDeviceBean) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CardDetailResponse.CardDeviceBean cardDeviceBean);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_card_device, parent, false);
        // Attached once per created view rather than on every bind, since the bean comes from the
        // tag and not from a captured position.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        CardDetailResponse.CardDeviceBean carDeviceBean = cardDeviceList.get(position);
        // Must match the cast in onClick, which expects a CardDeviceBean tag.
        holder.itemView.setTag(carDeviceBean);
        holder.tv_card_device_name.setText(carDeviceBean.getDeviceCode());
        holder.tv_card_device_address.setText(carDeviceBean.getAddress());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_card_device_name;
        public TextView tv_card_device_address;

        public ViewHolder(View v) {
            super(v);
            tv_card_device_name = v.findViewById(R.id.tv_card_device_name);
            tv_card_device_address = v.findViewById(R.id.tv_card_device_address);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // Returns 0 when the list is null or empty.
        if (null != cardDeviceList && cardDeviceList.size() > 0) {
            itemCount = cardDeviceList.size();
        }
        return itemCount;
    }
}
