package com.example.a9hifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.a9hifi.R;
import com.example.a9hifi.adapter.ImagerAdapter;
import com.example.a9hifi.model.JlPicBean;
import com.example.a9hifi.view.PhotoViewPager;

import java.io.Serializable;
import java.util.List;

/**
 * The full-screen photo viewer. Extras "urls" (a list of JlPicBean) and
 * "position" (the page shown first); one zoomable page per picture (ImagerAdapter), a tap closes it.
 */
public class PhotoViewActivity extends AppCompatActivity {
    public PhotoViewPager viewPager;

    public static void start(Context context, int position, List<JlPicBean> pics) {
        Intent starter = new Intent(context, PhotoViewActivity.class);
        starter.putExtra("position", position);
        starter.putExtra("urls", (Serializable) pics);
        context.startActivity(starter);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        List<JlPicBean> pics = (List<JlPicBean>) getIntent().getSerializableExtra("urls");
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImagerAdapter(pics, this));
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
