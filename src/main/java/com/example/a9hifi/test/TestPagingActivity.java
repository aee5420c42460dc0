/*
 * Sets the paging test layout and looks up its recycler view, without attaching an adapter or
 * data. The inner adapter class has no view holders or binding, and onCreate does not create it.
 */
package com.example.a9hifi.test;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;

public class TestPagingActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_paging);

        recyclerView=findViewById(R.id.recycler_view);


    }



    /**
     * Uses raw types, so its items are untyped.
     */
    public class TestPagedAdapter extends PagedListAdapter {

        public TestPagedAdapter(@NonNull AsyncDifferConfig config) {
            super(config);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        }
    }
}
