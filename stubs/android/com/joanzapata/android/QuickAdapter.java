// Working replacement of base-adapter-helper's QuickAdapter for this app: only the members the app
// calls.
package com.joanzapata.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items: each row is inflated from one layout and filled by
 * convert(helper, item). Every change to the list notifies the attached views.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutResId;
    private final List<T> data = new ArrayList<T>();

    public QuickAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper =
                BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
        convert(helper, getItem(position));
        return helper.getView();
    }

    /** Fills the row held by helper with item. */
    protected abstract void convert(BaseAdapterHelper helper, T item);

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    /** Inserts item at index, moving the items from there on down by one. */
    public void addToIndex(int index, T item) {
        data.add(index, item);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /** The adapter's own list of items (changes made through it are not announced). */
    public List<T> getData() {
        return data;
    }
}
