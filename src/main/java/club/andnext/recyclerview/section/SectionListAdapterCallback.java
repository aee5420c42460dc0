/*
 * Forwards each row change SectionList reports to the matching RecyclerView.Adapter range
 * notification, so the header and item positions it computed become adapter positions unchanged.
 */
package club.andnext.recyclerview.section;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link SectionList.Callback}을 {@link RecyclerView.Adapter} 등록하기 위한 어댑터
 */
public class SectionListAdapterCallback extends SectionList.Callback {

	public final RecyclerView.Adapter adapter;

	public SectionListAdapterCallback(RecyclerView.Adapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onInserted(int position, int count) {
		adapter.notifyItemRangeInserted(position, count);
	}

	@Override
	public void onRemoved(int position, int count) {
		adapter.notifyItemRangeRemoved(position, count);
	}

	@Override
	public void onMoved(int fromPosition, int toPosition) {
		adapter.notifyItemMoved(fromPosition, toPosition);
	}

	@Override
	public void onChanged(int position, int count, Object payload) {
		// The payload passes through as given and may be null from changeItems.
		adapter.notifyItemRangeChanged(position, count, payload);
	}

}
