package com.example.a9hifi.test;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.common.JLImg1;
import com.example.a9hifi.common.JLImg3;
import com.example.a9hifi.common.JLPingxi;
import com.example.a9hifi.common.JLVideo;
import com.example.a9hifi.common.JLWenda;

import java.util.List;

/**
 * The post-list adapter of the home feed, the post lists and the search
 * results: TestAdapter's rows by jtype (common/JL* holders, a header through addExtraView), plus the
 * partial redraw notifyItemChanged(position, Integer hit) that sets only the row's hit count.
 */
public class JlListAdapter extends TestAdapter {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        Object payload = payloads.isEmpty() ? null : payloads.get(payloads.size() - 1);
        if (!(payload instanceof Integer)) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        int hits = (Integer) payload;
        if (holder instanceof JLImg1) {
            ((JLImg1) holder).setHits(hits);
        } else if (holder instanceof JLImg3) {
            ((JLImg3) holder).setHits(hits);
        } else if (holder instanceof JLVideo) {
            ((JLVideo) holder).setHits(hits);
        } else if (holder instanceof JLPingxi) {
            ((JLPingxi) holder).setHits(hits);
        } else if (holder instanceof JLWenda) {
            ((JLWenda) holder).bindHits(hits);
        }
    }
}
