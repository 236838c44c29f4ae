package com.telnotec.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one item layout. The owner given to the constructor (an Activity, a View or a
 * Fragment) supplies mContext, and becomes the item and child click listener when it implements
 * ViewOnItemClick or ViewOnItemChildClick.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    protected ArrayList<Object> baseDatas = new ArrayList<>();
    private ViewOnItemClick mItemClick;
    private ViewOnItemChildClick mChildClick;
    private int[] mChildIds;

    public RecyclerAdapter(Object any) {
        if (any instanceof Context) {
            mContext = (Context) any;
        } else if (any instanceof View) {
            mContext = ((View) any).getContext();
        } else if (any instanceof Fragment) {
            mContext = ((Fragment) any).getActivity();
        }
        if (any instanceof ViewOnItemClick) mItemClick = (ViewOnItemClick) any;
        if (any instanceof ViewOnItemChildClick) mChildClick = (ViewOnItemChildClick) any;
    }

    public abstract int getLayoutResId();

    public abstract void convert(RecyclerViewHolder holder, int position, Context context);

    public Object getEntity(int position) {
        return baseDatas.get(position);
    }

    public int getListSize() {
        return baseDatas.size();
    }

    /** Replaces the data with the list's items and redraws. */
    public void update(List<?> list) {
        if (list != baseDatas) {
            baseDatas.clear();
            baseDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClick(ViewOnItemClick listener) {
        mItemClick = listener;
    }

    /** Child views (by id) whose clicks go to the owner. */
    public void setOnChildClick(int... ids) {
        mChildIds = ids;
    }

    public void setOnChildClick(ViewOnItemChildClick listener, int... ids) {
        mChildClick = listener;
        mChildIds = ids;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        return new RecyclerViewHolder(view, context(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, position, context(holder.itemView));
        holder.setClicks(mItemClick, mChildClick, mChildIds);
    }

    @Override
    public int getItemCount() {
        return baseDatas.size();
    }

    private Context context(View view) {
        return mContext != null ? mContext : view.getContext();
    }
}
