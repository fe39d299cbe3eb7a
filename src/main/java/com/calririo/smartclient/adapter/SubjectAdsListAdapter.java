/*
 * Shows ad images in a RecyclerView, one picture per ad taken from the first entry of its image
 * list, loaded through Glide with center crop, a solid-color placeholder and full disk caching.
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
import com.calririo.smartclient.response.SubjectAdResponse;

import java.util.ArrayList;
import java.util.List;

public class SubjectAdsListAdapter extends RecyclerView.Adapter<SubjectAdsListAdapter.ViewHolder> {
    private Context mContext;
    private List<SubjectAdResponse.DataBean.ListBean> list = new ArrayList<>();

    /**
     * The context given here is replaced by the parent's context once rows are created.
     */
    public SubjectAdsListAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Swaps the list reference only; no change notification is sent here, and a null list makes
     * the count zero.
     */
    public void setList(List<SubjectAdResponse.DataBean.ListBean> list) {
        this.list = list;
    }


    @Override
    public SubjectAdsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_ads, parent, false);
        return new SubjectAdsListAdapter.ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(SubjectAdsListAdapter.ViewHolder holder, int position) {
        SubjectAdResponse.DataBean.ListBean listBean = list.get(position);
        // An ad with a null or empty image list gets no load, and a reused row drops the picture
        // it showed.
        if (listBean != null && listBean.getImgList() != null && listBean.getImgList().size() > 0) {
            String imgUrl = listBean.getImgList().get(0).getLocation();
            // Relative locations get the app's image host prefixed, so "/ad/1.jpg" becomes
            // BASE_IMG_HOST + "/ad/1.jpg"; anything starting with "http", including https, is used
            // as is.
            if (!imgUrl.startsWith("http")) {
                imgUrl = MyApplication.BASE_IMG_HOST + imgUrl;
            }
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.color_f6).diskCacheStrategy(DiskCacheStrategy.ALL);
            // Loading into the holder's own view lets Glide replace any earlier request still
            // attached to that reused view.
            Glide.with(holder.imgView.getContext()).load(imgUrl).apply(options).into(holder.imgView);
        } else {
            Glide.with(holder.imgView.getContext()).clear(holder.imgView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView;

        ViewHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.iv_img);
        }
    }

}
