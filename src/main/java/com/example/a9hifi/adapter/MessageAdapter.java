package com.example.a9hifi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.model.JLMessage;
import com.example.a9hifi.test.AbsPagedListAdpater;

import com.bumptech.glide.Glide;

/**
 * Shows paged JLMessage items, filling the data-row hooks of AbsPagedListAdpater with a single
 * view type and a holder inflated from lay_message_item. Items are matched by their date string,
 * and a row is rebound when the matched item's state changes. Tapping a row hands the bound
 * message id, the state and the adapter position to the ReplyClickListener set through
 * setListener.
 */
public class MessageAdapter extends AbsPagedListAdpater<JLMessage, RecyclerView.ViewHolder> {

    public static DiffUtil.ItemCallback<JLMessage> diffCallback = new DiffUtil.ItemCallback<JLMessage>() {
        @Override
        public boolean areItemsTheSame(@NonNull JLMessage oldItem, @NonNull JLMessage newItem) {
            // The date string serves as identity: two messages with an equal date count as the
            // same item, and a null date on the old item throws.
            return oldItem.date.equals(newItem.date);
        }

        @Override
        public boolean areContentsTheSame(@NonNull JLMessage oldItem, @NonNull JLMessage newItem) {
            // Equal date and equal state mean no rebind, so a change in state, such as becoming
            // read, redraws the row.
            return oldItem.date.equals(newItem.date) && oldItem.state == newItem.state;
        }
    };


    /**
     * May stay null; the row click checks it before use.
     */
    public ReplyClickListener listener;


    public MessageAdapter() {
        super(diffCallback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View messageView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_message_item, parent, false);
        return new MessageViewHolder(messageView);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int pos) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        // getItem reads the message at pos from the paged data.
        viewHolder.bindView(getItem(pos));
    }

    @Override
    public int getDataItemViewType(int i) {
        // Every data row has view type 0.
        return 0;
    }

    public void setListener(ReplyClickListener listener) {
        this.listener = listener;
    }

    public interface ReplyClickListener {
        void onReplyClick(int messageId, int state, int pos);
    }

    public class MessageViewHolder extends RecyclerAdapter.ViewHolder<JLMessage>{

        public TextView contentText;
        public TextView replayText;
        public TextView dateText;
        public TextView userNameText;
        public TextView countText;
        public ImageView headImage;
        /**
         * Copied from the message at bind time, so that the click reports the message the row now
         * shows rather than the one it was created for.
         */
        public int messageId;
        public int state;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content);
            replayText = itemView.findViewById(R.id.replay_content);
            dateText = itemView.findViewById(R.id.message_date);
            headImage = itemView.findViewById(R.id.user_img_head);
            userNameText = itemView.findViewById(R.id.uname);
            countText = itemView.findViewById(R.id.message_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the adapter's listener, not the holder's own inherited field "listener"
                    if(MessageAdapter.this.listener != null) {
                        // The position is looked up at click time, so it reflects any moves made
                        // since binding.
                        MessageAdapter.this.listener.onReplyClick(messageId, state, getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void bindView(JLMessage data) {
            messageId = data.message_id;
            state = data.state;
            // The content is shown after a fixed label prefix.
            contentText.setText("内容：" + data.content);
            replayText.setText(data.replayContent);
            dateText.setText(data.date);
            userNameText.setText(data.userName);
            Glide.with(headImage).load(data.headImg).into(headImage);
            // state 1 means the message has been read
            if(data.state == 1) {
                countText.setVisibility(View.GONE);
            } else {
                // The count badge shows for any state other than 1.
                countText.setVisibility(View.VISIBLE);
            }
        }
    }
}
