/*
 * Wraps one inflated row. The holder stores itself in the row's tag, so a recycled row finds its
 * holder again. Child views are looked up by id once per row and kept in a SparseArray, and the
 * setters share getView and return the holder for chaining.
 */
package com.beltetec.reader.util.myadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * 通用 ViewHolder：缓存 item 里的子 View，setXxx 方法可链式调用
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mViews = new SparseArray<View>();
        // With attachToRoot false, the parent only supplies layout parameters; the list adds the
        // row itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is what get reads back when it reuses the row.
        mConvertView.setTag(this);
    }

    /**
     * convertView 为 null（或不是本类创建的）时新建，否则复用
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A row whose tag holds anything else is not reused; a new row is inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过 id 获取子 View，找到后缓存
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id that is not in the row gives null; since that null is stored, the next call
            // searches again.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a view of another class fails with ClassCastException where
        // the caller assigns it.
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, as a CheckBox does, or this cast throws.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
