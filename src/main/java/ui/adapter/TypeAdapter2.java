/*
 * Lists TypeBean titles with per-row edit and delete buttons that appear only in edit mode, and
 * reports taps with the row's position through TypeActionListener. editMode is applied on every
 * bind. showEditButtons and hideEditButtons also flip the buttons on views already on screen, so
 * the change shows without rebinding. Click handlers are attached only when a listener was set
 * before the row was bound.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.a9hifi.R;
import com.example.a9hifi.model.TypeBean;

import java.util.List;

public class TypeAdapter2 extends BaseAdapter {

    public List<TypeBean> types;
    public TypeActionListener listener;
    /**
     * 1 shows the edit and delete buttons and 0 hides them; any other value leaves a recycled
     * row's buttons as they were.
     */
    public int editMode = 0;

    public TypeAdapter2(List<TypeBean> list) {
        this.types = list;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        TypeViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_type_item, parent, false);
            viewHolder = new TypeViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (TypeViewHolder) convertView.getTag();
        }

        if (this.editMode == 1) {
            viewHolder.editButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);

        } else if (this.editMode == 0) {
            viewHolder.editButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
        }

        // Fresh handlers on every bind capture this position, so a recycled row reports its
        // current index, not the one it was first made for.
        if (listener != null) {
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteClick(position);
                }
            });

            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEditClick(position);
                }
            });

            viewHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }

        viewHolder.title.setText(types.get(position).title);
        return convertView;
    }

    /**
     * Sets editMode for rows bound later, then updates the first viewCount children. getChildAt
     * counts from the first visible row, so viewCount must not exceed getChildCount, and each
     * child must carry a TypeViewHolder tag.
     */
    public void showEditButtons(ListView listView, int viewCount) {
        editMode = 1;
        for (int i = 0; i < viewCount; i++) {
            TypeViewHolder holder = (TypeViewHolder) listView.getChildAt(i).getTag();
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of showEditButtons, with the same limits on viewCount and tags.
     */
    public void hideEditButtons(ListView listView, int viewCount) {
        editMode = 0;
        for (int i = 0; i < viewCount; i++) {
            TypeViewHolder holder = (TypeViewHolder) listView.getChildAt(i).getTag();
            holder.deleteButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        }
    }

    public void setListener(TypeActionListener listener) {
        this.listener = listener;
    }

    public class TypeViewHolder {
        public TextView title;
        public Button editButton;
        public Button deleteButton;

        public TypeViewHolder(View view) {
            // The title is found under the platform id text1 inside shop_type_item.
            title = view.findViewById(android.R.id.text1);
            editButton = view.findViewById(R.id.edit_btn);
            deleteButton = view.findViewById(R.id.del_btn);
        }
    }

    /**
     * Positions passed here are the adapter positions captured when the row was last bound.
     */
    public interface TypeActionListener {

        void onEditClick(int pos);

        void onItemClick(int pos);

        void onDeleteClick(int pos);
    }

}
