/*
 * Shows device types as RecyclerView rows, each with an icon and a name, and reports row taps to a
 * single listener. The caller supplies the list with setDeviceTypeList and registers a listener
 * with setOnItemClickListener. The adapter itself is the click handler for every row it inflates.
 * onBindViewHolder stores each row's TypeInfo as the view tag, so onClick can hand that item back.
 * Icons are looked up in typeImgMap by the type string, and ic_device_default covers a type that
 * is empty or has no entry.
 */
package com.calririo.smartclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.response.DeviceTypeResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceTypeListAdapter extends RecyclerView.Adapter<DeviceTypeListAdapter.ViewHolder> implements View.OnClickListener {
    private List<DeviceTypeResponse.TypeInfo> deviceTypeList = new ArrayList<>();

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    private Context mContext;
    private String subjectName;

    /**
     * Maps a TypeInfo type string to the drawable for its icon; several keys point at
     * ic_device_default, which is the same icon an unknown type gets.
     */
    private Map<String, Integer> typeImgMap = new HashMap<>();

    public DeviceTypeListAdapter() {
        subjectName = SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_NAME, "").toString();
        typeImgMap.put("default", R.drawable.ic_device_default);
        typeImgMap.put("1001", R.drawable.ic_device_1001);
        typeImgMap.put("1011", R.drawable.ic_device_1011);
        typeImgMap.put("1101", R.drawable.ic_device_default);
        typeImgMap.put("1103", R.drawable.ic_device_1103);
        typeImgMap.put("1107", R.drawable.ic_device_default);
        typeImgMap.put("1109", R.drawable.ic_device_1109);
        typeImgMap.put("1110", R.drawable.ic_device_1110);
        typeImgMap.put("1601", R.drawable.ic_device_default);
        typeImgMap.put("1901", R.drawable.ic_device_1901);
        typeImgMap.put("1902", R.drawable.ic_device_default);
        typeImgMap.put("2101", R.drawable.ic_device_2101);
        typeImgMap.put("2402", R.drawable.ic_device_2402);
        typeImgMap.put("2403", R.drawable.ic_device_2403);
    }

    /**
     * Keeps the caller's list reference and does not notify the adapter, so the caller has to call
     * a notify method afterwards for the change to show; a null list gives zero items.
     */
    public void setDeviceTypeList(List<DeviceTypeResponse.TypeInfo> deviceTypeList) {
        this.deviceTypeList = deviceTypeList;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (DeviceTypeResponse.TypeInfo) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Row tap callback, given the tapped row view and the TypeInfo bound to it.
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, DeviceTypeResponse.TypeInfo data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.list_item_device_type, parent, false);
        // Rows resolve their item from the view tag in onClick rather than from an adapter
        // position.
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DeviceTypeResponse.TypeInfo deviceTypesBean = deviceTypeList.get(position);
        // Set on every bind because views are reused; onClick casts this tag back to TypeInfo.
        holder.itemView.setTag(deviceTypesBean);

        String type = deviceTypesBean.getType();

        // containsKey is checked before get so a missing key never unboxes null; for example
        // "1103" gets ic_device_1103, while "9999", "" or null get ic_device_default.
        holder.iv_type.setImageResource(TextUtils.isEmpty(type) || !typeImgMap.containsKey(type)
                ? R.drawable.ic_device_default : typeImgMap.get(type));

        holder.tv_type_name.setText(deviceTypesBean.getName());
    }

    @Override
    public int getItemCount() {
        // A null or empty list both count as zero rows.
        if (deviceTypeList != null && deviceTypeList.size() > 0) {
            return deviceTypeList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_type;
        private TextView tv_type_name;

        public ViewHolder(View v) {
            super(v);
            iv_type = v.findViewById(R.id.iv_type);
            tv_type_name = v.findViewById(R.id.tv_type_name);
        }

    }
}
