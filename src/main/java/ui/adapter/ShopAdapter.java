/*
 * Lists ShopBean names and numbers, except that the final position always shows the lay_more_shop
 * layout instead of a shop. Regular rows reuse a ShopViewHolder kept on the view's tag. The last
 * row is inflated fresh on each call and carries no tag, which is how the other rows tell it apart
 * when it is recycled.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.a9hifi.R;
import com.example.a9hifi.model.ShopBean;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

    public List<ShopBean> shops;

    public ShopAdapter(List<ShopBean> list) {
        this.shops = list;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The last index gets the footer, inflated anew each time while convertView is ignored;
        // for an empty list the index is -1 and getCount is 0, so this branch never runs.
        if (position == (shops.size() - 1)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_more_shop, parent, false);
        } else {
            ShopViewHolder viewHolder = null;
            // A recycled footer has no tag, so it is replaced by a new shop row rather than cast
            // to a holder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_shop, parent, false);
                viewHolder = new ShopViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ShopViewHolder) convertView.getTag();
            }

            if (viewHolder != null) {
                viewHolder.name.setText(shops.get(position).stitle);
                viewHolder.shopNum.setText(shops.get(position).snum);
            }
        }

        return convertView;
    }

    public class ShopViewHolder {

        public TextView name;
        public TextView shopNum;

        public ShopViewHolder(View view) {
            name = view.findViewById(R.id.shop_name);
            shopNum = view.findViewById(R.id.shop_num);
        }

    }

}
