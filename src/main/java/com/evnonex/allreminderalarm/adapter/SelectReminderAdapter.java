/*
 * Shows each SelecteReminderName as a row with its icon and text, and reports taps to an
 * OnReminderNameClickedListener. The adapter only passes back a position; the listener must index
 * the same list it gave to this adapter to find the chosen entry. The list is held by reference,
 * so the caller fills it and the adapter reads it at bind and count time.
 */
package com.evnonex.allreminderalarm.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnonex.allreminderalarm.R;
import com.evnonex.allreminderalarm.pojo.SelecteReminderName;

import java.util.List;

public class SelectReminderAdapter extends RecyclerView.Adapter<SelectReminderAdapter.SelectReminderHolder> {
    private OnReminderNameClickedListener mListener;
    private List<SelecteReminderName> reminderNameList;

    public interface OnReminderNameClickedListener {
        /**
         * Receives the adapter position of the tapped row, which the listener maps back to an item
         * in its own list.
         */
        void setReminderToEditTex(int i);
    }

    public SelectReminderAdapter(List<SelecteReminderName> remindernamelist, OnReminderNameClickedListener listener) {
        this.reminderNameList = remindernamelist;
        this.mListener = listener;
    }

    @Override
    @NonNull
    public SelectReminderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectReminderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.set_reminder_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final SelectReminderHolder holder, int position) {
        SelecteReminderName selectReminderName = this.reminderNameList.get(position);
        // The icon field is a drawable resource id, set directly on the ImageView.
        holder.reminder_icon.setImageResource(selectReminderName.getIcon());
        holder.reminder_name.setText(selectReminderName.getText());
        // The whole row layout takes the tap, not only the text or icon.
        holder.reminder_name_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than at bind time, so it
                // follows any later moves.
                SelectReminderAdapter.this.mListener.setReminderToEditTex(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (this.reminderNameList != null) {
            return this.reminderNameList.size();
        }
        return 0;
    }

    public class SelectReminderHolder extends RecyclerView.ViewHolder {
        ImageView reminder_icon;
        TextView reminder_name;
        LinearLayout reminder_name_ll;

        public SelectReminderHolder(View itemView) {
            super(itemView);
            this.reminder_icon = (ImageView) itemView.findViewById(R.id.reminder_icon);
            this.reminder_name = (TextView) itemView.findViewById(R.id.reminder_name);
            this.reminder_name_ll = (LinearLayout) itemView.findViewById(R.id.reminder_name_ll);
        }
    }
}
