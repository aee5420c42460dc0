/*
 * Shows shop type entries as swipeable rows with a title and edit, remove and drag controls, and
 * routes every action back to the owning fragment. Each row ties a swipe item to the shared swipe
 * helper, with a left drawer that holds a delete button. The remove button opens that drawer,
 * while the delete button, the edit button and the drag handle call the fragment's delete dialog,
 * rename dialog and drag start. Handlers identify the row by the position stored in bindTitle.
 * setActionsVisible toggles the controls and attaches a layout transition on first use.
 */
package com.example.a9hifi.adapter;

import android.animation.LayoutTransition;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import club.andnext.recyclerview.swipe.SwipeActionHelper;
import club.andnext.recyclerview.swipe.SwipeViewHolder;

import com.example.a9hifi.R;
import com.example.a9hifi.fragment.ShopTypeFragment;
import com.example.a9hifi.model.TypeBean;

import swipe.action.BaseDrawer;
import swipe.action.SwipeItem;
import app.drawer.slide.WideLeftDrawer;

import java.util.List;

public class shopTypeAdapter extends RecyclerView.Adapter<shopTypeAdapter.shopTypeViewHolder> {
    /**
     * Held by reference and returned as it is by getTypes, so changes made through either are what
     * getItemCount and onBindViewHolder see.
     */
    public List<TypeBean> types;
    public SwipeActionHelper swipeHelper;
    public ShopTypeFragment fragment;
    public shopTypeAdapter(List<TypeBean> list, SwipeActionHelper swipeHelper, ShopTypeFragment fragment) {
        super();
        types = list;
        this.swipeHelper = swipeHelper;
        this.fragment = fragment;
    }
    /**
     * Base for swipe holders that can be locked. It also listens to layout transitions but does
     * nothing in either callback.
     */
    public abstract static class BaseViewHolder<T> extends SwipeViewHolder<T> implements android.animation.LayoutTransition.TransitionListener{
        /**
         * Stays null until setLocked first runs, so null means the lock was never set, which is
         * not the same as unlocked.
         */
        public Boolean lockedState = null;

        @Keep
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        @CallSuper
        public void bind(T data, int position) {
            super.bind(data, position);
        }

        @CallSuper
        public void setLocked(boolean locked) {
            // A locked row stops taking clicks on its item view. Child buttons keep their own
            // listeners and are not touched here.
            itemView.setClickable(!locked);
            this.lockedState = locked;
        }

        @Override
        public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

        }

        @Override
        @CallSuper
        public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public List<TypeBean> getTypes() {
        return types;
    }
    /**
     * Extends the raw base type, so bind data is untyped, and the title arrives through bindTitle
     * instead.
     */
    public class shopTypeViewHolder extends BaseViewHolder{
        /**
         * Each holder has one transition, attached to the swipe view only when setActionsVisible
         * first runs.
         */
        public LayoutTransition layoutTransition = new LayoutTransition();
        public TextView titleView;
        /**
         * Set by bindTitle, and every handler below passes it to the fragment.
         */
        public int position;
        public View editButton;
        public View removeButton;
        public View dragButton;
        public shopTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            removeButton = itemView.findViewById(R.id.btn_remove);
            removeButton.setOnClickListener(this::onRemoveClick);
            dragButton = itemView.findViewById(R.id.btn_drag);
            dragButton.setOnTouchListener(this::onDragTouch);

            editButton = itemView.findViewById(R.id.btn_edit);
            editButton.setOnClickListener(this::onEditClick);

            // Ties this row's swipe container to the shared helper passed into the adapter.
            SwipeItem swipeItem = new SwipeItem(swipeHelper, itemView,itemView.findViewById(R.id.swipe_view));

            View view = itemView.findViewById(R.id.btn_delete);
            view.setOnClickListener(this::onDeleteClick);
            // The delete button is the drawer's only panel, and onRemoveClick opens this drawer
            // from the left.
            WideLeftDrawer content = new WideLeftDrawer();
            content.addPanel(view);
            swipeItem.addAction(content);
            setSwipeItem(swipeItem);
        }

        public void onDeleteClick(View view) {
            fragment.showDeleteDialog(position);
        }

        public void onEditClick(View view) {
            fragment.showRenameDialog(position);
        }

        public void onRemoveClick(View view) {
            // Swipe the item open to show the delete button
            getSwipeItem().activate(BaseDrawer.DIRECTION_LEFT, true);
        }
        public void bindTitle(int position, String title) {
            this.position = position;
            titleView.setText(title);
        }

        public void setActionsVisible(boolean visible) {
            ViewGroup swipeLayout = itemView.findViewById(R.id.swipe_view);
            // The transition is attached only when the layout has none, so one already set is kept
            // and repeated calls do not set it again.
            if (swipeLayout.getLayoutTransition() == null) {
                swipeLayout.setLayoutTransition(layoutTransition);
            }

            // GONE takes the controls out of layout, so the row reflows, and the attached
            // transition animates that change.
            removeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            dragButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            editButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public boolean onDragTouch(View view, MotionEvent event) {
            fragment.startDragging(this);
            // Returning false leaves the touch unconsumed, so other touch handling still runs. The
            // fragment is called on every touch event reaching this view, not only on press.
            return false;
        }

        @Override
        public int getLayoutId() {
            // Views are inflated in onCreateViewHolder and looked up in the constructor, so these
            // base hooks return 0 and do nothing.
            return 0;
        }

        @Override
        public void initView(@NonNull View itemView) {

        }
    }
    @NonNull
    @Override
    public shopTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_type_item2, parent, false);
        return new shopTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull shopTypeViewHolder holder, int position) {
        // Only the position and the title reach the holder, and the base bind is not called.
        holder.bindTitle(position, types.get(position).title);

    }
}
