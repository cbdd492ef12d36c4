/*
 * Binds a list of LaunchDataModel entries to rows inflated from R.layout.row. Each row shows the
 * app name as text and an icon that Picasso loads from the entry's URL. The adapter keeps the
 * caller's list by reference, so the list's size at any moment is the row count.
 */
package com.evnonex.allreminderalarm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.allreminderalarm.R;
import com.evnonex.allreminderalarm.crosspromo.LaunchDataModel;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private ArrayList<LaunchDataModel> arrayList;
    private Context context;

    public MyAdapter(Context context, ArrayList<LaunchDataModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        LaunchDataModel launchDataModel = this.arrayList.get(i);
        // Each icon is scaled to 400 × 400. NO_CACHE and NO_STORE keep Picasso from reading or
        // writing its memory cache, so every bind loads the image again.
        Picasso.with(this.context).load(launchDataModel.getIcon_url()).resize(400, 400).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(viewHolder.icon);
        viewHolder.name.setText(launchDataModel.getApp_name());
    }

    @Override
    public int getItemCount() {
        return this.arrayList.size();
    }

    /**
     * Caches the row's text and image views so each bind does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;

        ViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.tv1);
            this.icon = (ImageView) view.findViewById(R.id.absW);
        }
    }
}
