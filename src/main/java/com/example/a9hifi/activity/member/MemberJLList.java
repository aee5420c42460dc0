/*
 * Shows a member's list of JlListBean items for the uid and tid passed in the intent, with a
 * search box and delete, move-to-top and edit buttons on each row. initViews reads the intent
 * extras, then observes the LiveData returned by MemberDataViewModel.fetchPxData. Each value it
 * delivers refills the shared items list through reloadItems, which builds JlAdapter on the first
 * load and only notifies it afterwards. JlViewHolder sends optPx requests, and the optResult
 * observer applies each outcome to items and to the times and freeTimes counters. Leaving by the
 * close icon or back returns itemCount as the "num" extra.
 */
package com.example.a9hifi.activity.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.BaseInputActivity;
import com.example.a9hifi.PhotoDetailActivity;
import com.example.a9hifi.PublishPhotoActivity;
import com.example.a9hifi.PublishVideoActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.adapter.RecyclerAdapter;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.model.MemberData;
import com.example.a9hifi.view.EmptyView;
import com.example.a9hifi.viewmodel.MemberDataViewModel;

import app.media.TitledValue;
import app.media.UserSession;
import app.util.ToastUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 管理用户精聊列表
 */

public class MemberJLList extends BaseInputActivity {
    public MemberData memberData;
    public TextView titleText;
    public TextView timesText;
    public TextView freeTimesText;
    public EditText searchText;
    /**
     * Row count reported back to the caller; it is set on the first load and after each delete,
     * not on later reloads.
     */
    public int itemCount;
    public ImageView closeView;
    public RecyclerView recyclerView;
    public EmptyView emptyView;
    /**
     * One list instance shared with JlAdapter, which keeps this reference; it is edited in place,
     * and each change is followed by an adapter notify call.
     */
    public List<JlListBean> items;
    public JlAdapter adapter;
    /**
     * Counters shown in timesText and freeTimesText; the up button is refused only when both are
     * 0.
     */
    public int times;
    public int freeTimes;
    public String uid;
    public int tid;
    public MemberDataViewModel viewModel;
    /**
     * True until the first data arrives; only that load takes times and freeTimes from the fetched
     * data and creates the adapter.
     */
    public boolean firstLoad = true;
    /**
     * Read once in initViews; some later fetches read the session token again instead.
     */
    public String token;

    @Override
    public void initViews() {
        super.initViews();
        titleText = findViewById(R.id.list_title);
        freeTimesText = findViewById(R.id.free_times);
        timesText = findViewById(R.id.times);
        emptyView = findViewById(R.id.empty);
        setEmptyView(emptyView);
        searchText = findViewById(R.id.search_text);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the search action the keyboard is hidden, focus is dropped and the list is
                // fetched again, filtered by the typed text; returning true marks the action as
                // handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    searchText.clearFocus();
                    viewModel.fetchPxData(uid,tid,searchText.getText().toString(),UserSession.getInstance().getToken());
                    return true;
                }
                return false;
            }
        });
        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    searchText.clearFocus();
                    // Leaving the box empty while no rows are shown reloads the unfiltered list
                    // with an empty query.
                    if(TextUtils.isEmpty(searchText.getText()) && recyclerView.getChildCount() == 0){
                        presenter.startLoading();
                        viewModel.fetchPxData(uid,tid,"",token);
                    }
                }
            }
        });
        closeView = findViewById(R.id.close_iv);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finish so that the caller gets the count.
                setResultWithCount();
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler_jl);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        tid = intent.getIntExtra("tid", 0);
        token = UserSession.getInstance().getToken();
        titleText.setText(intent.getStringExtra("title"));
        viewModel = ViewModelProviders.of(this).get(MemberDataViewModel.class);
        // Paired with presenter.finishLoading at the end of reloadItems.
        presenter.startLoading();
        // The observer is registered once here; every value it receives replaces memberData and
        // refills the list.
        viewModel.fetchPxData(uid, tid, searchText.getText().toString(),token).observe(this, new Observer<MemberData>() {
            @Override
            public void onChanged(MemberData data) {
                memberData = data;
                reloadItems();
            }
        });
        viewModel.optResult.observe(this, new Observer<TitledValue>() {
            @Override
            public void onChanged(TitledValue kv) {
                // kv.value is the id of the item sent with the request; its row is looked up now,
                // as rows may have moved, gone or been reloaded since the request was sent.
                int pos = -1;
                for (int k = 0; k < items.size(); k++) {
                    // There is no break, so if several rows shared a jid the last one would be
                    // used; pos stays -1 when none matches.
                    if (items.get(k).jid == kv.value) pos = k;
                }
                // kv.title names the operation sent with the request, either "del" or "update".
                if (kv.title.equals("del")) {
                    if (pos >= 0) {
                        items.remove(pos);
                        adapter.notifyItemRemoved(pos);
                    }
                    // Taken from the list size, so it stays right even when no row matched.
                    itemCount = items.size();
                    ToastUtil.setGravity(Gravity.CENTER,0,0);
                    ToastUtil.show("删除成功");
                } else if (kv.title.equals("update")) {
                    // The chosen item moves to position 0 and the rows above it shift down one
                    // place, as notifyItemMoved tells the adapter.
                    if (pos >= 0) {
                        items.add(0, items.remove(pos));
                        adapter.notifyItemMoved(pos, 0);
                    }
                    // For an update, rowIndex and columnIndex of the result carry the new times
                    // and freeTimes.
                    times = kv.rowIndex;
                    freeTimes = kv.columnIndex;
                    updateCounters();
                    if(items.size() == 1){
                        Toast.makeText(MemberJLList.this, "置顶成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return triggers a reload, and the reload keeps the current search text.
        if (resultCode == RESULT_OK) {
            presenter.startLoading();
            viewModel.fetchPxData(uid, tid, searchText.getText().toString(),UserSession.getInstance().getToken());
        }
    }

    @Override
    public void onBackPressed() {
        setResultWithCount();
        super.onBackPressed();
    }

    private void setResultWithCount(){
        Intent intent = new Intent();
        // Before the first data arrives items is null and no "num" extra is added, though
        // RESULT_OK is still set.
        if (items != null) {
            intent.putExtra("num",String.valueOf(itemCount));
        }
        setResult(RESULT_OK, intent);
    }

    private void updateCounters(){
        timesText.setText(String.valueOf(times));
        freeTimesText.setText(String.valueOf(freeTimes));
    }

    private void reloadItems(){
        // The list is cleared rather than replaced, so the adapter's reference to it stays valid.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        MemberData.ResultBean data = memberData.result;
        // A missing result or jlList leaves the list empty, and finishLoading then gets false.
        if (data != null && data.jlList != null) {
            items.addAll(data.jlList);
        }
        // Later loads reuse the existing adapter and listener, and they do not refresh the
        // counters from the fetched data.
        if (firstLoad) {
            firstLoad = false;
            times = memberData.times;
            freeTimes = memberData.freeTimes;
            updateCounters();
            adapter = new JlAdapter(items);
            adapter.setListener(new RecyclerAdapter.ClickListenerAdapter<JlListBean>() {
                @Override
                public void onItemClick(RecyclerAdapter.ViewHolder holder,JlListBean data) {
                    super.onItemClick(holder,data);
                    // only types 1, 2 and 4 are passed through, anything else opens as 0
                    int type=0;
                    if (data.jtype==2){
                        type=2;
                    }else if (data.jtype==1||data.jtype==4){
                        type=data.jtype;
                    }
                    // The row's adapter position, the item and the mapped type go to
                    // PhotoDetailActivity.
                    PhotoDetailActivity.start(MemberJLList.this, holder.getAdapterPosition(), data,type);
                }
            });
            recyclerView.setAdapter(adapter);
            itemCount = items.size();
        } else {
            adapter.notifyDataSetChanged();
        }
        presenter.finishLoading(items.size() > 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_jllist;
    }

    public class JlViewHolder extends RecyclerAdapter.ViewHolder<JlListBean> implements View.OnClickListener{
        public ImageView hotImage;
        public TextView titleText;
        public ImageView coverImage;
        public Button deleteButton;
        public Button upButton;
        public Button editButton;

        /**
         * All three buttons use this holder as their click listener, so onClick tells them apart
         * by view id.
         */
        public JlViewHolder(@NonNull View itemView) {
            super(itemView);
            hotImage = itemView.findViewById(R.id.hot_img);
            titleText = itemView.findViewById(R.id.jl_title);
            coverImage = itemView.findViewById(R.id.jl_img1);
            deleteButton = itemView.findViewById(R.id.del_btn);
            deleteButton.setOnClickListener(this);
            upButton = itemView.findViewById(R.id.up_btn);
            upButton.setOnClickListener(this);
            editButton = itemView.findViewById(R.id.edit_btn);
            editButton.setOnClickListener(this);

        }

        @Override
        public void bindView(JlListBean data) {
            // The hit count is capped at 500 before it becomes the drawable level: 820 gives level
            // 500, and 120 gives 120.
            int hit =data.hit;
            if(hit>500){
                hit =500;
            }
            hotImage.getDrawable().setLevel(hit);
            titleText.setText(data.jtitle);
            // Type 4 rows show no cover.
            if (data.jtype == 4) {
                coverImage.setVisibility(View.GONE);
            } else {
                // A reused row may have held a type 4 item or another item's cover.
                coverImage.setVisibility(View.VISIBLE);
                // Clearing any pending load first stops an earlier item's image from landing on
                // this row.
                Glide.with(MemberJLList.this).clear(coverImage);
                coverImage.setImageResource(R.drawable.mem_cover);
                String url = null;
                // Type 2 uses the first video's image; other types use the first picture's image.
                if (data.jtype == 2) {
                    if(data.jvideo.size()>0){
                        url = data.jvideo.get(0).img;
                    }
                } else {
                    if(data.jpic.size()>0){
                        url = data.jpic.get(0).img;
                    }
                }
                // With no media the row keeps the layout's cover.
                if (url != null) {
                    Glide.with(MemberJLList.this)
                            .load(url)
                            .thumbnail(0.5f)
                            .into(coverImage);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The position is read once on click; the id goes with the request and the result
            // handler uses it to find the row again. A row being removed has no position.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            JlListBean data = items.get(pos);
            int jid = data.jid;
            switch(v.getId()){
                case R.id.del_btn:
                    String title = data.jtitle;
                    // Delete asks for confirmation first; only the positive button sends the
                    // request.
                    new AlertDialog.Builder(MemberJLList.this)
                            .setMessage("确定要删除 " + title + " 吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // jid is passed twice, and the optResult handler matches
                                    // kv.value against the rows' jid.
                                    viewModel.optPx(jid, tid, "del", jid,token);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create().show();
                    break;
                case R.id.up_btn:
                    // The check uses the local counters, which change only on the first load and
                    // from update results.
                    if (freeTimes == 0 && times == 0) {
                        Toast toast =Toast.makeText(MemberJLList.this,"可用的擦亮次数为0,请购买更多次数",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    } else {
                        viewModel.optPx(jid, tid, "update", jid,token);
                    }
                    break;
                case R.id.edit_btn:
                    // Type 2 items open PublishVideoActivity; all others open
                    // PublishPhotoActivity.
                    if(data.jtype==2){
                        PublishVideoActivity.start(MemberJLList.this,data);
                    }else{
                        PublishPhotoActivity.start(MemberJLList.this,data);
                    }
                    break;
            }
        }
    }

    /**
     * Uses one row layout for every item and builds a JlViewHolder for each row.
     */
    public class JlAdapter extends RecyclerAdapter<JlListBean>{

        public JlAdapter(List<JlListBean> items) {
            // Holds the activity's items list itself, so in-place edits there are what the adapter
            // shows.
            this.data = items;
        }

        @Override
        public int getItemLayout(int viewType, JlListBean data) {
            return R.layout.lay_member_jl;
        }

        @Override
        public ViewHolder<JlListBean> createViewHolder(View itemView, int viewType) {
            return new JlViewHolder(itemView);
        }
    }


}
