/*
 * Manages a shop's product categories, starting from a list passed in through the arguments that
 * newInstance builds. The list is shown in a vertical RecyclerView with swipe actions,
 * drag-to-reorder and dividers. Adding, renaming and deleting a category each open a
 * MaterialDialog and send a POST. Rename and delete are handled by the Edit/Delete listener and
 * response classes, which reach back into this fragment through its static getters. Drags swap
 * sort values and record the ids they touched in the static selectedIds; the done button sends
 * those ids to the server. Tapping the trigger image returns the list to the target fragment.
 */
package com.example.a9hifi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import club.andnext.recyclerview.decoration.MarginDividerDecoration;
import club.andnext.recyclerview.itemtouch.SimpleDragCallback;
import club.andnext.recyclerview.swipe.SwipeActionHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.example.a9hifi.R;
import com.example.a9hifi.adapter.shopTypeAdapter;
import com.example.a9hifi.model.TypeBean;
import com.example.a9hifi.model.TypeList;
import com.google.gson.Gson;

import com.afollestad.materialdialogs.MaterialDialog;
import app.media.TypeListListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;

import okhttp3.Call;

public class ShopTypeFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public SwipeActionHelper swipeHelper;
    /**
     * The same ArrayList taken from the arguments is shared with the adapter. Add replies, rename
     * and delete replies, and drags all change it in place, so the adapter always shows this
     * object.
     */
    public ArrayList<TypeBean> typeList;
    /**
     * Add requests are sent only when this is greater than zero.
     */
    public int shopId;
    public shopTypeAdapter adapter;

    public ImageView triggerImage;
    public MarginDividerDecoration dividerDecoration;
    public ItemTouchHelper itemTouchHelper;
    public TypeDragCallback dragCallback;
    /**
     * Only finishWithResult writes this field; setEditMode toggles the row views without touching
     * it.
     */
    public boolean editMode = false;
    /**
     * Written by the input callbacks and by the positive-button handlers, and read by
     * EditTypeResponse after a rename succeeds.
     */
    public String newTypeName;
    public Button doneButton, editButton, addButton;
    /**
     * Static, so the list is shared by every instance and outlives a single fragment. It holds,
     * without duplicates, the ids of categories whose sort changed through dragging, until a sort
     * reply clears it.
     */
    public static List<Integer> selectedIds = new ArrayList<>();
    /**
     * Set only when the host context implements TypeListListener, and set back to null on detach.
     */
    public TypeListListener listener;

    /**
     * These static accessors let the separate dialog listener and response classes read and write
     * this fragment's state.
     */
    public static ArrayList<TypeBean> getTypeList(ShopTypeFragment fragment) {
        return fragment.typeList;
    }

    public static shopTypeAdapter getAdapter(ShopTypeFragment fragment) {
        return fragment.adapter;
    }

    public static int getShopId(ShopTypeFragment fragment) {
        return fragment.shopId;
    }

    public static String getNewTypeName(ShopTypeFragment fragment) {
        return fragment.newTypeName;
    }

    public static String setNewTypeName(ShopTypeFragment fragment, String name) {
        fragment.newTypeName = name;
        return name;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof TypeListListener) {
            listener = (TypeListListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null)
            listener = null;
    }

    @Override
    public void initView(View root) {
        super.initView(root);

        // The arguments must have been set through newInstance. If "data" is missing, typeList is
        // null and none of the list adapter, swipe, drag or divider setup below is done.
        typeList = (ArrayList<TypeBean>) getArguments().getSerializable("data");
        shopId = getArguments().getInt("sid");

        triggerImage = root.findViewById(R.id.trigger_img);
        triggerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通知fragment外部
                finishWithResult(-1);
            }
        });
        recyclerView = root.findViewById(R.id.shop_type);
        if (typeList != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Two decorations are added: this drawable divider and, further down, the margin
            // divider that hides under a row being dragged.
            recyclerView.addItemDecoration(createDividerDecoration(R.drawable.inset_recyclerview_divider));
            swipeHelper = new SwipeActionHelper();
            swipeHelper.setStateListener(new EmptySwipeCallback());
            swipeHelper.attach(recyclerView);

            dragCallback = new TypeDragCallback();
            itemTouchHelper = new ItemTouchHelper(dragCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);

            adapter = new shopTypeAdapter(typeList, swipeHelper, this);
            recyclerView.setAdapter(adapter);

            dividerDecoration = new MarginDividerDecoration(getActivity());
            dividerDecoration.setIncludeLast(false);
            dividerDecoration.setShowLastDivider(false);
            dividerDecoration.setFadeWithAlpha(true);
            dividerDecoration.setItemOffset(getResources().getDimensionPixelSize(R.dimen.entrance_item_padding));
            recyclerView.addItemDecoration(dividerDecoration);

        }
        addButton = root.findViewById(R.id.add_btn);
        editButton = root.findViewById(R.id.edit_btn);
        doneButton = root.findViewById(R.id.done_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopId > 0) {
                    // Input is limited to between 2 and 20 characters.
                    new MaterialDialog.Builder(getContext())
                            .title("新增店铺分类：")
                            .inputRangeRes(2, 20, R.color.searchText)
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .input("请输入类别名称", null, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                    newTypeName = input.toString();
                                }
                            })
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The text is read from the field at click time, so it does
                                    // not depend on onInput having fired.
                                    newTypeName = dialog.getInputEditText().getText().toString();
                                    OkHttpUtils
                                            .post()
                                            .url("https://api.shop-service.example/store_opt.ashx?action=addtype&type=1")
                                            .addParams("name", newTypeName)
                                            .addParams("sid", "" + shopId)
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onResponse(String response, int id) {
                                                    // A successful reply is parsed as a TypeList, and
                                                    // its result.sjtype replaces the contents of
                                                    // typeList in place, so the adapter shows the
                                                    // server's full list. Any other reply shows a
                                                    // centred toast, but only while the fragment is
                                                    // still added, because getContext is needed for the
                                                    // toast.
                                                    if (response.indexOf("成功") != -1) {
                                                        Gson gson = new Gson();
                                                        TypeList list = gson.fromJson(response, TypeList.class);
                                                        typeList.clear();
                                                        typeList.addAll(list.result.sjtype);
                                                        adapter.notifyDataSetChanged();
                                                    } else if (isAdded()) {
                                                        Toast toast = Toast.makeText(getContext(), "操作失败", Toast.LENGTH_LONG);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                    }

                                                }

                                                @Override
                                                public void onError(Call call, Exception e, int id) {

                                                }
                                            });
                                }
                            })
                            .show();
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode swaps the edit button for the done button and shows each
                // visible row's action views.
                editButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                setEditMode(true);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(false);
                // When no drag was recorded, the buttons are swapped back and no request is sent.
                if (selectedIds.size() > 0) {
                    String ids = "";
                    String sort = "";
                    // Builds two matching comma-terminated strings by looking up each selected id
                    // in typeList. For example, selectedIds [7, 3] with sorts 2 and 1 gives ids
                    // "7,3," and sort "2,1,". Ids that are no longer in the list are skipped.
                    for (int id : selectedIds) {
                        for (TypeBean typeBean : typeList) {
                            if (typeBean.id == id) {
                                ids += typeBean.id + ",";
                                sort += typeBean.sort + ",";
                                break;
                            }
                        }
                    }
                    OkHttpUtils
                            .post()
                            .url("https://api.shop-service.example/store_opt.ashx?action=sorttype&type=1")
                            .addParams("ids", ids)
                            .addParams("sort", sort)
                            .addParams("sid", String.valueOf(shopId))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onResponse(String response, int id) {
                                    // The buttons are restored and selectedIds is cleared on any
                                    // reply, whatever its text.
                                    editButton.setVisibility(View.VISIBLE);
                                    doneButton.setVisibility(View.GONE);

                                    selectedIds.clear();
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }
                            });
                } else {
                    editButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The list is cast to Serializable, so it must be serializable at runtime, for example an
     * ArrayList; otherwise the cast throws ClassCastException.
     */
    public static ShopTypeFragment newInstance(List<TypeBean> data, int shopId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) data);
        bundle.putInt("sid", shopId);
        ShopTypeFragment fragment = new ShopTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.shop_type_manage;
    }

    /**
     * 滑动状态监听（空实现）
     */
    public class EmptySwipeCallback implements SwipeActionHelper.SwipeStateListener {

        @Override
        public void onSwipeStateChanged(SwipeActionHelper swipeHelper, boolean active, boolean vertical) {
        }
    }

    /**
     * Only the row views currently attached are updated, and every child is cast to
     * shopTypeViewHolder, so the list must hold only that holder type.
     */
    public void setEditMode(boolean editMode) {
        int c = recyclerView.getChildCount();
        for (int i = 0; i < c; i++) {
            shopTypeAdapter.shopTypeViewHolder holder =
                    (shopTypeAdapter.shopTypeViewHolder) recyclerView.findContainingViewHolder(recyclerView.getChildAt(i));
            holder.setActionsVisible(editMode);
        }
    }

    /**
     * The margin divider skips the dragged holder while the drag starts.
     */
    public void startDragging(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
        dividerDecoration.setIgnoredHolder(holder);
    }

    /**
     * Allows drags up and down only; the swipe directions are zero, so rows cannot be swiped here.
     */
    public static class TypeDragCallback extends SimpleDragCallback {
        public HashMap<Class, BiConsumer<RecyclerView.ViewHolder, RecyclerView.ViewHolder>> viewHandlers;

        public TypeDragCallback() {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            dragElevation = 12.0F;
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            // A row can be dropped only onto a holder of the same class.
            return current.getClass() == target.getClass();
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
        }

        /**
         * Swaps the two beans' sort values and their places in the list, and adds both ids to
         * selectedIds. Both beans are read before the swap. For example, dragging id 7 (sort 1)
         * from row 0 onto id 3 (sort 2) at row 1 leaves id 3 with sort 1 at row 0 and id 7 with
         * sort 2 at row 1, and adds 7 and 3 to selectedIds. Returning true tells ItemTouchHelper
         * the move was accepted.
         */
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            shopTypeAdapter adapter = (shopTypeAdapter) recyclerView.getAdapter();
            int from = viewHolder.getAdapterPosition(); // 拖拽的位置
            int to = target.getAdapterPosition(); // 目标位置

            adapter.notifyItemMoved(from, to);
            TypeBean fromBean = adapter.getTypes().get(from);
            TypeBean toBean = adapter.getTypes().get(to);

            int tmp = fromBean.sort;
            fromBean.sort = toBean.sort;
            toBean.sort = tmp;
            List<TypeBean> list = adapter.getTypes();
            Collections.swap(adapter.getTypes(), from, to);
            if (!selectedIds.contains(fromBean.id)) {
                selectedIds.add(fromBean.id);
            }
            if (!selectedIds.contains(toBean.id)) {
                selectedIds.add(toBean.id);
            }
            return true;
        }

    }

    public static List getSelectedIds() {
        return selectedIds;
    }

    /**
     * The dialog is prefilled with the current title. Its positive button hands the same position
     * to EditTypeListener, which reads the typed text when clicked.
     */
    public void showRenameDialog(int position) {
        new MaterialDialog.Builder(getContext())
                .title("修改店铺分类：")
                .inputRangeRes(2, 20, R.color.searchText)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("请输入类别名称", typeList.get(position).title, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        newTypeName = input.toString();
                    }
                })
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new EditTypeListener(this, position))
                .show();
    }

    /**
     * The confirmation text contains the category's current title. Confirming hands the position
     * to DeleteTypeListener.
     */
    public void showDeleteDialog(int position) {
        new MaterialDialog.Builder(getContext())
                .title("删除分类")
                .content(String.format("确定删除 %s 这个分类吗？", typeList.get(position).title))
                .positiveText("确定")
                .onPositive(new DeleteTypeListener(this, position))
                .negativeText("取消")
                .show();
    }

    public RecyclerView.ItemDecoration createDividerDecoration(@DrawableRes int drawable) {
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(drawable));
        return decoration;
    }

    /**
     * Runs only when a target fragment is set. It sends the code as the "position" extra along
     * with the current list, using request code 100 and RESULT_OK, then calls
     * listener.toggleTypeList, which requires a host that implements TypeListListener.
     */
    private void finishWithResult(int code) {
        int c = recyclerView.getChildCount();

        if (editMode)
            editMode = false;

        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("position", code);
            intent.putExtra("data", typeList);
            getTargetFragment().onActivityResult(100, Activity.RESULT_OK, intent);
            listener.toggleTypeList();
        }
    }
}
