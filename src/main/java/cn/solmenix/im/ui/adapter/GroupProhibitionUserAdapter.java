/*
 * Shows group members in a list, with a letter header on the first row of each spelling initial,
 * and tracks a selection of members. In multi-select mode a click toggles a member and shows
 * checkboxes; otherwise a click replaces the selection with that one member. The selection
 * persists across updateList calls, which rebinds it to the new list's instances by user id and
 * drops members that are gone. Each change is reported through OnGroupManagerListener.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import cn.solmenix.im.model.GroupMember;
import cn.solmenix.im.ui.adapter.item.GroupManagerItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class GroupProhibitionUserAdapter extends BaseAdapter implements SectionIndexer {
	private OnGroupManagerListener listener;
	private List<GroupMember> datas;
	/**
	 * User ids that are drawn checked and disabled in multi-select mode; this adapter never adds
	 * them to selected.
	 */
	private HashSet<String> notSelected;
	/**
	 * Lookups use contains/remove on GroupMember, so entries must be the same instances as, or
	 * equal to, those in datas.
	 */
	private final List<GroupMember> selected = new ArrayList<>();
	private boolean isUseCheck = false;

	public GroupProhibitionUserAdapter() {
	}
	/**
	 * 设置最大选择数，大于1时开启多选
	 *
	 */
	public void setMaxSelectSize(int max) {
		// Only ever switches multi-select on; a max of 1 or less leaves the current mode
		// unchanged.
		if (!isUseCheck && max > 1) {
			isUseCheck = true;
		}
	}
	/**
	 * 设置是否开启多选功能
	 *
	 */
	public void setUseCheck(boolean useCheck) {
		this.isUseCheck = useCheck;
	}
	/**
	 * 更新数据，已选中的成员替换为新数据中的对应成员，找不到的移除
	 *
	 */
	public void updateList ( List<GroupMember> datas) {
		this.datas = datas;
		int len = selected.size();
		boolean isChanged = false;
		if (datas != null && len > 0) {
			// Walks backwards so remove(i) never shifts an unvisited index; a replacement goes to
			// the end, beyond i, so it is not revisited. Example: [A,B] becomes [A,B'] and then
			// [B',A'].
			for (int i = len - 1; i >= 0; i --) {
				boolean isFined = false;
				GroupMember selectUsers = selected.get(i);
				String userId = selectUsers.getUserId();
				Iterator<GroupMember> iterator = datas.iterator();
				while (iterator.hasNext()) {
					GroupMember location = iterator.next();
					// A null user id in the new data never matches.
					if (location.getUserId() != null && location.getUserId().equals(userId)) {
						selected.remove(i);
						selected.add(location);
						isFined = true;
						break;
					}
				}
				// Only removals set isChanged, so a pure instance swap does not notify the
				// listener.
				if (!isFined) {
					selected.remove(i);
					isChanged = true;
				}
			}
		}
		if (isChanged && listener != null) {
			listener.onSelected(selected.size(), selected);
		}
		this.notifyDataSetChanged();
	}
	/*
	 * 不可取消对勾的用户
     */
	public void setNotSelected ( HashSet<String> notSelected){
		this.notSelected = notSelected;
		this.notifyDataSetChanged();
	}

	public void setOnGroupManagerListener ( OnGroupManagerListener listener){
		this.listener = listener;
	}

	@Override
	public int getCount () {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem ( int position){
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId ( int position){
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new GroupManagerItem(parent.getContext());
		}
		final GroupMember data = datas.get(position);
		//获取section
		int section = getSectionForPosition(position);
		//获取当前section的第一次出现索引
		boolean showLetter = (position == getPositionForSection(section));
		final GroupManagerItem itemView = (GroupManagerItem) convertView;
		itemView.setData(data, showLetter);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Multi-select toggles this member and reports the new count after every click.
				if (isUseCheck) {
					if (selected.contains(data)) {
						selected.remove(data);
						itemView.setChecked(false);
						if (listener != null) {
							listener.onSelected(selected.size(), selected);
						}
					} else {
						selected.add(data);
						itemView.setChecked(true);
						if (listener != null) {
							listener.onSelected(selected.size(), selected);
						}
					}
				} else {
					// Single-select records the member only when a listener is set; the checkbox
					// is hidden, so no check state is updated.
					if (listener != null) {
						selected.clear();
						selected.add(data);
						listener.onSelected(selected.size(), selected);
					}
				}
			}
		});

		if (isUseCheck) {
			itemView.setCheckVisibility(View.VISIBLE);
			// A notSelected id overrides the selection state and is always drawn checked.
			if (notSelected != null && notSelected.contains(data.getUserId())) {
				itemView.setEnabled(false);
				itemView.setChecked(true);
			} else {
				itemView.setEnabled(true);
				itemView.setChecked(selected.contains(data));
			}
		} else {
			itemView.setCheckVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getSectionForPosition ( int position){
		// The section is the upper-cased first character's code, e.g. 'Z' gives 90. An empty spelling throws.
		return Character.toUpperCase(datas.get(position).getNameSpelling().charAt(0));
	}

	@Override
	public int getPositionForSection ( int section){
		// Linear scan that compares the upper-cased first char with the section code, e.g. 90
		// matches a spelling starting with "z"; returns -1 if none does.
		for (int i = 0; i< getCount(); i++) {
			String spell = datas.get(i).getNameSpelling();
			char firstChar = spell.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections(){
		return new Object[0];
	}

	/**
	 * Returns the adapter's own list, which later clicks and updates keep changing.
	 */
	public List<GroupMember> getSelectedMember() {
		return selected;
	}

	public interface OnGroupManagerListener {
		/**
		 * number always equals selectedMember.size().
		 */
		void onSelected(int number, List<GroupMember> selectedMember);
	}
}
