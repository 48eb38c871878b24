package com.symevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over the data list; subclasses set context and data and build the rows.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected ArrayList<T> data;
    protected LayoutInflater mInflater;

    /**
     * Replaces the rows with a copy of list and redraws. The extra arguments are for subclasses.
     */
    public void refersh(List<T> list, Object... objects) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
