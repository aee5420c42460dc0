/*
 * Shows a member's products of one type in a list that can be searched, and lets each row be
 * edited, deleted, bumped to the top or pulled, then reports counts back to the screen that opened
 * it. initView reads uid, type and title from the intent, starts a fetch through
 * MemberDataViewModel and observes two streams. Product replies go to bindProducts, which copies
 * them into the shared products list. Operation results remove or move rows and update the bump
 * counters. ProductViewHolder buttons send those operations to the view model, and putResult must
 * run before the activity closes so the caller gets the remaining count and the number of pulled
 * products.
 */
package com.example.a9hifi.activity.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.BaseInputActivity;
import com.example.a9hifi.PublishActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.activity.ProductDetail;
import com.example.a9hifi.adapter.RecyclerAdapter;
import com.example.a9hifi.model.MemberData;
import com.example.a9hifi.model.ProductBean;
import com.example.a9hifi.view.EmptyView;
import com.example.a9hifi.viewmodel.MemberDataViewModel;

import com.bumptech.glide.Glide;
import app.media.TitledValue;
import app.media.UserSession;
import app.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberProList extends BaseInputActivity {
    public TextView titleText;
    public TextView freeTimesText,timesText;
    public EmptyView emptyView;
    public RecyclerView recyclerView;
    public EditText searchText;
    public ImageView closeImage;
    public LinearLayout bgLayout;
    public String uid,token;
    public int typeId;
    /**
     * Null until the first reply arrives, then created once in bindProducts and never replaced,
     * because ProductAdapter holds this same instance.
     */
    public List<ProductBean> products;
    public ProductAdapter adapter;
    public MemberDataViewModel viewModel;
    public MemberData memberData;
    /**
     * resultCount is the row count returned to the caller; times and freeTimes are the two
     * counters shown in timesText and freeTimesText, and a bump is refused while both are 0.
     */
    public int resultCount,times,freeTimes;
    /**
     * True until the first reply is bound; it decides whether bindProducts builds the adapter and
     * counters or only refreshes the rows.
     */
    public boolean firstLoad = true;
    public int deleteCount;
    public int offlineCount;//下架商品数量

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_jllist;
    }

    @Override
    public void initView() {
        super.initView();
        titleText = (TextView)findViewById(R.id.list_title);
        freeTimesText = (TextView)findViewById(R.id.free_times);
        timesText = (TextView)findViewById(R.id.times);
        emptyView = (EmptyView)findViewById(R.id.empty);
        bgLayout = (LinearLayout)findViewById(R.id.ly_bg);
        bgLayout.setBackgroundResource(R.drawable.bg_img_shangjia);
        setEmptyView(emptyView);
        searchText = (EditText)findViewById(R.id.search_text);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a reload; other actions return false
                // so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    if(imm!=null){
                        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    searchText.clearFocus();
                    // Reloads with the typed text as the filter; the returned value is ignored
                    // here.
                    viewModel.fetchProData(uid, typeId, searchText.getText().toString(),token);
                    return true;
                }
                return false;
            }
        });
        closeImage = (ImageView) findViewById(R.id.close_iv);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putResult sets the result before finish so the caller still receives the counts.
                putResult();
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_jl);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        // A missing tid defaults to 1, the type whose rows show the bump button.
        typeId = intent.getIntExtra("tid",1);
        token = UserSession.getInstance().getToken();
        titleText.setText(intent.getStringExtra("title"));
        viewModel = ViewModelProviders.of(this).get(MemberDataViewModel.class);
        // The loading state started here is ended in bindProducts once a reply arrives.
        presenter.startLoading();
        viewModel.fetchProData(uid, typeId, searchText.getText().toString(),token).observe(this, new Observer<MemberData>() {
            @Override
            public void onChanged(MemberData memberData) {
                MemberProList.this.memberData = memberData;
                bindProducts();
            }
        });
        viewModel.optResult.observe(this, new Observer<TitledValue>() {
            @Override
            public void onChanged(TitledValue titledValue) {
                // value is the id of the product whose button was pressed; its row is looked up now,
                // as rows may have moved, gone or been reloaded since the request was sent.
                int pos = -1;
                for(int k=0;k<products.size();k++){
                    // If several rows share the id, the last match wins; no match leaves pos at -1
                    // and no row changes.
                    if(products.get(k).id==titledValue.value) pos = k;
                }
                // Both "del" and "pull" take the row out of this list.
                if(titledValue.title.equals("del")||titledValue.title.equals("pull")){
                    if(titledValue.title.equals("del")){
                        deleteCount++;
                        ToastUtil.setGravity(Gravity.CENTER,0,0);
                        ToastUtil.show("删除成功");
                    }else if(titledValue.title.equals("pull")){
                        offlineCount++;
                    }
                    if(pos>=0){
                        products.remove(pos);
                        adapter.notifyItemRemoved(pos);
                    }
                    // resultCount follows the list size after each removal, even when no row
                    // matched.
                    resultCount = products.size();
                }else if(titledValue.title.equals("update")){
                    // A bump moves the row to the top and the rows above it shift down one place,
                    // as notifyItemMoved tells the adapter.
                    if(pos>=0){
                        products.add(0,products.remove(pos));
                        adapter.notifyItemMoved(pos,0);
                    }
                    // The update result carries the new counters in rowIndex and columnIndex,
                    // which are used here as times and freeTimes.
                    times = titledValue.rowIndex;
                    freeTimes = titledValue.columnIndex;
                    updateTimesText();
                    if(products.size()==1)
                        Toast.makeText(MemberProList.this,"置顶成功",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        putResult();
        super.onBackPressed();
    }

    private void putResult(){
        Intent intent = new Intent();
        // Before any reply, products is null and the result intent carries no counts.
        if(products!=null){
            // The count is sent as a String, while offline is sent as an int extra.
            intent.putExtra("num",String.valueOf(resultCount));
            intent.putExtra("offline",offlineCount);
        }
        setResult(RESULT_OK,intent);
    }

    private void updateTimesText(){
        timesText.setText(String.valueOf(times));
        freeTimesText.setText(String.valueOf(freeTimes));
    }

    private void bindProducts(){
        // The list is cleared rather than replaced so that the adapter, which holds this same
        // instance, sees the new rows.
        if(products==null){
            products = new ArrayList<>();
        }else{
            products.clear();
        }
        // null-checked like MemberJLList: a reply without a list (an error) adds nothing
        if(memberData.result!=null&&memberData.result.proList!=null){
            products.addAll(memberData.result.proList);
        }
        // Counters and adapter come only from the first reply; later replies only refresh the
        // rows, and the counters change only through update results.
        if(firstLoad){
            firstLoad = false;
            times = memberData.times;
            freeTimes = memberData.freeTimes;
            updateTimesText();
            adapter = new ProductAdapter(products);
            RecyclerAdapter.ClickListenerAdapter itemListener = new RecyclerAdapter.ClickListenerAdapter<ProductBean>(){
                @Override
                public void onItemClick(RecyclerAdapter.ViewHolder holder, ProductBean productBean) {
                    super.onItemClick(holder, productBean);
                    Intent intent = new Intent(MemberProList.this, ProductDetail.class);
                    intent.putExtra("proid", productBean);
                    // Casting null to Serializable picks the putExtra overload for Serializable
                    // values.
                    intent.putExtra("shop", (Serializable) null);
                    intent.putExtra("position", holder.getAdapterPosition());
                    // The detail screen is opened for a result with request code 1, and the row
                    // position is passed along with it.
                    startActivityForResult(intent,1);
                }
            };
            adapter.setListener(itemListener);
            recyclerView.setAdapter(adapter);
            // resultCount is set here and after removals, not on later reloads.
            resultCount = products.size();
        }else {
            adapter.notifyDataSetChanged();
        }
        // Ends the loading state begun in initView, passing whether any rows were loaded.
        presenter.finishLoading(products.size()>0);
    }

    public class ProductViewHolder extends RecyclerAdapter.ViewHolder<ProductBean> implements View.OnClickListener{
        public TextView titleText;
        public Button deleteButton,upButton,editButton,pullButton;
        public ImageView hotImage,image;
        public View emptyView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            hotImage = (ImageView)itemView.findViewById(R.id.hot_img);
            titleText = (TextView)itemView.findViewById(R.id.jl_title);
            image = (ImageView)itemView.findViewById(R.id.jl_img1);
            deleteButton = (Button)itemView.findViewById(R.id.del_btn);
            deleteButton.setOnClickListener(this);
            upButton = (Button)itemView.findViewById(R.id.up_btn);
            // Only type 1 rows can be bumped; for other types the button is removed from the
            // layout.
            if(typeId==1){
                upButton.setOnClickListener(this);
            }else {
                upButton.setVisibility(View.GONE);
            }
            editButton = (Button)itemView.findViewById(R.id.edit_btn);
            editButton.setOnClickListener(this);
            emptyView = itemView.findViewById(R.id.empty_view);
            emptyView.setVisibility(View.GONE);
            pullButton = (Button)itemView.findViewById(R.id.pull_btn);
            pullButton.setVisibility(View.VISIBLE);
            pullButton.setOnClickListener(this);
            // For type 0 the pull button is relabelled, and its click sends type 1 instead of 0.
            if(typeId==0){
                pullButton.setText("上架");
            }
        }

        @Override
        public void bindView(final ProductBean product) {
            titleText.setText(product.title);
            // Only the first image is shown; a product with no images shows the layout's cover, not
            // the image the recycled view held before.
            Glide.with(MemberProList.this).clear(image);
            image.setImageResource(R.drawable.mem_cover);
            // proImg must not be null here, since only its size is checked.
            if(product.proImg.size()>0){
                String logo = product.proImg.get(0).img;
                if(logo!=null){
                    Glide.with(MemberProList.this).load(logo).thumbnail(0.5f).into(image);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // The position and id are read at click time, and the dialog captures the id, which
            // the result uses to find the row. A row being removed has no position and does nothing.
            final int pos = getAdapterPosition();
            if(pos==RecyclerView.NO_POSITION) return;
            final int proId = products.get(pos).id;
            switch (view.getId()){
                case R.id.edit_btn:
                    Intent edit = new Intent(MemberProList.this,PublishActivity.class);
                    edit.putExtra("proId",proId);
                    startActivity(edit);
                    break;
                case R.id.del_btn:
                    final String title = products.get(pos).title;
                    AlertDialog.Builder builder = new AlertDialog.Builder(MemberProList.this);
                    builder.setMessage("确定要删除 "+title+" 吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            viewModel.optPro(proId,typeId,"del",proId,token);
                        }
                    });
                    builder.setNegativeButton("取消",null);
                    builder.create().show();
                    break;
                case R.id.up_btn:
                    // The counters checked are those from the first reply or the latest update
                    // result. For example, times 0 and freeTimes 2 still allow a bump.
                    if(freeTimes==0&&times==0){
                        Toast toast = Toast.makeText(MemberProList.this,"可用的擦亮次数为0,请购买更多次数",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        return;
                    }
                    viewModel.optPro(proId,typeId,"update",proId,token);
                    break;
                case R.id.pull_btn:
                    // The pull request flips the type: 0 becomes 1, and any other value becomes 0.
                    int type = (typeId==0)?1:0;
                    viewModel.optPro(proId,type,"pull",proId,token);
                    break;
            }
        }
    }

    public class ProductAdapter extends RecyclerAdapter<ProductBean>{

        public ProductAdapter(List<ProductBean> products){
            // The adapter shares the activity's list, so changing products and calling the
            // matching notify method is enough to update the rows.
            this.data = products;
        }

        @Override
        public int getItemLayout(int position, ProductBean pro) {
            return R.layout.lay_member_jl;
        }

        @Override
        public ViewHolder<ProductBean> createViewHolder(View itemView, int viewType) {
            return new ProductViewHolder(itemView);
        }
    }
}
