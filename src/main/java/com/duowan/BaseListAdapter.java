/*
 * Shows a list of T rows followed by one footer row that always sits at index data.size().
 * getItemCount and getItemViewType both count that extra row, and onBindViewHolder tells the two
 * kinds apart by holder class. Row holders are built by reflection from holderClass, and
 * subclasses fill them in bindData. setData, appendData and insertData change the rows.
 * setFooterState only changes the footer's spinner and text, then rebinds that one row.
 */
package com.duowan;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.dwcoc.R;

import java.util.ArrayList;

/**
 * List adapter that builds each row's holder from the holder class's (View) constructor; one
 * footer row follows the data and shows the paging state.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the footer; data rows use 0.
     */
    private static final int TYPE_FOOTER = 1;

    private final int itemLayoutId;
    private final Class<VH> holderClass;
    private final ArrayList<T> data = new ArrayList<T>();
    /**
     * Footer state, read when the footer is bound. It starts as not loading with null text.
     */
    private boolean footerLoading;
    private String footerText;

    public BaseListAdapter(int itemLayoutId, Class<VH> holderClass) {
        this.itemLayoutId = itemLayoutId;
        this.holderClass = holderClass;
    }

    /**
     * position is also the index into the data list, because the footer comes after every data
     * row.
     */
    public abstract void bindData(VH vh, T data, int position);

    /**
     * Replaces the data; null clears it.
     */
    public void setData(ArrayList<T> dataList) {
        data.clear();
        if (dataList != null) {
            data.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Adding at the end pushes the footer down by the number of new rows.
     */
    public void appendData(ArrayList<T> dataList) {
        insertData(data.size(), dataList);
    }

    /**
     * position must be within 0..getDataCount(). Unlike setData, a null list is not accepted here,
     * because addAll and size() are called on it.
     */
    public void insertData(int position, ArrayList<T> dataList) {
        data.addAll(position, dataList);
        notifyItemRangeInserted(position, dataList.size());
    }

    public int getDataCount() {
        return data.size();
    }

    public void setFooterState(boolean loading, String text) {
        footerLoading = loading;
        footerText = text;
        // The footer's position is the current data size, so only that row rebinds; with 20 rows
        // it is position 20.
        notifyItemChanged(data.size());
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still has a count of 1 and shows the
        // footer alone.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_view_footer, parent, false));
        }
        try {
            // The holder class needs a public constructor taking a View. A nested holder must
            // therefore be static, since an inner class's constructor also takes the outer
            // instance.
            return holderClass.getConstructor(View.class).newInstance(inflater.inflate(itemLayoutId, parent, false));
        } catch (Exception e) {
            throw new IllegalStateException(holderClass + " needs a public (View) constructor", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.loadingView.setVisibility(footerLoading ? View.VISIBLE : View.GONE);
            footer.textView.setText(footerText);
        } else {
            // This cast holds because every non-footer holder was created from holderClass.
            bindData((VH) holder, data.get(position), position);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        final View loadingView;
        final TextView textView;

        FooterViewHolder(View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.pb_loading);
            textView = (TextView) itemView.findViewById(R.id.tv_footer);
        }
    }
}
