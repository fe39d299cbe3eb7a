/*
 * Lists notices for the stored user id and remembers which ones have been opened. The fetch runs
 * from onCreateAnimation on an enter transition, guarded by isGetData, which onPause clears so the
 * list reloads the next time the fragment is shown. Opened ids persist as a JSON array of integers
 * under the preference key "notice_selected"; after each fetch the matching notices are flagged
 * read before a new NoticeListAdapter is attached. Tapping a notice appends its id, rewrites the
 * preference and opens NoticeDetailActivity with the notice's title, content and time.
 */
package com.calririo.smartclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririo.smartclient.R;
import com.calririo.smartclient.activity.NoticeDetailActivity;
import com.calririo.smartclient.adapter.NoticeListAdapter;
import com.calririo.smartclient.constant.Constant;
import com.calririo.smartclient.request.MyObserver;
import com.calririo.smartclient.request.RetrofitUtil;
import com.calririo.smartclient.response.NoticeResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;
import com.calririo.smartclient.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {
    private String TAG = MessageFragment.class.getSimpleName();
    private List<NoticeResponse.NoticeBean> noticeList;
    private RecyclerView recyclerview;
    private TextView tv_no_message;
    private NoticeListAdapter noticeListAdapter;
    /**
     * Starts empty and is replaced by the list parsed from preferences when one is stored; item
     * clicks append to whichever list is current.
     */
    private List<Integer> selectedList = new ArrayList<>();
    /**
     * True once a fetch has been started for the current visible period; prevents a second fetch
     * until onPause or a non-enter transition resets it.
     */
    private boolean isGetData = false;

    public MessageFragment() {
    }

    public static MessageFragment newInstance(String args) {
        Bundle bundle = new Bundle();
        MessageFragment fragment = new MessageFragment();
        bundle.putString("info", args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, null);
        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);

        tv_no_message = view.findViewById(R.id.tv_no_message);
        // The empty-state text shows until a response with at least one notice arrives.
        tv_no_message.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        isGetData = false;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only an enter transition with no fetch pending starts a request; an exit transition
        // clears the flag so the next enter fetches again.
        if (enter && !isGetData) {
            isGetData = true;
            getNoticeList();
        } else {
            isGetData = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    private void getNoticeList() {
        // Falls back to user id 1 when no id has been stored.
        int userid = (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 1);
        RetrofitUtil.getNotice(userid).subscribe(new MyObserver<NoticeResponse>() {
            @Override
            public void onMyNext(NoticeResponse response) {
                if (response == null) {
                    ToastUtils.showToast(getActivity(), R.string.str_server_error, Toast.LENGTH_SHORT);
                    recyclerview.setVisibility(View.GONE);
                    tv_no_message.setVisibility(View.VISIBLE);
                } else {
                    if (response.isSuccess() && response.getData() != null) {
                        if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            tv_no_message.setVisibility(View.GONE);
                            noticeList = response.getData().getList();
                            // Stored ids are parsed with Gson; with "[3,7]" stored and notices 3,
                            // 5 and 7 returned, notices 3 and 7 are marked read and 5 stays
                            // unread.
                            String selectList = (String) SharedPreferencesUtil.getInstance().getSharedPreference("notice_selected", "");
                            if (!TextUtils.isEmpty(selectList)) {
                                Gson mGson = new Gson();
                                selectedList = mGson.fromJson(selectList, new TypeToken<List<Integer>>() {
                                }.getType());
                            }
                            for (int i = 0; i < noticeList.size(); i++) {
                                int id = noticeList.get(i).getId();
                                for (int selectId : selectedList) {
                                    if (selectId == id) {
                                        noticeList.get(i).setHasRead(true);
                                    }
                                }
                            }
                            // A fresh adapter is built on every successful fetch, so the read
                            // flags always reflect the preference at fetch time.
                            noticeListAdapter = new NoticeListAdapter();
                            noticeListAdapter.setNoticeList(noticeList);
                            recyclerview.setAdapter(noticeListAdapter);
                            noticeListAdapter.setOnItemClickListener(new NoticeListAdapter.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view, NoticeResponse.NoticeBean notice) {
                                    // The id is appended even if it is already present; a notice
                                    // opened twice is stored twice, and the matching loop simply
                                    // marks it read again.
                                    selectedList.add(notice.getId());
                                    Gson mGson = new Gson();
                                    String s = mGson.toJson(selectedList);
                                    // The whole list is rewritten as JSON on every click, so the
                                    // next fetch sees the new id.
                                    SharedPreferencesUtil.getInstance().put("notice_selected", s);
                                    Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                                    intent.putExtra("title", notice.getTitle());
                                    intent.putExtra("content", notice.getContent());
                                    intent.putExtra("time", notice.getCreateTime());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            recyclerview.setVisibility(View.GONE);
                            tv_no_message.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A response reporting failure shows the server message and falls back to
                        // the empty state.
                        ToastUtils.showToast(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
                        recyclerview.setVisibility(View.GONE);
                        tv_no_message.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onMyError(Throwable e) {
                Log.i("SplashActivity", "RetrofitUtil---onError,throwable:" + e);
                ToastUtils.showToast(getActivity(), R.string.str_server_error, Toast.LENGTH_SHORT);
                recyclerview.setVisibility(View.GONE);
                tv_no_message.setVisibility(View.VISIBLE);
            }
        });
    }
}
