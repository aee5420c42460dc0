package com.example.a9hifi.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.example.a9hifi.fragment.SearchProResultFragment;
import com.example.a9hifi.fragment.SearchResultFragment;

/**
 * The search results. Extra "content" (the search text) and "type":
 * "product" shows SearchProResultFragment, anything else ("jl", or none) SearchResultFragment.
 */
public class SearchResultActivity extends SingleFragmentActivity {

    public static void start(Context context, String content, String type) {
        Intent starter = new Intent(context, SearchResultActivity.class);
        starter.putExtra("content", content);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    public Fragment createFragment() {
        String content = getIntent().getStringExtra("content");
        if ("product".equals(getIntent().getStringExtra("type"))) {
            return SearchProResultFragment.newInstance(content);
        }
        return SearchResultFragment.newInstance(content);
    }
}
