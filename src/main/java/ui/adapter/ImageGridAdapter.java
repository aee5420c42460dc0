/*
 * Shows the first three image paths in a GridView as square, center-cropped cells sized to the
 * grid's column width, with Glide doing the loading. Each cell's ShapeableImageView is kept in a
 * GridViewHolder on the view's tag. Its corners are set by position: cut on the left for cell 0,
 * square for cell 1, cut on the right for cell 2.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.example.a9hifi.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    public int columnWidth;
    public List<String> paths;

    public ImageGridAdapter(List<String> list) {
        this.paths = list;
    }

    @Override
    public int getCount() {
        // Fixed at three whatever paths holds, so paths needs at least three entries or paths.get
        // in getView and getItem throws.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching it, so the layout root's params apply.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jl_image, parent, false);
            holder = new GridViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // Read once and then cached; while the grid still reports 0 before it is measured, the
        // next call tries again. parent must be a GridView for this cast.
        if (columnWidth == 0) {
            columnWidth = ((GridView) parent).getColumnWidth();
        }

        // override asks Glide for a columnWidth square, e.g. 300 by 300 for a 300-pixel column,
        // which centerCrop fills without distortion.
        Glide.with(parent.getContext())
                .load(paths.get(position))
                .override(columnWidth, columnWidth)
                .centerCrop()
                .into(holder.image);

        // Each of positions 0 to 2 gets its own shape, so a recycled view never keeps corners from
        // another cell.
        if (position == 0) {
            // Cuts of 5 pixels on both left corners; the right corners keep the builder's default
            // and stay square.
            ShapeAppearanceModel shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setTopLeftCorner(CornerFamily.CUT, 5)
                    .setBottomLeftCorner(CornerFamily.CUT, 5)
                    .build();

            holder.image.setShapeAppearanceModel(shapeAppearanceModel);

        } else if (position == 1) {
            ShapeAppearanceModel shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setAllCornerSizes(0)
                    .build();
            holder.image.setShapeAppearanceModel(shapeAppearanceModel);

        } else if (position == 2) {
            ShapeAppearanceModel shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setTopRightCorner(CornerFamily.CUT, 5)
                    .setBottomRightCorner(CornerFamily.CUT, 5)
                    .build();
            holder.image.setShapeAppearanceModel(shapeAppearanceModel);
        }


        return convertView;
    }

    public class GridViewHolder {
        public ShapeableImageView image;

        public GridViewHolder(View view) {
            image = view.findViewById(R.id.jl_img);
        }
    }

}
