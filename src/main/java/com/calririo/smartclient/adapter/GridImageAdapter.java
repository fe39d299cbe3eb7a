/*
 * Backs a picture-upload grid in which picked LocalMedia are shown as images. While fewer than
 * selectMax are held, one extra cell at the end, the add cell, asks the owner to pick more through
 * onAddPicClickListener. The item count and the view type both derive from pictureCount, so the
 * add cell always sits right after the last picture. Taps on a picture report its current adapter
 * position through OnItemClickListener, which is set separately and may be absent.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calririo.smartclient.R;
import com.calririo.smartclient.activity.picture.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the picked images, followed by an "add" cell while fewer than selectMax are picked.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * View type of the add cell; it shares the gv_filter_image layout with pictures and differs
     * only in how it is bound.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private Context mContext;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9; after setSelectMax, notifyDataSetChanged is needed for the add cell to appear
     * or vanish.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    /**
     * Called when the "add" cell is tapped.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * Called when a picked image is tapped, with its position in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mContext = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The list is shown as it is, not copied; call notifyDataSetChanged after changing it.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    private int pictureCount() {
        // A null list counts as empty, so the grid then shows only the add cell.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three pictures give 4 cells and nine give 9 with no add cell; with
        // selectMax 0 and no pictures the grid is empty.
        return pictureCount() < selectMax ? pictureCount() + 1 : pictureCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the count is one past the last picture; when the list is full,
        // getItemCount never reaches it.
        return position == pictureCount() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.gv_filter_image, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.tv_add.setVisibility(View.VISIBLE);
            // Clearing any pending Glide load keeps a recycled picture cell's image from arriving
            // later over the add icon.
            Glide.with(holder.iv_image.getContext()).clear(holder.iv_image);
            holder.iv_image.setImageResource(R.drawable.gv_filter_image_add);
            // Listeners are set on every bind, which replaces the other cell type's listener on a
            // recycled holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
        } else {
            holder.tv_add.setVisibility(View.GONE);
            LocalMedia media = list.get(position);
            // The compressed copy is shown when there is one, else the original.
            String path = media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())
                    ? media.getCompressPath() : media.getPath();
            // Pictures are cropped to fill the cell, and the add icon stands in while a picture
            // loads.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.gv_filter_image_add);
            Glide.with(holder.iv_image.getContext()).load(path).apply(options).into(holder.iv_image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position is read at tap time, so it stays right after items move. It
                        // can be RecyclerView.NO_POSITION (-1) while the item is being removed.
                        mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_add;

        ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_grid_image);
            tv_add = itemView.findViewById(R.id.tv_grid_add);
        }
    }
}
