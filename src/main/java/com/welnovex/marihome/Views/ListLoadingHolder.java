/*
 * Wraps the given item view for a RecyclerView without binding any data to it.
 */
package com.welnovex.marihome.Views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListLoadingHolder extends RecyclerView.ViewHolder {

    public ListLoadingHolder(View itemView) {
        super(itemView);
    }
}
