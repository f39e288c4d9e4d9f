/*
 * Base type for RecyclerView adapters that also act as SectionIndexer and take replacement data
 * through updateData.
 */
package cn.solmenix.im.ui.adapter;

import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ListWithSideBarBaseAdapter<V, T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements SectionIndexer {
	public abstract void updateData(List<V> users);
}
