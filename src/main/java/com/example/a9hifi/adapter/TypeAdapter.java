/*
 * Lists TypeBean titles as buttons with one highlighted row. Each bind sets a row's background
 * from selectedPosition, with firstBind forcing row 0 to be highlighted on its first bind. A tap
 * records the tapped position in selectedPosition and then calls TypeClickListener. Backgrounds
 * change only when rows are next bound, because onClick itself sends no notification.
 */
package com.example.a9hifi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.model.TypeBean;

import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeHolder> {
    public List<TypeBean> types;
    public TypeClickListener listener;
    /**
     * Cleared after the first bind of position 0.
     */
    public boolean firstBind=true;//是否第一次绑定数据
    /**
     * Starts at 0, so the highlighted row matches the firstBind case until a tap changes it.
     */
    public int selectedPosition=0;

    public TypeAdapter(List<TypeBean>types) {
        this.types = types;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        View view=inflater.inflate(R.layout.lay_shop_type,parent,false);
        return new TypeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
        holder.setName(types.get(position));
        // Row 0 is highlighted on its first bind, and every later bind goes through the
        // selectedPosition comparison.
        if (firstBind&&position==0){
            holder.itemView.setBackgroundResource(R.drawable.btn_select_color);
            firstBind=false;
        }
        else{
            // The background is set on each bind, so a recycled row drops a highlight it had at
            // another position.
            if (selectedPosition!=position)
                holder.itemView.setBackgroundResource(R.drawable.btn_color);
            else if (selectedPosition==position)
                holder.itemView.setBackgroundResource(R.drawable.btn_select_color);
        }
        if (listener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the callback so a listener that refreshes the list sees the new
                    // selection.
                    selectedPosition=position;
                    listener.onItemClick(position);
                }
            });
        }
    }

    public class TypeHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public TypeHolder(@NonNull View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.type_name);
        }

        /**
         * Private, but still callable from onBindViewHolder because it is a member of a nested
         * class.
         */
        private void setName(TypeBean bean) {
            nameView.setText(bean.title);
        }
    }

    public void setListener(TypeClickListener listener) {
        this.listener = listener;
    }

    public interface TypeClickListener{
        void onItemClick(int index);
    }
}
