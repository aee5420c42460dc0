/*
 * Shows a product search screen with a text box and search button, a grid of suggested labels
 * fetched over HTTP, and a wrapped list of recent searches read from the local database. Every
 * entry path (keyboard action, button, label tap, history tap) leads into recordAndOpenSearch.
 * That method stores the term in the history table and opens SearchResultActivity in product mode.
 * The recent-search list loaded by initHistoryList is the same list recordAndOpenSearch scans for
 * duplicates, so history must be loaded before any search is recorded.
 */
package com.example.a9hifi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.activity.SearchResultActivity;
import com.example.a9hifi.adapter.SearchAdapter;
import com.example.a9hifi.db.AppDataBase;
import com.example.a9hifi.model.SearchBean;
import com.example.a9hifi.model.SearchLabelBean;
import com.example.a9hifi.view.MyGridView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;

import ui.adapter.SearchAdapter2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class SearchProductFragment extends Fragment {

    /**
     * Shared type code: it is sent as the type parameter of the label request, it filters the
     * history query, and it is stored on each new history row.
     */
    public int searchType = 2;
    public EditText searchText;
    public MyGridView gridView;
    public RecyclerView recyclerView;
    public SearchLabelBean labelBean;
    public AppDataBase database;
    public List<SearchBean> searchBeans;
    public FrameLayout searchButton ;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_product_search,container,false);
        searchText = view.findViewById(R.id.search_text);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME search action and a hardware Enter key; event is null for
                // pure IME actions, hence the null check. The event is consumed even when the box
                // is empty, so an empty search does nothing instead of falling through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    if (!TextUtils.isEmpty(searchText.getText())) {
                        String text = searchText.getText().toString();
                        recordAndOpenSearch(text);
                    }
                    return true;
                }
                return false;
            }
        });
        gridView = view.findViewById(R.id.gridView1);

        // Label suggestions load asynchronously; until the response arrives, and after any error,
        // the grid has no adapter and shows nothing.
        OkHttpUtils.get().url("https://api.audioshop.example/apk/get_data.ashx?action=searchlabel&type="+searchType).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int i) {
                labelBean = (new Gson()).fromJson(response,SearchLabelBean.class);
                if (labelBean!=null && labelBean.item.size()>0) {
                    SearchAdapter2 labelAdapter = new SearchAdapter2(labelBean.item);
                    gridView.setAdapter(labelAdapter);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps can only reach here once the response above has set an adapter, and that
                // same response set labelBean, so position indexes the item list the adapter
                // shows.
                recordAndOpenSearch(labelBean.item.get(position).stitle);
            }
        });
        searchButton = view.findViewById(R.id.search_btn);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(searchText.getText())){
                    String text = searchText.getText().toString();
                    recordAndOpenSearch(text);
                }
            }
        });

        recyclerView = view.findViewById(R.id.search_recycler);

        // Runs before the view is returned, so searchBeans is filled before any listener above can
        // call recordAndOpenSearch.
        initHistoryList();
        return view;


    }

    @Override
    public void onPause() {
        super.onPause();
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm!=null) {
            // Uses the search box's window token so the keyboard opened for it is dismissed
            // whenever the fragment pauses.
            imm.hideSoftInputFromWindow(searchText.getWindowToken(),0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void initHistoryList(){
        //读取缓存的热词
       if(database ==null) database = AppDataBase.getInstance();
        // Recent searches are filtered by searchType; the adapter and the wrapping row Flexbox
        // layout are only set up when the DAO returns a list.
        searchBeans = database.getSearchDao().findRecentSearches(searchType);
       if (this.searchBeans!=null){
           SearchAdapter adapter = new SearchAdapter(searchBeans);
           FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
           layoutManager.setFlexWrap(FlexWrap.WRAP);
           layoutManager.setFlexDirection(FlexDirection.ROW);
           recyclerView.setLayoutManager(layoutManager);
           recyclerView.setAdapter(adapter);

           adapter.setListener(new SearchAdapter.SearchClickListener() {
               @Override
               public void onItemClick(int position) {
                   recordAndOpenSearch(searchBeans.get(position).stitle);
               }
           });
       }
    }

    private void recordAndOpenSearch(String text) {
        //缓存热词
        SearchBean searchHistory = new SearchBean();
        searchHistory.stitle = text;
        searchHistory.type = searchType;
        if(database ==null) database = AppDataBase.getInstance();
        //重复的历史记录，先删除再添加
        for (SearchBean historyBean : searchBeans) {
            if(historyBean.stitle.equals(text)) {
                database.getSearchDao().deleteSearches(historyBean);
                break;
            }
        }
        database.getSearchDao().insertSearches(searchHistory);

        //打开搜索列表界面
        SearchResultActivity.start( getContext(), text,"product");
    }


}
