/*
 * Displays one MessageBean as a header row followed by its replies. Adapter position 0 is the
 * header, with view type 1. Positions 1 to n map to message.replay[position-1], with view type 2,
 * and onCreateViewHolder inflates a different layout for each type. The header shows the author,
 * the content, the time, the avatar and the number of replies. Each reply row shows the name with
 * the mark, the date, the content and the avatar. Taps on reply rows report the reply's index to
 * ReplayItemClickListener, and the header never reports a tap.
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
import com.example.a9hifi.model.ReplayBean;

import app.core.AppContext;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class ReplayContentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MessageBean message;
    public ReplayItemClickListener listener;

    public ReplayContentAdapter2(MessageBean message) {
        this.message = message;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header: 3 replies give 4 rows. message.replay must be non-null.
        return message.replay.size()+1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, which follows from the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof HeaderHolder){
            ((HeaderHolder) holder).bind(
                    message.member_name,message.content,
                    message.addTime,message.headImg);
        }else if (holder instanceof ReplayHolder){
            ((ReplayHolder) holder).bind(message.replay.get(position-1));
            // The handler is attached only when a listener is already set at bind time, and only
            // on reply rows.
            if (this.listener!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Converts the row position to a reply index: row 2 reports reply 1.
                        listener.onItemClick(position-1);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        // Type 1 is returned only for position 0, so exactly one header row is created.
        if (viewType==1){
            View view=inflater.inflate(R.layout.layout_replay_header,parent,false);
            return new HeaderHolder(view);
        }
        View view=inflater.inflate(R.layout.layout_jl_message_content2,parent,false);
        return new ReplayHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position==0)return 1;//表示是头视图
        return 2;//表示是内容视图
    }

    public void setListener(ReplayItemClickListener listener) {
        this.listener = listener;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder{
        public TextView userName;
        public ImageView userImg;
        public TextView text;
        public TextView date;
        public TextView replayCount;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            userName=itemView.findViewById(R.id.message_user_name);
            text=itemView.findViewById(R.id.message_text);
            date=itemView.findViewById(R.id.message_date);
            userImg=itemView.findViewById(R.id.message_user_img);
            replayCount=itemView.findViewById(R.id.replay_count);
        }

        /**
         * Reads message.replay from the enclosing adapter, so the count shown is the list size at
         * the time the header was last bound.
         */
        public void bind(String name,String content,String addTime,String headImg){
            userName.setText(name);
            text.setText(content);
            date.setText(addTime);
            // The reply count is placed between the two fixed parts of the label.
            replayCount.setText("回复数量 "+message.replay.size()+" 条");
            Glide.with(AppContext.getContext()).load(headImg)
                    .transform(new CircleCrop())
                    .into(userImg);
        }
    }

    public class ReplayHolder extends RecyclerView.ViewHolder{
        public TextView userName;
        public ImageView userImg;
        public TextView messageText;
        public TextView messageDate;
        public TextView replays;

        public ReplayHolder(@NonNull View itemView) {
            super(itemView);
            userName=itemView.findViewById(R.id.message_user_name);
            userImg=itemView.findViewById(R.id.message_user_img);
            messageText=itemView.findViewById(R.id.message_text);
            messageDate=itemView.findViewById(R.id.message_date);
            replays=itemView.findViewById(R.id.replays);
        }

        public void bind(ReplayBean re){
            // Puts the mark next to the name here, whereas ReplayContentAdapter puts it before the
            // content.
            userName.setText(re.repaly_name+"："+re.repaly_mark);
            messageDate.setText(re.replay_date);
            messageText.setText(re.replay_content);
            Glide.with(AppContext.getContext()).load(re.replay_img)
                    .transform(new CircleCrop())
                    .into(userImg);
        }
    }

    public interface ReplayItemClickListener{
        void onItemClick(int p);
    }
}
