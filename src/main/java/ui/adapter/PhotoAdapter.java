/*
 * Backs an adapter view with a list of EasyPhotos Photo entries. Each cell is inflated once from
 * layout_photo_item, keeps its ImageView in a PhotoViewHolder stored on the view's tag, and is
 * filled by Glide with a loading placeholder.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.a9hifi.R;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and as Glide's context, so image requests follow this context's
     * lifecycle.
     */
    public Context context;
    public ArrayList<Photo> photos;

    public int columnCount = 0;

    public PhotoAdapter(Context c, ArrayList<Photo> photos, int columnCount) {
        context = c;
        this.photos = photos;
        this.columnCount = columnCount;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            // A null root with attachToRoot false leaves out the layout root's XML layout params,
            // so the AdapterView supplies its own.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_photo_item, null, false);
            holder = new PhotoViewHolder(convertView);
            convertView.setTag(holder);  // 通过tag来存储和复用holder
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        // photo.uri (SelectdPhotoAdapter loads the same field) is the source handed to
        // the image loader; the loading drawable shows until it is ready.
        Photo photo = photos.get(position);
        // 使用Glide加载图片
        Glide.with(context).load(photo.uri)
                .placeholder(R.drawable.loading)
                .into(holder.image);

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    public static class PhotoViewHolder {
        public ImageView image;

        public PhotoViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.iv_photo2);
        }
    }

}
