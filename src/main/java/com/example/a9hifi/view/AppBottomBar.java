/*
 * Builds the bottom navigation bar from the configuration returned by AssetCache.getBottomBar(),
 * instead of from a menu resource. The constructor colours the items, adds one menu item for each
 * enabled tab whose pageUrl resolves to a destination, and then sizes and tints the item views
 * that result. It finally defers selection of the configured start tab. findTabId links each tab
 * to a destination id, and every pass uses it to decide whether a tab exists.
 */
package com.example.a9hifi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.a9hifi.R;
import com.example.a9hifi.model.BottomBar;
import com.example.a9hifi.model.Destination;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import app.util.AssetCache;
import app.util.DisplayUtils2;

public class AppBottomBar extends BottomNavigationView {
    /**
     * Indexed by tab.index, so every enabled tab in the config needs an index from 0 to 4.
     */
    public static int[] tabIcons = {
            R.drawable.tab_icon_a,
            R.drawable.tab_icon_b,
            R.drawable.select_tab_center,
            R.drawable.tab_icon_d,
            R.drawable.tab_icon_e
    };


    public BottomBar config;

    public AppBottomBar(@NonNull Context context) {
        this(context, null);
    }

    public AppBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("RestrictedApi")
    public AppBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config = AssetCache.getBottomBar();
        // A ColorStateList uses the first state set that matches, so the selected state has to
        // come before the empty set, because the empty set matches every view.
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};

        int[] colors = new int[]{Color.parseColor(config.activeColor), Color.parseColor(config.inActiveColor)};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        setItemTextColor(colorStateList);
        setItemIconTintList(colorStateList);

        // always show labels
        setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        // Tabs that are disabled, or whose pageUrl has no destination, get no menu item.
        for (BottomBar.Tab tab : config.tabs) {
            if (!tab.enable) {
                continue;
            }
            int itemId = findTabId(tab.pageUrl);
            if (itemId < 0) {
                continue;
            }
            // tab.index serves both as the item's order in the menu and as its position in
            // tabIcons.
            getMenu()
                    .add(0, itemId, tab.index, tab.title)
                    .setIcon(tabIcons[tab.index]);
        }

        // index counts only the tabs that the first loop added, so the nth counted tab is paired
        // with the nth item view.
        int index = 0;
        for (BottomBar.Tab tab : config.tabs) {
            if (!tab.enable || findTabId(tab.pageUrl) < 0) {
                continue;
            }
            int size = DisplayUtils2.dpToPx(tab.size);
            // Child 0 of the BottomNavigationView is the menu view, and its children are the item
            // views.
            BottomNavigationItemView itemView = (BottomNavigationItemView) ((BottomNavigationMenuView) getChildAt(0)).getChildAt(index);
            itemView.setIconSize(size);
            // A tab with no title is treated as an icon-only tab. It gets a single fixed tint, its
            // tintColor or the fallback colour if that is empty, and shifting is turned off.
            if (TextUtils.isEmpty(tab.title)) {
                itemView.setIconTintList(ColorStateList.valueOf(Color.parseColor(TextUtils.isEmpty(tab.tintColor) ? "#ff678f" : tab.tintColor)));
                itemView.setShifting(false);
            }
            index++;
        }

        int selectedTab = config.selectTab;
        // Position 0 is skipped, and that tab stays on the default selection. selectTab is a
        // position in config.tabs, not a menu item id.
        if (selectedTab != 0) {
            BottomBar.Tab tab = config.tabs.get(selectedTab);
            if (tab.enable) {
                int itemId = findTabId(tab.pageUrl);
                // Posting runs the selection from the view's message queue after the constructor
                // has finished.
                post(() -> setSelectedItemId(itemId));
            }
        }
    }

    /**
     * Returns -1 when no destination is registered under pageUrl. The callers test for a negative
     * value and skip that tab.
     */
    private int findTabId(String pageUrl) {
        Destination destination = AssetCache.getDestinations().get(pageUrl);
        if (destination == null) {
            return -1;
        }
        return destination.id;
    }
}
