/*
 * Lists MessageBean comments, each showing the author's name, a circular avatar, the date, the
 * text and a reply-count label. Views are inflated, and images loaded, with the application
 * context from AppContext rather than the parent's context. When an ItemActionListener is set
 * before binding, a tap on the text reports the row position to onItemClick and a tap on the reply
 * label reports it to onReplyClick.
 */
package com.example.a9hifi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.model.MessageBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import app.core.AppContext;

import java.util.List;

public class MessageContentAdapter extends RecyclerView.Adapter<MessageContentAdapter.MessageContentViewHolder> {

    public List<MessageBean> messages;
    public ItemActionListener listener;

    public MessageContentAdapter(List<MessageBean> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @NonNull
    @Override
    public MessageContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View item = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_jl_message_content, parent, false);
        return new MessageContentViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageContentViewHolder holder, final int position) {
        holder.bind(messages.get(position));

        // The listener is read at bind time. Rows bound before setListener is called get no
        // handlers until they are bound again, and a recycled row bound while the listener is null
        // keeps the handlers from its earlier bind.
        if(listener != null) {
            holder.replaysText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the row was bound, not looked up at
                    // click time.
                    listener.onReplyClick(position);
                }
            });
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public interface ItemActionListener{
        void onItemClick(int pos);
        void onReplyClick(int pos);
    }

    public class MessageContentViewHolder extends RecyclerView.ViewHolder{

        public TextView userNameText;
        public TextView contentText;
        public TextView dateText;
        public ImageView userImage;
        public TextView replaysText;

        public MessageContentViewHolder(@NonNull View itemView) {
            super(itemView);
            userNameText = itemView.findViewById(R.id.message_user_name);
            userImage = itemView.findViewById(R.id.message_user_img);
            contentText = itemView.findViewById(R.id.message_text);
            dateText = itemView.findViewById(R.id.message_date);
            replaysText = itemView.findViewById(R.id.replays);
        }

        public void bind(MessageBean bean) {
            userNameText.setText(bean.member_name);
            dateText.setText(bean.addTime);
            contentText.setText(bean.content);
            // The label counts the entries in replay, e.g. three replies give a label showing 3.
            if(bean.replay.size() > 0) {
                replaysText.setText("查看 " + bean.replay.size() + " 条回复");
            } else {
                replaysText.setText(""); // a recycled row shows no other comment's count
            }
            // CircleCrop crops the avatar to a circle before it is shown.
            Glide.with(AppContext.getContext()).load(bean.headImg).transform(new CircleCrop()).into(userImage);
        }
    }
}
