/*
 * Row showing a user's avatar and name, with optional VIP level and shop badges. The constructor
 * inflates the layout and applies XML attributes for the name style, avatar size, badge
 * orientation and margin. Later calls fill in the content, either remotely through setUserInfo or
 * locally through setHeadAndName. Taps on the avatar or the name are forwarded to the
 * ClickListener if one is set.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.example.a9hifi.R;

import app.util.DisplayUtils2;
import com.bumptech.glide.Glide;

/***
 * 用户头像 + 用户名称
 * */
public class UserImageText extends LinearLayout implements View.OnClickListener {
    private ImageView headImage;
    private TextView nameView;

    private ImageView vipLevelImage;
    private ImageView shopImage;
    private LinearLayout vipLayout;

    private LinearLayout vipPicLayout;

    /**
     * Null until setmImgTextClick is called; taps are ignored while it is null.
     */
    private ClickListener clickListener;

    public UserImageText(Context context) {
        this(context, null);
    }

    /**
     * head is an image source for Glide, which shows the placeholder until the image loads.
     */
    public void setUserInfo(String head,String name,String level,boolean is_shop) {
        Glide.with(getContext())
                .load(head)
                .placeholder(R.drawable.user_img_head2)
                .into(this.headImage);
        this.nameView.setText(name);

        // level must be "vip" followed by digits. For example, "vip3" becomes 3 and is set as the
        // image level, choosing the badge drawn for that level. An empty or null level hides the
        // badge.
        if (!TextUtils.isEmpty(level)) {
            vipLevelImage.setImageLevel(Integer.parseInt(level.replace("vip", "")));
            vipLevelImage.setVisibility(View.VISIBLE);
        } else {
            vipLevelImage.setVisibility(View.GONE);
        }
        if (is_shop) {
            shopImage.setVisibility(View.VISIBLE);
        } else {
            shopImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the name and avatar views use this as their click listener, set at the end of the
        // constructor.
        switch (v.getId()) {
            case R.id.uname:
                if (clickListener != null) {
                    clickListener.onNameClick();
                }
                break;
            case R.id.user_img_head:
                if (clickListener != null) {
                    clickListener.onHeadClick();
                }
                break;
            default:
                break;
        }
    }

    public void setUserHead(Bitmap bitmap) {
        this.headImage.setImageBitmap(bitmap);
    }

    /**
     * Used for a local drawable. Both badges are hidden because no level or shop flag is given.
     */
    public void setHeadAndName(@DrawableRes int id, String name) {
        this.headImage.setImageResource(id);
        this.nameView.setText(name);
        this.vipLevelImage.setVisibility(View.GONE);
        this.shopImage.setVisibility(View.GONE);
    }

    public void setUserName(String name) {
        this.nameView.setText(name);
    }

    public void setmImgTextClick(ClickListener mImgTextClick) {
        this.clickListener = mImgTextClick;
    }

    public interface ClickListener {
        void onHeadClick();

        void onNameClick();
    }

    public UserImageText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserImageText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_user_img, this, true);
        headImage = findViewById(R.id.user_img_head);
        nameView = findViewById(R.id.uname);
        vipLevelImage = findViewById(R.id.vip_img);
        shopImage = findViewById(R.id.shop_img);
        vipLayout = findViewById(R.id.vip_layout);
        vipPicLayout = findViewById(R.id.vip_pic_lay);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserImageText);
        // Attributes are read as plain ints by styleable index, with defaults in parentheses: 5 is
        // the name text size (12), 4 the colour (black), 3 bold, and 1 and 0 the avatar width and
        // height (60 each).
        int nameSize = ta.getInt(5, 12);
        nameView.setTextSize(nameSize);

        int nameColor = ta.getColor(4, Color.BLACK);
        nameView.setTextColor(nameColor);

        boolean nameBold = ta.getBoolean(3, false);
        if (nameBold) {
            nameView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        //头像宽高
        int imgWidth = ta.getInt(1, 60);
        int imgHeight = ta.getInt(0, 60);
        //orientation
        int orien = ta.getInt(6, 0);
        //margin
        int margin = ta.getInt(8, 0);

        boolean gone = ta.getBoolean(2, false);

        // When index 6 equals 1, the badge area is stacked vertically. Its left margin is 10 dp
        // when the index 8 margin is 0, and 5 dp otherwise.
        if (orien == 1) {
            vipLayout.setOrientation(LinearLayout.VERTICAL);
            LayoutParams vlp = (LayoutParams) vipLayout.getLayoutParams();
            vlp.setMargins(DisplayUtils2.dp2px(margin == 0 ? 10 : 5), 0, 0, 0);
            nameView.setGravity(Gravity.TOP);
        }

        // A nonzero margin from index 8 becomes the top margin of the badge image row; for
        // example, 4 gives dp2px(4).
        if (margin != 0) {
            LayoutParams vlp = (LayoutParams) vipPicLayout.getLayoutParams();
            vlp.topMargin = DisplayUtils2.dp2px(margin);
        }

        // Width and height go through DisplayUtils2.dp2px and are written into the avatar's
        // existing layout params; by default both come from 60.
        int w = DisplayUtils2.dp2px(imgWidth);
        int h = DisplayUtils2.dp2px(imgHeight);

        ViewGroup.LayoutParams lp = headImage.getLayoutParams();
        lp.width = w;
        lp.height = h;

        // Called after the last attribute read; ta must not be used after this.
        ta.recycle();

        // The root lays out its children in a row, centred vertically.
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        nameView.setOnClickListener(this);
        headImage.setOnClickListener(this);

    }
}
