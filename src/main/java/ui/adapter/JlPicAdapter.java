/*
 * Lists JlPicBean images, loading each bean's img with Glide behind a loading placeholder into an
 * ImageView held by a JlPicViewHolder on the row's tag. When a picture is ready, a RequestListener
 * switches the view to FIT_XY. It then sets the view's height from the picture's aspect ratio at
 * the view's current width, so each row is as tall as its image needs.
 */
package ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.example.a9hifi.R;
import com.example.a9hifi.model.JlPicBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.core.AppContext;

import java.util.ArrayList;
import java.util.List;

public class JlPicAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor's argument, so the adapter reads the caller's
     * list directly.
     */
    public List<JlPicBean> pics = new ArrayList<>();

    public JlPicAdapter(List<JlPicBean> list) {
        this.pics = list;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JlPicViewHolder holder;
        if (convertView == null) {
            // Inflated from the AppContext.get() context with no parent, so the XML root layout params are
            // dropped.
            convertView = LayoutInflater.from(AppContext.get()).inflate(R.layout.layout_jl_image, null);
            holder = new JlPicViewHolder(convertView);
            convertView.setTag(holder);  // 设置holder为convertView的标签
        } else {
            holder = (JlPicViewHolder) convertView.getTag();  // 从convertView获取holder
        }

        // Tied to the application context, so loads follow the app's lifecycle rather than a
        // screen's.
        Glide.with(AppContext.get())
                .load(pics.get(position).img)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResources) {
                        // Returning false lets Glide still hand the failure to the target in its
                        // usual way.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (holder.picView == null) {
                            return false;
                        }

                        // FIT_XY stretches the drawable to exactly the box computed below, which
                        // already keeps its proportions, so nothing is cropped or letterboxed.
                        if (holder.picView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            holder.picView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        ViewGroup.LayoutParams layoutParams = holder.picView.getLayoutParams();
                        // Content width inside the padding: a 400-pixel view with 10 pixels each
                        // side gives 380. Before the view is laid out getWidth is 0, so the height
                        // comes out as just the vertical padding.
                        int vw = holder.picView.getWidth() - holder.picView.getPaddingLeft() - holder.picView.getPaddingRight();
                        float scale = (float) vw / (float) resource.getIntrinsicWidth();
                        // Continuing the example, a 760 by 1000 picture gives scale 0.5 and 500,
                        // plus 10 top and 10 bottom padding, for a height of 520.
                        int vh = Math.round(resource.getIntrinsicHeight() * scale) + holder.picView.getPaddingTop() + holder.picView.getPaddingBottom();

                        layoutParams.height = vh;
                        holder.picView.setLayoutParams(layoutParams);
                        // False lets Glide go on to put the drawable into picView as usual.
                        return false;
                    }
                })
                .placeholder(R.drawable.loading)
                .into(holder.picView);

        return convertView;
    }

    public class JlPicViewHolder {
        public ImageView picView;

        public JlPicViewHolder(View view) {
            picView = view.findViewById(R.id.jl_img);
        }
    }

}
