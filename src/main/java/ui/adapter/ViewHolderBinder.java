/*
 * Binds one data item of type D into a matching RecyclerAdapter.ViewHolder.
 */
package ui.adapter;

import com.example.a9hifi.adapter.RecyclerAdapter;

public interface ViewHolderBinder<D> {
    void bind(D data, RecyclerAdapter.ViewHolder<D> holder);
}
