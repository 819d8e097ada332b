/*
 * Caches the views found inside one list row, so each id is searched through the row's view tree
 * only once. XjBaseAdapter creates one per new row view and keeps it in that view's tag.
 */
package com.xj.commercial.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 列表行的ViewHolder，缓存行内查找过的控件
 */
public class ViewHolderUtil {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolderUtil(View convertView) {
        mConvertView = convertView;
    }

    /**
     * 按id取行内控件，找过一次后从缓存取
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        // The cast is unchecked: the id must name a TextView, or this call fails with a
        // ClassCastException.
        TextView textView = getView(id);
        textView.setText(text);
    }
}
