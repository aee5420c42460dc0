/*
 * Lists the signed-in user's favourited entries and lets each one be opened in a detail screen or
 * un-favourited. initView reads the session token, and afterLoad passes it to the view model's
 * list fetch. Each emitted list replaces jlList and is shown through updateList. The adapter wraps
 * that same list object, so a removal made directly on jlList shows up after notifyItemRemoved.
 * Rows are dropped in two ways: when the view model's optResult reports a cancelled id, and when
 * the detail screen returns the row position it was opened with.
 */
package com.example.a9hifi.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.PhotoDetailActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.adapter.RecyclerAdapter;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.view.EmptyView;
import com.example.a9hifi.view.UserImageText;
import com.example.a9hifi.viewmodel.MemberDataViewModel;

import app.media.TitledValue;
import app.media.UserSession;
import com.bumptech.glide.Glide;

import java.util.List;

public class JLCollectFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public CollectAdapter adapter;
    public EmptyView emptyView;
    public String token;
    /**
     * The adapter, both observers, the click handler and removeItem all read this one list. Each
     * fetch emission replaces it as a whole.
     */
    public List<JlListBean> jlList;
    public MemberDataViewModel viewModel;
    public TextView titleText;
    /**
     * updateList reads this flag to decide between building a new adapter and refreshing the
     * existing one.
     */
    public boolean firstLoad = true;

    public static JLCollectFragment newInstance() {
        return new JLCollectFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_collect;
    }

    @Override
    public void afterLoad() {
        super.afterLoad();
        viewModel = ViewModelProviders.of(this).get(MemberDataViewModel.class);
        emptyView.showLoading();
        // The observer is bound to this fragment's lifecycle. Every emission, not only the first,
        // replaces jlList and runs updateList again.
        viewModel.fetchJlList(token).observe(this, new Observer<List<JlListBean>>() {
            @Override
            public void onChanged(List<JlListBean> jlListBeans) {
                jlList = jlListBeans;
                updateList();
            }
        });
        viewModel.optResult.observe(this, new Observer<TitledValue>() {
            @Override
            public void onChanged(TitledValue titledValue) {
                // value is the id of the cancelled favourite; its row is looked up now
                for (int k = jlList.size() - 1; k >= 0; k--) {
                    // The loop walks from the end, so removing row k does not shift the rows still
                    // to be checked. Every row whose jid matches is removed, not only the first.
                    if (jlList.get(k).jid == titledValue.value) removeItem(k);
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recyclerView = view.findViewById(R.id.recycler_jl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        titleText = view.findViewById(R.id.sc_title);
        titleText.setText("信息收藏");
        emptyView = view.findViewById(R.id.empty);
        // The token comes from the session here and is later passed to both fetchJlList and
        // removeJl.
        token = UserSession.getInstance().getToken();
    }

    /**
     * A null or empty list shows the empty view and touches no adapter. A non-empty list with
     * firstLoad set builds the adapter around the current jlList, attaches the row click listener
     * and switches the empty view to content. Any other non-empty list only notifies the existing
     * adapter.
     */
    public void updateList() {
        if (jlList != null && jlList.size() > 0) {
            if (firstLoad) {
                adapter = new CollectAdapter(jlList);
                RecyclerAdapter.ClickListenerAdapter listener=new RecyclerAdapter.ClickListenerAdapter<JlListBean>(){
                    @Override
                    public void onItemClick(RecyclerAdapter.ViewHolder holder, JlListBean item) {
                        super.onItemClick(holder, item);
                        // jtype 2 marks a video entry
                        int type = item.jtype == 2 ? 2 : 0;
                        Intent intent = new Intent(getContext(), PhotoDetailActivity.class);
                        // The adapter position travels to the detail screen so that its result can
                        // name the row to drop, which onActivityResult reads back.
                        intent.putExtra("position", holder.getAdapterPosition());
                        intent.putExtra("type", type);
                        intent.putExtra("data",item);
                        // The request code is 1. onActivityResult does not check it or the result
                        // code.
                        startActivityForResult(intent, 1);
                    }
                };
                adapter.setListener(listener);
                recyclerView.setAdapter(adapter);
                emptyView.showContent();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            emptyView.showEmpty();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (data!=null){
            // A missing "position" extra yields -1, which means nothing is removed.
            int position = data.getIntExtra("position", -1);
            if (position!=-1){

                removeItem(position);
            }
        }
    }

    /**
     * Every row uses the same layout, whatever its viewType or item.
     */
    public class CollectAdapter extends RecyclerAdapter<JlListBean> {

        public CollectAdapter(List<JlListBean> data) {
            this.data = data;
        }

        @Override
        public int getItemLayout(int viewType, JlListBean item) {
            return R.layout.lay_collect_jl;
        }

        @Override
        public ViewHolder<JlListBean> createViewHolder(View itemView, int viewType) {
            return new CollectViewHolder(itemView);
        }
    }

    /**
     * The cancel button is the only view that uses this holder as its click listener.
     */
    public class CollectViewHolder extends RecyclerAdapter.ViewHolder<JlListBean> implements View.OnClickListener {
        public ImageView typeImage;
        public TextView titleText;
        public ImageView coverImage;
        public UserImageText userImageText;
        public TextView cancelButton;
        public FrameLayout frameLayout;
        public ImageView playButton;

        public CollectViewHolder(@NonNull View itemView) {
            super(itemView);
            typeImage = itemView.findViewById(R.id.type_img);
            titleText = itemView.findViewById(R.id.jl_title);
            coverImage = itemView.findViewById(R.id.jl_img1);
            userImageText = itemView.findViewById(R.id.user_img_text);
            cancelButton = itemView.findViewById(R.id.cancel_btn);
            cancelButton.setOnClickListener(this);
            frameLayout=itemView.findViewById(R.id.frame_layout);
            playButton=itemView.findViewById(R.id.play_btn);
        }

        @Override
        public void bindView(JlListBean jlListBean) {
            int type = jlListBean.jtype;
            // The drawable's level is set to jtype, so the drawable's level settings pick the icon
            // that matches the entry type.
            typeImage.getDrawable().setLevel(type);
            titleText.setText(jlListBean.jtitle);
            String startImg = null;
            // The play button is hidden first because holders are reused, and a recycled video row
            // would otherwise keep it visible for a picture row.
            playButton.setVisibility(View.GONE);
            // Video entries take their cover from the first video and show the play button. All
            // other entries use the first picture. With no media, startImg stays null and the
            // whole frame is hidden.
            if (jlListBean.jtype == 2) {
                if (jlListBean.jvideo.size() > 0) {
                    startImg = jlListBean.jvideo.get(0).img;
                    playButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (jlListBean.jpic.size() > 0) {
                    startImg = jlListBean.jpic.get(0).img;
                }
            }
            if (startImg != null) {
                frameLayout.setVisibility(View.VISIBLE);
                // thumbnail(0.5f) shows a half-resolution version of the same image while the full
                // one loads.
                Glide.with(coverImage).load(startImg).thumbnail(0.5f).into(coverImage);
            }else {
                frameLayout.setVisibility(View.GONE);
            }
            userImageText.setUserInfo(jlListBean.headImg, jlListBean.member_name, null, false);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // During a removal or a layout pass the holder can have no position, and a click at
            // that moment is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int jid = jlList.get(position).jid;
            if (v.getId() == R.id.cancel_btn) {
                // The row is not removed here. It disappears once optResult emits this jid and the
                // observer in afterLoad matches it.
                viewModel.removeJl(jid, jid, token);
            }
        }
    }


    /**
     * The position must be in range for jlList. Removal goes by the object found at that index,
     * and the adapter is then told about that same index.
     */
    public void removeItem(int position) {

        jlList.remove(jlList.get(position));
        adapter.notifyItemRemoved(position);
    }
}
