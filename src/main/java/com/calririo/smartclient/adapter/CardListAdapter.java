/*
 * Shows the user's cards with the card number and validity window. As with the other adapters, row
 * clicks reach the listener through the bean stored in the row tag. Tapping a row's QR icon opens
 * a centered dialog showing the stored user name and phone, plus a 200x200 QR code generated from
 * those two values. The dialog depends on mContext, which is first set when a view holder is
 * created.
 */
package com.calririo.smartclient.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.response.CardResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.utils.ZXingUtils;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;

    private List<CardResponse.CardBean> cardInfos = new ArrayList<>();

    /**
     * Read once when the adapter is constructed, so later changes to the stored value are not seen
     * by this instance.
     */
    private String subjectName =  SharedPreferencesUtil.getInstance().
            getSharedPreference(Constant.SUBJECT_NAME, "").toString();

    /**
     * Stores the caller's list reference without notifying; a null list counts as empty.
     */
    public void setCardInfos(List<CardResponse.CardBean> cardInfos) {
        this.cardInfos = cardInfos;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is set.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (CardResponse.CardBean)v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CardResponse.CardBean cardInfo);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_card, parent, false);
        // Registered once per inflated view; the bean is read from the tag at click time, so
        // recycled rows report their current card.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CardResponse.CardBean cardInfo = cardInfos.get(position);
        // onClick casts this tag to CardBean, so both must change together.
        holder.itemView.setTag(cardInfo);
        holder.tv_card_name.setText(cardInfo.getCardNo());
        holder.tv_start_time.setText(cardInfo.getValidStartTime());
        holder.tv_end_time.setText(cardInfo.getValidEndTime());
        // A fresh listener is set on every bind; it uses neither the position nor the card, so
        // every row opens the same dialog.
        holder.iv_card_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrcodeDialog();
            }
        });
    }

    private void showQrcodeDialog() {
        // mContext is the parent context saved in onCreateViewHolder, and the Activity cast
        // further down requires the list to be hosted in an Activity context.
        Dialog dialog = new Dialog(mContext, R.style.MyCornerDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_card_qrcode, null);
        ImageView ivQrcode = view.findViewById(R.id.iv_qrcode);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvMobile = view.findViewById(R.id.tv_mobile);
        // Both values default to empty strings when nothing is stored; the casts assume the stored
        // values are strings.
        String userName = (String) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERNAME, "");
        String phone = (String) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.PHONE, "");
        tvName.setText(String.format(mContext.getResources().getString(R.string.str_card_user_name), userName));
        tvMobile.setText(String.format(mContext.getResources().getString(R.string.str_card_user_mobile), phone));
        // The QR content is the name directly followed by the phone with no separator; for
        // example, ab and 123 encode ab123.
        Bitmap qrBitmap = ZXingUtils.createQRImage(userName + phone, 200, 200);
        ivQrcode.setImageBitmap(qrBitmap);
        dialog.setContentView(view);

        // Window settings are applied after setContentView and before show, so they take effect on
        // the first display.
        Window window = dialog.getWindow();
        //对话框显示在屏幕中间
        window.setGravity(Gravity.CENTER);

        //获得窗口当前的属性
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Width is 80% of the display width, truncated; for example, 1080 px gives 864 px. The
        // height keeps the dialog's current value.
        p.width = (int) (d.getWidth() * 0.8);    //宽度为屏幕的80%
        window.setAttributes(p);     //设置生效
        dialog.show();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_card_name;
        public ImageView iv_card_qrcode;
        public TextView tv_start_time;
        public TextView tv_end_time;

        public ViewHolder(View v) {
            super(v);
            tv_card_name = v.findViewById(R.id.tv_card_name);
            iv_card_qrcode = v.findViewById(R.id.iv_card_qrcode);
            tv_start_time = v.findViewById(R.id.tv_start_time);
            tv_end_time = v.findViewById(R.id.tv_end_time);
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
