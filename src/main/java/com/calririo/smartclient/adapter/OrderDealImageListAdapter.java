/*
 * Loads each FilesBean location with Glide into a center-cropped ImageView row. A location not
 * starting with "http" is prefixed with MyApplication.BASE_IMG_HOST before loading.
 */
package com.calririo.smartclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.bean.FilesBean;

import java.util.List;

/**
 * The files of one handling step of a work order. Binds images the same way as ImageListAdapter,
 * but with view_image11 and iv_img11. The list is fixed at construction and there is no setter.
 */
public class OrderDealImageListAdapter extends RecyclerView.Adapter<OrderDealImageListAdapter.ViewHolder> {
    private Context mContext;
    private List<FilesBean> list;

    /**
     * Keeps the passed reference as is; a null list gives zero items.
     */
    public OrderDealImageListAdapter(List<FilesBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.view_image11, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String location = list.get(position).getLocation();
        if (!location.startsWith("http")) {
            location = MyApplication.BASE_IMG_HOST+location;
        }
        // The color_f6 placeholder shows while loading, and DiskCacheStrategy.ALL caches the
        // source and the transformed image on disk.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.color_f6)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(holder.imgView.getContext()).load(location).apply(requestOptions).into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Finds iv_img11 once per inflated view_image11 row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView;

        ViewHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.iv_img11);
        }

    }
}
