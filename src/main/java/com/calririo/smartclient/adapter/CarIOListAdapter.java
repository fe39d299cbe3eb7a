/*
 * Binds car entry and exit records to RecyclerView rows, showing the install address, the time,
 * and an in or out icon. setcarIOList replaces the whole list but calls no notify method, so rows
 * change only after the caller notifies the adapter.
 */
package com.calririo.smartclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.response.CarIOResponse;

import java.util.ArrayList;
import java.util.List;

public class CarIOListAdapter extends RecyclerView.Adapter<CarIOListAdapter.ViewHolder> {
    private Context mContext;

    private List<CarIOResponse.CarIOBean> cardIOList = new ArrayList<>();

    public CarIOListAdapter() {
        cardIOList = new ArrayList<>();
    }

    /**
     * Keeps the given list reference itself rather than a copy; a null list later yields a count
     * of zero.
     */
    public void setcarIOList(List<CarIOResponse.CarIOBean> cardIOList) {
        this.cardIOList = cardIOList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_car_io, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        CarIOResponse.CarIOBean carIOBean = cardIOList.get(position);
        holder.tv_car_io_address.setText(carIOBean.getInstallAddress());
        holder.tv_io_time.setText(carIOBean.getIOTime());
        // Type 1 shows the in icon; every other value, including unknown codes, shows the out
        // icon.
        if(carIOBean.getIoType() == 1) {
            holder.iv_io_type.setImageResource(R.drawable.ic_car_in);
        } else {
            holder.iv_io_type.setImageResource(R.drawable.ic_car_out);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_io_type;
        public TextView tv_car_io_address;
        public TextView tv_io_time;

        public ViewHolder(View v) {
            super(v);
            iv_io_type = v.findViewById(R.id.iv_io_type);
            tv_car_io_address = v.findViewById(R.id.tv_car_io_address);
            tv_io_time = v.findViewById(R.id.tv_io_time);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so onBindViewHolder is never reached with a null
        // list.
        int itemCount = 0;
        if (null != cardIOList && cardIOList.size() > 0) {
            itemCount = cardIOList.size();
        }
        return itemCount;
    }
}
