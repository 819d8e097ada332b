/*
 * Generic list adapter over an in-memory list. getView either inflates a row or reuses the given
 * item view, attaches a ViewHolderUtil through the view tag, then passes the holder, position and
 * item to the subclass's fillData. Every mutating method changes mDatas and then calls
 * notifyDataSetChanged, so the list redraws.
 */
package com.xj.commercial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表adapter：子类只需在fillData里填充一行
 */
public abstract class XjBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private int mItemLayoutId;
    /**
     * When set, getView uses this one view for every new row instead of inflating mItemLayoutId.
     */
    private View mItemView;
    private List<T> mDatas = new ArrayList<>();

    public XjBaseAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    /**
     * 每一行都用同一个给定的View
     */
    public XjBaseAdapter(Context context, View itemView) {
        mContext = context;
        mItemView = itemView;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when addNewDatas inserts at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderUtil holder;
        // A recycled view already carries its holder in its tag, so the views cached in earlier
        // rows are reused.
        if (convertView == null) {
            convertView = mItemView != null ? mItemView
                    : LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            holder = new ViewHolderUtil(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderUtil) convertView.getTag();
        }
        fillData(holder, position, getItem(position));
        return convertView;
    }

    /**
     * 填充一行的数据
     */
    protected abstract void fillData(ViewHolderUtil holder, int position, T item);

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 直接使用调用者的列表（不复制），调用者之后改动列表再notify即可；null视为空列表
     */
    public void setDatas(List<T> datas) {
        // The caller's list becomes the backing list, so later add and clear calls here also
        // change the caller's list.
        mDatas = datas != null ? datas : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * 加到列表末尾（加载更多）
     */
    public void addMoreDatas(List<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 加到列表开头（下拉刷新）
     */
    public void addNewDatas(List<T> datas) {
        // Inserting at index 0 keeps the order of the new items: [c,d] added to [a,b] gives
        // [c,d,a,b].
        mDatas.addAll(0, datas);
        notifyDataSetChanged();
    }

    public void addLastItem(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
