/*
 * Shows a list of ReplayBean replies, one row each. Each row is inflated from
 * layout_jl_message_content with its reply-count view hidden. bind fills in the name and the date,
 * writes the mark and the content joined by a full-width colon, and loads the avatar through Glide
 * with a circle crop. When a ReplayClickListener is set, a tapped row reports its index.
 */
package com.example.a9hifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.model.ReplayBean;

import app.core.AppContext;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

public class ReplayContentAdapter extends RecyclerView.Adapter<ReplayContentAdapter.ContentHolder>{
    public List<ReplayBean>replays;
    /**
     * The inflater uses the context from AppContext rather than the parent view's context.
     */
    public Context context;
    public ReplayClickListener listener;

    public ReplayContentAdapter(List<ReplayBean> replays) {
        this.replays = replays;
        context=AppContext.getContext();
    }

    @Override
    public int getItemCount() {
        // replays must be non-null.
        return replays.size();
    }

    public void setListener(ReplayClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent passed, the root element's layout_ attributes are not applied, and the
        // layout manager supplies params when the row is added.
        View view= LayoutInflater.from(context).inflate(R.layout.layout_jl_message_content,null,false);
        return new ContentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentHolder holder, int position) {
        holder.bind(replays.get(position));
        // The click handler is attached during binding, so a listener set later reaches a row only
        // once that row is rebound. The reported index is the position the row was bound at.
        if (this.listener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    public class ContentHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public ImageView userImg;
        public TextView messageText;
        public TextView messageDate;
        public TextView replayCount;

        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            userName=itemView.findViewById(R.id.message_user_name);
            userImg=itemView.findViewById(R.id.message_user_img);
            messageText=itemView.findViewById(R.id.message_text);
            messageDate=itemView.findViewById(R.id.message_date);
            replayCount=itemView.findViewById(R.id.replays);
            // Hidden once when the holder is created, and bind never shows it again, so recycled
            // holders stay hidden too.
            replayCount.setVisibility(View.GONE);
        }

        public void bind(ReplayBean bean) {
            userName.setText(bean.repaly_name);
            messageDate.setText(bean.replay_date);
            messageText.setText(bean.repaly_mark+"："+bean.replay_content);
            // Loads the avatar URL into userImg with an extra transformation, CircleCrop, applied.
            Glide.with(AppContext.getContext())
                    .load(bean.replay_img)
                    .transform(new CircleCrop())
                    .into(userImg);
        }
    }
    /**
     * Receives the index into replays of the tapped row.
     */
    public interface ReplayClickListener{
        void onItemClick(int p);
    }
}
