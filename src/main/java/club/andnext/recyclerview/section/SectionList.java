/*
 * Flattens an ordered set of sections into one list of rows: each section gives a header row
 * holding its key, followed by its items only while it is expanded. size, get and positionOf walk
 * the sections in order to map between row positions and sections. The insert, remove, change,
 * move and expand calls turn a position inside a section into a row position before reporting it
 * to the Callback. The items live in each section's ClazzConfig and are not changed here.
 */
package club.andnext.recyclerview.section;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListUpdateCallback;

import recycler.support.clazz.config.ClazzConfig;

import java.util.ArrayList;

/**
 * 현재 섹션 상태를 고려하여 position 및 카운트를 계산하는 클래스
 */

public class SectionList implements ClazzConfig {

	public ArrayList<Section> sections;
	public Callback callback;

	public SectionList(Callback callback) {
		sections = new ArrayList<>();
		this.callback = callback;
	}

	public Section addSection(Object key, boolean expanded, ClazzConfig clazzConfig) {
		Section section = new Section(key, expanded, clazzConfig);
		addSection(section);
		return section;
	}

	public void addSection(Section section) {
		int position = size();
		sections.add(section);
		int itemCount = 1;
		if (section.isExpanded()) {
			itemCount += section.getItemCount();
		}
		callback.onInserted(position, itemCount);
	}

	// 섹션 헤더 다음에 섹션의 아이템들이 추가되었음을 알림
	public void notifySectionInserted(Section section) {
		int position = positionOf(section) + 1;
		int itemCount = section.getItemCount();
		callback.onInserted(position, itemCount);
	}

	// 섹션 헤더 다음의 아이템들이 제거되었음을 알림
	public void notifySectionRemoved(Section section) {
		int position = positionOf(section) + 1;
		int itemCount = section.getItemCount();
		callback.onRemoved(position, itemCount);
	}

	public Section findSection(Object key) {
		if (key == null) {
			return null;
		}

		for (Section section : sections) {
			// Keys match by identity, not equals, so an equal but distinct key object is not
			// found. With duplicate keys the first section wins.
			if (section.getKey() == key) {
				return section;
			}
		}

		return null;
	}

	/**
	 * Sums one header, plus the item count for each expanded section, over every section before
	 * the target. If the section is absent the result equals size().
	 */
	public int positionOf(Section section) {
		int position = 0;
		for (Section search : sections) {
			if (search == section) {
				break;
			}
			position++;
			if (search.isExpanded()) {
				position += search.getItemCount();
			}
		}
		return position;
	}

	public boolean setExpanded(Object key, boolean expanded) {
		Section section = findSection(key);
		if (section == null) {
			return false;
		}
		if (!(section.isExpanded() ^ expanded)) {
			return false;
		}
		// positionOf counts only earlier sections, so reporting before the flag flips gives the
		// same header position.
		if (expanded) {
			notifySectionInserted(section);
		} else {
			notifySectionRemoved(section);
		}
		section.setExpanded(expanded);
		return true;
	}

	public boolean isExpanded(Object key) {
		Section section = findSection(key);
		if (section == null) {
			return false;
		}
		return section.isExpanded();
	}

	public void insertItem(Object key, int position) {
		insertItems(key, position, 1);
	}

	/**
	 * Rows of a collapsed or unknown section aren't shown, so nothing is reported. position is
	 * relative to the section's first item.
	 */
	public void insertItems(Object key, int position, int count) {
		Section section = findSection(key);
		if (section == null) {
			return;
		}
		if (!section.isExpanded()) {
			return;
		}
		int sectionPosition = positionOf(section);
		callback.onInserted(position + sectionPosition + 1, count);
	}

	public void removeItem(Object key, int position) {
		removeItems(key, position, 1);
	}

	public void removeItems(Object key, int position, int count) {
		Section section = findSection(key);
		if (section == null) {
			return;
		}
		if (!section.isExpanded()) {
			return;
		}

		int sectionPosition = positionOf(section);
		callback.onRemoved(position + sectionPosition + 1, count);
	}

	public void changeItems(Object key, int position, int count, @Nullable Object payload) {
		Section section = findSection(key);
		if (section == null) {
			return;
		}
		if (!section.isExpanded()) {
			return;
		}

		int sectionPosition = positionOf(section);
		callback.onChanged(position + sectionPosition + 1, count, payload);
	}

	public void moveItems(Object key, int fromPosition, int toPosition) {
		Section section = findSection(key);
		if (section == null) {
			return;
		}
		if (!section.isExpanded()) {
			return;
		}

		int sectionPosition = positionOf(section);
		// As in the insert, remove and change methods, +1 skips the section header.
		callback.onMoved(fromPosition + sectionPosition + 1, toPosition + sectionPosition + 1);
	}

	/**
	 * Example: A expanded with 3 items, B collapsed with 5, and C expanded with 2 give 4 + 1 + 3 =
	 * 8 rows.
	 */
	@Override
	public int size() {
		int size = 0;
		for (Section section : sections) {
			size++;
			if (section.isExpanded()) {
				size += section.getItemCount();
			}
		}
		return size;
	}

	/**
	 * Returns the key for a header row and the section's item otherwise, or null past the end.
	 * With the sections above, position 6 drops to 2 after A's header and items, to 1 after B's
	 * header, and to 0 after C's header, giving C's item 0.
	 */
	@Override
	public Object get(int position) {
		for (Section section : sections) {
			if (position == 0) {
				return section.getKey();
			}
			position--;

			if (section.isExpanded() && position < section.getItemCount()) {
				return section.getItem(position);
			}

			if (section.isExpanded()) {
				position -= section.getItemCount();
			}
		}
		return null;
	}

	/**
	 * One group: its key is shown as the header row and items supplies the rows below it.
	 */
	public static class Section {
		public Object key;
		public ClazzConfig items;
		public boolean expanded;

		public Section(Object key, boolean expanded, ClazzConfig items) {

			this.expanded = expanded;
			this.key = key;
			this.items = items;
		}

		public Object getKey() {
			return key;
		}

		public boolean isExpanded() {
			return expanded;
		}

		public void setExpanded(boolean expanded) {
			if (!(this.expanded ^ expanded)) {
				return;
			}
			this.expanded = expanded;
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public int getItemCount() {
			return items.size();
		}

	}

	/**
	 * Receives the flattened row positions; SectionListAdapterCallback is the adapter-backed form.
	 */
	public static abstract class Callback implements ListUpdateCallback {
	}
}
