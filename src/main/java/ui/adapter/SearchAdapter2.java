/*
 * Shows SearchBean titles in a list, reusing each row's TextView through a SearchViewHolder kept
 * on the tag. It alternates the title styling in runs of four rows, choosing a background and a
 * text colour from the position on every bind.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.a9hifi.R;
import com.example.a9hifi.model.SearchBean;

import java.util.List;

public class SearchAdapter2 extends BaseAdapter {
    public List<SearchBean> items;

    public SearchAdapter2(List<SearchBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null; the list is shared with the caller, not copied.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        SearchViewHolder viewHolder;
        // 检查convertView是否为空，如果为空则创建新的ViewHolder并初始化视图组件；如果不为空，则复用已有的ViewHolder。
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_item, parent, false);
            viewHolder = new SearchViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }

        // 设置TextView的文本内容为对应项目的标题。
        viewHolder.title.setText(items.get(position).stitle);
        // Rows 0-3 give block 1, rows 4-7 give 2, so every second block of four gets the
        // highlighted style.
        int block = position / 4 + 1;
        // The other blocks get the layout's plain style back, as a recycled view may be highlighted.
        if(block % 2 == 0){
            viewHolder.title.setBackgroundResource(R.drawable.search_color);
            // Resources.getColor(int) takes no theme, so the colour comes from the resources
            // alone.
            viewHolder.title.setTextColor(parent.getContext().getResources().getColor(R.color.search));
        } else {
            // Resource id 0 clears the background.
            viewHolder.title.setBackgroundResource(0);
            viewHolder.title.setTextColor(parent.getContext().getResources().getColor(R.color.searchText));
        }

        // 返回convertView，它现在包含了更新后的数据。
        return convertView;

    }

    public static class SearchViewHolder {
        public TextView title;

        public SearchViewHolder(View view) {
            title = view.findViewById(R.id.search_title);
        }
    }

}
