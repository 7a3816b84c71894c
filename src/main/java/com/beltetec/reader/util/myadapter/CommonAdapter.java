/*
 * Backs a ListView with a list and a single item layout. getView asks ViewHolder for a new or
 * recycled row, then hands it with the item to the subclass's convert.
 */
package com.beltetec.reader.util.myadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用 ListView 适配器，子类只需在 convert 中绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        // The list is kept by reference, so changes to the caller's list show after
        // notifyDataSetChanged.
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are not reached for it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 把 item 的数据绑定到 holder 的各个 View 上
     */
    public abstract void convert(ViewHolder holder, T item);
}
