/*
 * Shows the stitle of each SearchBean in a layout_search_item2 row. When a SearchClickListener is
 * set at bind time, tapping a row reports that row's index into items.
 */
package com.example.a9hifi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.model.SearchBean;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHolder> {
    public List<SearchBean> items;
    public SearchClickListener listener;

    public SearchAdapter(List<SearchBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // items must be non-null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHolder holder, int position) {
        holder.title.setText(items.get(position).stitle);
        // A listener set after a row is bound does not reach that row until it is rebound. The
        // index passed on is the position the row was bound at.
        if (this.listener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public SearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        View view=inflater.inflate(R.layout.layout_search_item2,parent,false);
        return new SearchHolder(view);
    }

    public void setListener(SearchClickListener listener) {
        this.listener = listener;
    }

    public class SearchHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SearchHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.search_title);
        }
    }

    /**
     * Receives the index into items of the tapped row.
     */
    public interface SearchClickListener{
        void onItemClick(int p);
    }
}
