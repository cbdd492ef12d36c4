/*
 * Binds a list of promoted apps to grid cells, each showing the app name and its icon loaded from
 * a URL by Picasso. The list is held as passed in, so the item count is data.size() at call time.
 */
package com.evnonex.allreminderalarm.crosspromo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.allreminderalarm.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.FirstScreenCrossPromoHolder> {
    Context context;
    ArrayList<LaunchDataModel> data;

    public FirstScreenCrossPromoAdapter(Context context, ArrayList<LaunchDataModel> data) {
        this.context = context;
        this.data = data;
    }
    @NonNull
    @Override
    public FirstScreenCrossPromoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_firstscreen_crosspromo, parent, false);

        return new FirstScreenCrossPromoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FirstScreenCrossPromoHolder holder, int position) {
        holder.tvCrossPromoFirst.setText(data.get(position).getApp_name());

        // Icons are resized to 280x280 pixels and bypass Picasso's memory cache in both reading
        // and writing, so each bind loads the image again.
        Picasso.with(context)
                .load(data.get(position).getIcon_url())
                .resize(280, 280)

                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(holder.imageCrossPromoFirst);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the icon and name views found once per inflated row, so binding does not search the
     * layout again.
     */
    class FirstScreenCrossPromoHolder extends RecyclerView.ViewHolder {
        ImageView imageCrossPromoFirst;
        TextView tvCrossPromoFirst;


        FirstScreenCrossPromoHolder(View itemView) {
            super(itemView);
            imageCrossPromoFirst = (ImageView) itemView.findViewById(R.id.imageCrossPromoFirst);
            tvCrossPromoFirst = (TextView) itemView.findViewById(R.id.tvCrossPromoFirst);

        }
    }
}
