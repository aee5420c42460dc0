/*
 * Drives the search entry screen: a text box and button, a grid of popular keywords loaded from
 * the server, and recent searches from the local database. Every way of starting a search goes
 * through saveAndSearch. That method moves the keyword to a fresh history row and opens
 * SearchResultActivity. historyList is shared between loadHistory and saveAndSearch, and
 * saveAndSearch loops over it, so it relies on loadHistory having run first, which onCreateView
 * does.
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

public class SearchFragment extends Fragment {

    private EditText searchText;
    private MyGridView labelGrid;//高频词搜索
    private FrameLayout searchButton;
    private AppDataBase database;
    /**
     * Loaded once by loadHistory and used both to resolve history taps and to find duplicates
     * before insert.
     */
    private List<SearchBean> historyList;
    private RecyclerView historyRecycler;
    /**
     * Filled by the network response; label taps index into its item list.
     */
    private SearchLabelBean labelBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jl_search, container, false);
        searchText = view.findViewById(R.id.search_text);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard search action or a hardware Enter. For IME actions the
                // event may be null, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(searchText.getText())) {
                        String text = searchText.getText().toString();
                        saveAndSearch(text);
                    }
                    // The action is consumed even when the box is empty, so an empty search does
                    // nothing visible.
                    return true;
                }
                return false;
            }
        });

        labelGrid = view.findViewById(R.id.gridView1);//高频词搜索
        OkHttpUtils.get().url("https://api.shop.example/apk/get_data.ashx?action=searchlabel").build()
                .execute(new StringCallback() {
            @Override
            public void onResponse(String response, int i) {
                labelBean = new Gson().fromJson(response, SearchLabelBean.class);
                // The adapter is set only when at least one label arrives; otherwise the grid
                // stays empty.
                if (labelBean != null && labelBean.item.size() > 0) {
                    SearchAdapter2 labelAdapter = new SearchAdapter2(labelBean.item);
                    labelGrid.setAdapter(labelAdapter);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        });
        labelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches labelBean.item because the adapter was built from that same
                // list.
                saveAndSearch(labelBean.item.get(position).stitle);
            }
        });

        searchButton = view.findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(searchText.getText())) {
                    String text = searchText.getText().toString();
                    saveAndSearch(text);
                }
            }
        });

        historyRecycler = view.findViewById(R.id.search_recycler);
        loadHistory();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen is left, so it does not stay up over the next
        // one.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 关闭数据库连接
     */
    public void closeDatabase() {
        // Closes the database only if it was obtained and is still open, so calling this twice or
        // before any use does nothing.
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Gets the database lazily and asks the DAO for recent searches with argument 1. A wrapping
     * row Flexbox lays the entries out as chips that flow onto new lines.
     */
    public void loadHistory() {
        if (database == null) {
            database = AppDataBase.getInstance();
        }
        historyList = database.getSearchDao().findRecentSearches(1);
        if (historyList != null) {
            SearchAdapter historyAdapter = new SearchAdapter(historyList);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            historyRecycler.setLayoutManager(layoutManager);
            historyRecycler.setAdapter(historyAdapter);
            historyAdapter.setListener(new SearchAdapter.SearchClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The index refers to historyList as loaded here; saveAndSearch does not
                    // reload it, so taps keep using this snapshot.
                    saveAndSearch(historyList.get(position).stitle);
                }
            });
        }
    }

    /**
     * Builds a type-1 history row for the keyword. Example: with "amp" already in historyList,
     * searching "amp" deletes that row and inserts a new one, leaving one entry instead of two.
     */
    private void saveAndSearch(String key) {
        SearchBean searchBean = new SearchBean();
        searchBean.stitle = key;
        searchBean.type = 1;
        if (database == null) {
            database = AppDataBase.getInstance();
        }
        //已存在则先删除，再重新插入
        for (SearchBean temp : historyList) {
            // The match is exact and case-sensitive, and only the first match is deleted because
            // of the break.
            if (temp.stitle.equals(key)) {
                database.getSearchDao().deleteSearches(temp);
                break;
            }
        }
        database.getSearchDao().insertSearches(searchBean);
        // Opens the result screen with the keyword and the source tag "jl".
        SearchResultActivity.start(getContext(), key, "jl");
    }
}
