/*
 * Shows FilesBean images in RecyclerView rows, loading each file's location with Glide into a
 * center-cropped ImageView. A location not starting with "http" is prefixed with
 * MyApplication.BASE_IMG_HOST before loading. The caller supplies the list through setList.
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

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {
    private Context mContext;
    private List<FilesBean> list = new ArrayList<>();

    /**
     * The stored context is replaced by the parent's context in onCreateViewHolder.
     */
    public ImageListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the reference and does not notify the adapter; a null list yields zero items.
     */
    public void setList(List<FilesBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.view_image, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getLocation must be non-null. "http" also matches "https", so full URLs pass unchanged,
        // and anything else is appended to BASE_IMG_HOST; for example "/a.jpg" becomes
        // BASE_IMG_HOST + "/a.jpg".
        String location = list.get(position).getLocation();
        if (!location.startsWith("http")) {
            location = MyApplication.BASE_IMG_HOST+location;
        }
        // The color_f6 placeholder shows until the load finishes, and DiskCacheStrategy.ALL keeps
        // both the source and the transformed image on disk.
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


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView;

        ViewHolder(View itemView) {
            super(itemView);
            // Finds iv_img once per inflated view_image row.
            imgView = itemView.findViewById(R.id.iv_img);
        }

    }
}
