package com.example.a9hifi.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.example.a9hifi.R;
import com.example.a9hifi.fragment.BuyFinishFragment;
import com.example.a9hifi.fragment.WebViewFragment;

import app.media.TextListener;

/**
 * The web page screen, the host of WebViewFragment. Extras "url", "name"
 * (or "title"), "uid" and "bg" go to the fragment. As the fragment's TextListener it shows
 * BuyFinishFragment with the text of a finished payment.
 */
public class TestWebViewActivity extends SingleFragmentActivity implements TextListener {

    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, TestWebViewActivity.class);
        starter.putExtra("url", url);
        starter.putExtra("name", title);
        context.startActivity(starter);
    }

    @Override
    public Fragment createFragment() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        if (name == null) {
            name = intent.getStringExtra("title");
        }
        WebViewFragment fragment = WebViewFragment.newInstance(name, intent.getStringExtra("url"), intent.getStringExtra("uid"));
        fragment.getArguments().putInt("bg", intent.getIntExtra("bg", WebViewFragment.DEFAULT_BG));
        return fragment;
    }

    @Override
    public void onValue(String text) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, BuyFinishFragment.newInstance(text))
                .commit();
    }
}
