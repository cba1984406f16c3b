/*
 * Binds each ModelObject of the caller's list to a row inflated from system_cleaner_item, showing
 * its image resource and its text. The click listener is optional and can be set or replaced at
 * any time, because a tap reads the field when the tap happens; a listener set after the rows were
 * bound still gets their taps.
 */
package com.teltetro.cleanboost.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.model.ModelObject;

import java.util.ArrayList;

/**
 * Rows of an icon and a text. A tap reports the row's position to the click listener.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.DataObjectHolder> {

    /**
     * Holds the caller's own list rather than a copy, so the caller's later edits show only after
     * a notify call on this adapter.
     */
    private final ArrayList<ModelObject> mDataset;
    private MyClickListener myClickListener;

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    public MyRecyclerViewAdapter(ArrayList<ModelObject> myDataset) {
        mDataset = myDataset;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.system_cleaner_item, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {
        holder.icon.setImageResource(mDataset.get(position).getmImageviewid());
        holder.label.setText(mDataset.get(position).getmText1());
        holder.itemView.setOnClickListener(v -> {
            if (myClickListener != null) {
                // The position is read at tap time instead of using the bound position, so a row
                // that moved since binding reports where it is now. It is RecyclerView.NO_POSITION
                // (-1) while a layout is pending.
                myClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    static class DataObjectHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView label;

        DataObjectHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.option_icon);
            label = itemView.findViewById(R.id.option_text);
        }
    }
}
