/*
 * Binds Reminder objects to card rows showing name, note, time, date and repeat type, and forwards
 * taps to a ReminderadapterInterface listener. The list is held by reference and never changed
 * here, so the listener is responsible for removing items and notifying the adapter after a
 * delete. A tap on the card reports the reminder. A tap on the cancel icon reports the reminder
 * and its current position, and is debounced through one lastClickTime shared by every row.
 */
package com.evnonex.allreminderalarm.adapter;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.allreminderalarm.R;
import com.evnonex.allreminderalarm.pojo.Reminder;

import java.util.List;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ReminderHolder> {
    private ReminderadapterInterface adapterListener;
    /**
     * elapsedRealtime of the last accepted delete tap. It starts at 0, so the first tap passes
     * once the device has been up for a second. Because the field is shared, a delete on one row
     * also blocks deletes on any other row for one second.
     */
    private long lastClickTime;
    private List<Reminder> reminderList;

    public ReminderAdapter(List<Reminder> reminders, ReminderadapterInterface listener) {
        this.lastClickTime = 0L;
        this.reminderList = reminders;
        this.adapterListener = listener;
    }

    @Override
    @NonNull
    public ReminderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReminderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reminders_in_recyclerview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ReminderHolder holder, int position) {
        // The reminder is captured in both listeners below, so a click reports the object that was
        // bound here, even if the list changed afterwards without a rebind.
        final Reminder reminder = this.reminderList.get(holder.getAdapterPosition());
        holder.reminder_name.setText(reminder.getReminder());
        holder.note.setText(reminder.getNote_text());
        holder.show_time.setText(reminder.getTimeSet());
        holder.show_date.setText(reminder.getDateSet());
        holder.show_repeat.setText(reminder.getRepeatType());
        holder.cancel_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - ReminderAdapter.this.lastClickTime >= 1000) {
                    ReminderAdapter.this.lastClickTime = SystemClock.elapsedRealtime();
                    // The position is read at click time, so it reflects moves or removals made
                    // since this row was bound.
                    ReminderAdapter.this.adapterListener.onReminderDeletePressed(holder.getAdapterPosition(), reminder);
                }
            }
        });
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderAdapter.this.adapterListener.OnRecyclerItemPressed(reminder);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        if (this.reminderList != null) {
            return this.reminderList.size();
        }
        return 0;
    }

    public static class ReminderHolder extends RecyclerView.ViewHolder {
        ImageView cancel_list_item;
        CardView cardview;
        TextView note;
        TextView reminder_name;
        TextView show_date;
        TextView show_repeat;
        TextView show_time;

        public ReminderHolder(View itemView) {
            super(itemView);
            this.reminder_name = (TextView) itemView.findViewById(R.id.reminder_name);
            this.note = (TextView) itemView.findViewById(R.id.note);
            this.show_time = (TextView) itemView.findViewById(R.id.show_time);
            this.show_date = (TextView) itemView.findViewById(R.id.show_date);
            this.show_repeat = (TextView) itemView.findViewById(R.id.show_repeat);
            this.cancel_list_item = (ImageView) itemView.findViewById(R.id.cancel_list_item);
            this.cardview = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * OnRecyclerItemPressed fires on a card tap. onReminderDeletePressed receives the adapter
     * position at click time and the bound reminder.
     */
    public interface ReminderadapterInterface {
        void OnRecyclerItemPressed(Reminder reminder);

        void onReminderDeletePressed(int i, Reminder reminder);
    }
}
