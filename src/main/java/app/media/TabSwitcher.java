/*
 * Shows one fragment at a time in a container, switching among tabs registered by id. selectTab
 * looks up the tab, and switchTo detaches the previous tab's fragment and either creates the new
 * tab's fragment on first use from its class name or reattaches the one made before, so each tab
 * keeps a single fragment instance. The listener is called right after commit, which schedules the
 * transaction rather than running it at once.
 */
package app.media;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class TabSwitcher<T> {

    public final SparseArray<Tab<T>> tabs = new SparseArray<>();

    public final Context context;

    public final int containerId;

    public final FragmentManager fragmentManager;

    public final OnTabChangedListener<T> listener;

    public Tab<T> selectedTab;

    public TabSwitcher(Context context, int containerId, FragmentManager fragmentManager,
                       OnTabChangedListener<T> listener) {
        this.context = context;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }


    private void notifyListener(Tab<T> newTab, Tab<T> oldTab) {
        if (listener != null) {
            listener.onTabChanged(newTab, oldTab);
        }
    }

    public TabSwitcher<T> addTab(int id, Tab<T> tab) {

        // A repeated id replaces the earlier tab.
        tabs.put(id, tab);
        return this;

    }

    public Tab<T> getSelectedTab() {
        return selectedTab;
    }

    public boolean selectTab(int id) {
        Tab<T> tab = tabs.get(id);
        if (tab == null) {
            return false;
        }
        switchTo(tab);
        return true;
    }


    private void switchTo(Tab<T> tab) {

        if (selectedTab != null) {
            if (selectedTab == tab) {
                // onTabReselected is empty, so no transaction is made and the listener is not
                // called.
                onTabReselected(tab);
                return;
            }
        }

        Tab<T> oldTab = selectedTab;
        selectedTab = tab;
        swapFragments(selectedTab, oldTab);
    }

    private void onTabReselected(Tab<T> tab) {

    }

    private void swapFragments(Tab<T> newTab, Tab<T> oldTab) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (oldTab != null && oldTab.fragment != null) {
            transaction.detach(oldTab.fragment);
        }

        if (newTab != null) {

            if (newTab.fragment == null) {
                // The class name doubles as the fragment tag, so two tabs with the same class get
                // the same tag.
                Fragment fragment = Fragment.instantiate(context, newTab.tabClass.getName(), null);

                newTab.fragment = fragment;

                transaction.add(containerId, fragment, newTab.tabClass.getName());

            } else {
                transaction.attach(newTab.fragment);
            }
        }

        transaction.commit();

        notifyListener(newTab, oldTab);
    }

    public static class Tab<T> {

        public Fragment fragment;
        public Class<?> tabClass;
        public T tag;

        public Tab(Class<?> tabClass, T tag) {
            this.tabClass = tabClass;
            this.tag = tag;
        }
    }

    public interface OnTabChangedListener<T> {
        void onTabChanged(Tab<T> newTab, Tab<T> oldTab);
    }

}
