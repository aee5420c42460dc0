/*
 * Base adapter that turns a list of items into rows, where a subclass picks a layout id for each
 * item and supplies the matching holder. getItemViewType returns that layout id, and
 * onCreateViewHolder inflates it, stores the holder in the row's tag and makes this adapter the
 * row's click and long-click listener and the holder's binder. On a tap, the holder is looked up
 * from the tag, its current adapter position is read, and that item is passed to
 * OnItemClickListener. A holder can call requestUpdate to swap its item in the list and redraw its
 * row, and the add, clear and replace methods each mutate the list and then send the matching
 * notification.
 */
package com.example.a9hifi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;

import ui.adapter.ViewHolderBinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/*RecyclerView拓展,对其ViewHolder  item点击  item绑定数据操作*/
public abstract class RecyclerAdapter<Data>extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder<Data>>
implements View.OnClickListener,View.OnLongClickListener,ViewHolderBinder<Data>{
    /**
     * Holds the backing list. The one- and no-argument constructors start it empty.
     */
    public List<Data>data;                                                                //数据源
    /**
     * May be null: taps are then ignored and long presses return false, so the system treats them
     * as unhandled.
     */
    public OnItemClickListener<Data>listener;                                        //RecyclerView的点击事件(外部操作)


    /**
     * Builds an adapter with no listener and an empty list.
     */
    public RecyclerAdapter(){
        this(null);
    }
    /**
     * Passes a new ArrayList to the two-argument constructor, so the adapter owns a list it can
     * grow and clear.
     */
    public RecyclerAdapter(OnItemClickListener<Data> listener){
        this(listener,new ArrayList<Data>());
    }

    @Override
    public void bind(Data data,ViewHolder<Data> holder) {       //对Data类型数据进行绑定,绑定到ViewHolder,通知更新到界面上(清除数据源,然后添加新数据到数据源)
        // A negative position means the holder is not currently tied to an adapter position, and
        // then the list is left untouched. For example, a holder at position 2 calling
        // requestUpdate(x) removes element 2, inserts x at 2 (the size is unchanged) and rebinds
        // only row 2.
        int pos=holder.getAdapterPosition();                         //从ViewHolder中得到该数据原本的索引index，
        if(pos>=0){
            this.data.remove(pos);                                        //从数据源中得到index，将其原本的data删除
            this.data.add(pos,data);                                       //添加新数据data
            notifyItemChanged(pos);                                     //通知更新界面
        }
    }
    /**
     * The list is cleared in place rather than replaced, so a reference obtained from getData
     * keeps pointing at the live data.
     */
    public void replaceData(Collection<Data>datas){             //更新数据源操作
        this.data.clear();                                                  //清空数据源
        // An empty or null collection leaves the list empty, and the view is told either way.
        if(datas!=null&&datas.size()>0){                              //如果有新数据
            this.data.addAll(datas);                                      //加载新数据
        }
        notifyDataSetChanged();                                     //数据更新
    }
    @NonNull
    @Override                                                                          //创建ViewHolder
    public ViewHolder<Data> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated
        // directly. The parent is passed so the XML layout params apply, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        View itemView=inflater.inflate(viewType,parent,false);         //得到layout的view对象
        ViewHolder<Data> holder=createViewHolder(itemView,viewType);        //通过ViewHolder来创建
        // The tag is keyed by a resource id, so onClick and onLongClick can recover the holder
        // from the bare View.
        itemView.setTag(R.id.tag_recycler_holder,holder);               //设置到tag中
        itemView.setOnClickListener(this);                                  //设置点击事件
        itemView.setOnLongClickListener(this);                             //设置长按事件
        // Lets ViewHolder.requestUpdate route back to this adapter's bind.
        holder.listener=this;                                              //设置监听事件
        return holder;
    }
    //建立所需ViewHolder类型
    public abstract ViewHolder<Data> createViewHolder(View itemView, int viewType);
    @Override
    public void onClick(View v) {                                                 //item点击事件
        ViewHolder holder=(ViewHolder)v.getTag(R.id.tag_recycler_holder);  //获取ViewHolder
        if(this.listener!=null){
            // The position is read at click time rather than captured at bind time, so it stays
            // correct after inserts and removals. It is negative if the holder is detached or
            // removed, and then the tap is ignored.
            int pos=holder.getAdapterPosition();                                 //得到位置
            if(pos>=0)
                this.listener.onItemClick(holder,data.get(pos));             //点击事件回调到外面
        }
    }
    @Override
    public boolean onLongClick(View v) {                                        //item长按事件
        ViewHolder holder=(ViewHolder)v.getTag(R.id.tag_recycler_holder);  //获取ViewHolder
        if(this.listener!=null){
            // The long press is consumed whenever a listener is set, even when the position is
            // negative and no callback runs.
            int pos=holder.getAdapterPosition();                                 //得到位置
            if(pos>=0)
                this.listener.onItemLongClick(holder,data.get(pos));          //长按事件回调到外面
            return true;
        }
        return false;
    }
    @Override
    public int getItemViewType(int position) {                                    //index位置layout,layout资源Id当做ViewType提供出去
        // Items that return the same layout id share a view type, so their holders are recycled
        // for each other.
        return getItemLayout(position,data.get(position));
    }
    @LayoutRes
    public abstract int getItemLayout(int position,Data data);
    @Override                                                                           //数据与View的绑定
    public void onBindViewHolder(@NonNull ViewHolder<Data> holder, int position) {
        // Calls bindView directly, so holder.data is set only when something calls bindData.
        holder.bindView(data.get(position));                               //View绑定数据
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return data==null?0:data.size();
    }

    static public abstract class ViewHolder<Data>extends RecyclerView.ViewHolder{
        public Data data;
        public ViewHolderBinder<Data> listener;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        /**
         * Does nothing for a holder whose listener was never set, which happens when the holder
         * was not created by onCreateViewHolder.
         */
        public void requestUpdate(Data data){         //进行绑定将其数据变为Holder的数据,在上一步骤
            if(this.listener!=null){                      //判断监听是否为空
                this.listener.bind(data,this);  //返回data和ViewHolder
            }
        }
        public void bindData(Data data){                        //为ViewHolder绑定data的操作入口
            this.data=data;
            this.bindView(this.data);
        }
        public abstract void bindView(Data data);      //ViewHolder具体绑定，在每个ViewHolder中重写
    }
    public interface OnItemClickListener<Data>{
        void onItemLongClick(ViewHolder holder,Data data);    //长按事件
        void onItemClick(ViewHolder holder,Data data);            //点击事件所需类型
    }
    /**
     * No-op implementations of both callbacks, so a caller overrides only the one it needs.
     */
    public static abstract class ClickListenerAdapter<Data>implements OnItemClickListener<Data>{
        @Override
        public void onItemLongClick(ViewHolder holder,Data data) {}
        @Override
        public void onItemClick(ViewHolder holder,Data data) {}
    }
    /**
     * Returns the live backing list. Changes made through it send no notification.
     */
    public List<Data> getData(){
        return data;
    }
    public void setListener(OnItemClickListener<Data> listener){
        this.listener=listener;
    }
    public void add(Data d){
        data.add(d);
        // The new item sits at the last index: a list of 3 becomes 4, and position 3 is reported
        // as inserted.
        notifyItemInserted(data.size()-1);
    }
    public void addAll(Data...ds){
        if(ds!=null&&ds.length>0){
            // The insert position is the size before adding. With 5 items, adding 2 reports the
            // range starting at 5 with count 2, which covers positions 5 and 6. A null or empty
            // argument sends no notification.
            int index=data.size();
            Collections.addAll(data,ds);
            notifyItemRangeInserted(index,ds.length);
        }
    }
    public void addAll(Collection<Data>ds){
        if(ds!=null&&ds.size()>0){
            // Same range arithmetic as the varargs overload, using the collection's size as the
            // count.
            int index=data.size();
            data.addAll(ds);
            notifyItemRangeInserted(index,ds.size());
        }
    }
    public void clear(){
        data.clear();
        notifyDataSetChanged();
    }
    public RecyclerAdapter(OnItemClickListener<Data>listener,List<Data>data){
        // The given list becomes the backing list itself, so add, clear and replaceData also
        // change the caller's list.
        this.data=data;
        this.listener=listener;
    }
}
