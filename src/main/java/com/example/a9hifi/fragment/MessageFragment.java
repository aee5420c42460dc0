/*
 * Shows the user's messages as a paged list, counts the unread ones and keeps the header count and
 * PlayerStateHolder in step with that count. initView builds the views and the adapter. afterLoad
 * then reads the token from the arguments and, only when it is not empty, creates the view model
 * and observes its paged list, so refresh and onHiddenChanged depend on both steps having run.
 * Tapping a row opens MessageDetailActivity for a result, and onActivityResult flips the returned
 * row to read. The token and the session message count come from UserSession.
 */
package com.example.a9hifi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.activity.MessageDetailActivity;
import com.example.a9hifi.adapter.MessageAdapter;
import com.example.a9hifi.model.BannerBean;
import com.example.a9hifi.model.JLMessage;
import com.example.a9hifi.model.User;
import com.example.a9hifi.view.EmptyView;
import com.example.a9hifi.viewmodel.JLMessageViewModel;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import app.media.BannerStore;
import app.media.PlayerStateHolder;
import app.media.UserSession;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.util.DisplayUtils2;

import java.util.List;

public class MessageFragment extends BaseFragment {
    private MessageAdapter adapter;
    private JLMessageViewModel viewModel;
    private TextView titleView;
    private TextView messageCountView;
    /**
     * True until the first paged list arrives. afterLoad registers the list observer only while
     * this is true, so a later afterLoad call does not add a second observer once a list has been
     * delivered.
     */
    private boolean initialLoad = true;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private String token;
    private EmptyView emptyView;
    private Banner banner;
    /**
     * Tags MessageDetailActivity launches; onActivityResult acts only on results that carry this
     * code.
     */
    private int requestCode = 100;

    /**
     * The token goes into the arguments and afterLoad reads it back; an empty or absent token
     * leaves the list unloaded.
     */
    public static Fragment newInstance(String token) {
        Fragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a vertical divider drawn with the given drawable resource; it needs an attached
     * fragment for getContext and getResources.
     */
    public RecyclerView.ItemDecoration createDivider(@DrawableRes int id) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(id));
        return itemDecoration;
    }

    @Override
    public void initView(View view) {
        titleView = view.findViewById(R.id.sc_title);
        titleView.setText("消息");
        messageCountView = view.findViewById(R.id.message_count);
        emptyView = (EmptyView) view.findViewById(R.id.empty);
        setCallback(emptyView);

        recyclerView = view.findViewById(R.id.recycler_jl);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageAdapter();
        adapter.setListener(new MessageAdapter.ReplyClickListener() {
            @Override
            public void onReplyClick(int id, int state, int position) {
                // Each tap re-reads the token from UserSession rather than using the argument
                // token. The id, state and adapter position are passed on so the detail screen can
                // send the position back in its result.
                token = UserSession.getInstance().getToken();
                Intent intent = new Intent(getContext(), MessageDetailActivity.class);
                intent.putExtra("messageId", id);
                intent.putExtra("token", token);
                intent.putExtra("state", state);
                intent.putExtra("position", position);
                startActivityForResult(intent, requestCode);
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Invalidating the data source makes the paged list build a fresh source and emit
                // a new list to the observer. finishRefresh runs at once and does not wait for
                // that list. With no token there is no list to reload.
                if (viewModel != null)
                    viewModel.getDataSource().invalidate();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lay_jl_message;
    }

    @Override
    public void afterLoad() {
        // With no token, viewModel stays null, and refresh and onHiddenChanged reload nothing.
        token = getArguments().getString("token");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The view model is scoped to this fragment, so repeated afterLoad calls get the same view
        // model and the same paged list.
        viewModel = ViewModelProviders.of(this).get(JLMessageViewModel.class);
        emptyView.showLoading();
        viewModel.setToken(token);
        // the header is drawn on first display, whatever the count
        updateMessageCount();
        if (initialLoad) {
            viewModel.getPagedList().observe(this, new Observer<PagedList<JLMessage>>() {
                @Override
                public void onChanged(PagedList<JLMessage> jlMessages) {
                    if (initialLoad) {
                        initialLoad = false;
                    }
                    adapter.submitList(jlMessages);
                    // count the unread messages
                    int messageCount = 0;
                    for (int i = 0; i < jlMessages.size(); i++) {
                        if (jlMessages.get(i).state == 0) {
                            messageCount++;
                        }
                    }
                    // The header and PlayerStateHolder change only when this count differs from
                    // the session count, and only half a second later. Example: states 0,1,0,0,1
                    // give 3; with a session count of 2, postIndex(3) runs after 500 ms and the
                    // header reads (3).
                    if (messageCount != UserSession.getInstance().getMessageCount()) {
                        final int count = messageCount;
                        messageCountView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PlayerStateHolder.getInstance().postIndex(count);
                                messageCountView.setText("(" + count + ")");
                            }
                        }, 500);
                    }
                    // An empty list also posts 0 as the unread count, whatever the session count
                    // holds.
                    if (jlMessages.size() > 0) {
                        emptyView.showContent();
                    } else {
                        emptyView.showEmpty();
                        PlayerStateHolder.getInstance().postIndex(0);
                    }
                }
            });
        }
    }

    private void loadBanner() {
        List<BannerBean> bannerBeans = BannerStore.getBanners(7);
        // With a null banner list no adapter is set, but the read marking below still runs.
        if (bannerBeans != null) {
            // The adapter is set only once, so later calls keep the first banner list.
            if (banner.getAdapter() == null) {
                banner.setAdapter(new BannerImageAdapter<BannerBean>(bannerBeans) {
                    @Override
                    public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                        // Each page loads the picture of the banner at its position and shows the
                        // placeholder drawable until the picture arrives.
                        Glide.with(holder.imageView).load(bannerBeans.get(position).pic)
                                .placeholder(R.drawable.banner_img_ad).into(holder.imageView);
                    }
                });
            }
        }
        // This needs viewModel, which afterLoad creates only when there is a token. The cached
        // user's count is then zeroed.
        viewModel.markAsRead();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            user.messageCount = 0;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && viewModel != null) {
            // Coming back into view reloads the list and redraws the header from the session
            // count; with no token (no viewModel from afterLoad) nothing changes.
            viewModel.getDataSource().invalidate();
            updateMessageCount();
        }
    }

    /**
     * Shows the session's count, which can differ from the count the list observer last computed
     * until that observer rewrites the header.
     */
    public void updateMessageCount() {
        messageCountView.setText("(" + UserSession.getInstance().getMessageCount() + ")");
    }

    /**
     * Scrolls to the first unread row (state 0) in the adapter's current list; if there is none,
     * nothing moves.
     */
    public void scrollToUnread() {
        List<JLMessage> jlMessages = adapter.getCurrentList();
        for (int i = 0; i < jlMessages.size(); i++) {
            if (jlMessages.get(i).state == 0) {
                recyclerView.smoothScrollToPosition(i);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode && data != null) {
                // -1 is the fallback when the result carries no position.
                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    List<JLMessage> jlMessages = adapter.getCurrentList();
                    // Only a row that is still unread changes, so a repeated result for the same
                    // row does not lower the count twice. The new value is the session count minus
                    // one (for example, 3 becomes 2). It goes only to PlayerStateHolder; the
                    // session value is read here, not written.
                    if (jlMessages.get(position).state == 0) {
                        jlMessages.get(position).state = 1;
                        adapter.notifyItemChanged(position);
                        int unreadCount = UserSession.getInstance().getMessageCount() - 1;
                        PlayerStateHolder.getInstance().postIndex(unreadCount);
                    }
                }
            }
        }
    }

    private void initBanner() {
        View view = getLayoutInflater().inflate(R.layout.layout_banner_padding, recyclerView, false);
        banner = view.findViewById(R.id.home_banner1);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // The width leaves 40dp of the screen, and the height keeps a 1122:300 ratio. Example: a
        // 1080 px screen at density 3 gives 1080 - 120 = 960 px wide and round(960 / 1122 * 300) =
        // 257 px high.
        params.width = DisplayUtils2.screenWidth() - DisplayUtils2.dpToPx(40);
        params.height = Math.round(params.width / 1122f * 300f);
        // Ties the banner to this fragment's lifecycle.
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new CircleIndicator(getContext()));
        // The banner layout is inflated against the RecyclerView without being attached; the
        // adapter takes it as an extra view.
        adapter.addExtraView(view);
    }
}
