/*
 * Shows a fixed list of 25 preset reminder names with icons in a RecyclerView and returns the one
 * the user taps. onCreate fills sReminderList and hands that same list to SelectReminderAdapter,
 * so an adapter position indexes straight into sReminderList. The activity itself is the adapter's
 * click listener. setReminderToEditTex looks up the tapped entry, puts its icon resource and text
 * into the result, and finishes, which hands control back to the caller that started this activity
 * for a result.
 */
package com.evnonex.allreminderalarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evnonex.allreminderalarm.R;
import com.evnonex.allreminderalarm.adapter.SelectReminderAdapter;
import com.evnonex.allreminderalarm.pojo.SelecteReminderName;

import java.util.ArrayList;
import java.util.List;

public class SelectReminderActivity extends AppCompatActivity implements SelectReminderAdapter.OnReminderNameClickedListener {
    SelectReminderAdapter selectReminderAdapter;
    RecyclerView select_reminder_recyclerview;
    /**
     * The insertion order in onCreate is the display order and the position mapping used by
     * setReminderToEditTex.
     */
    List<SelecteReminderName> sReminderList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_reminder);
        // Must run before the RecyclerView is configured below, because it is the only place
        // select_reminder_recyclerview is assigned.
        initView();
        this.sReminderList.add(new SelecteReminderName(R.drawable.shopping, "Shopping"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.birthday, "Birthday"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.buy, "Buy"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.study, "Study Topics"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.wedding, "Go for wedding"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.payments, "Other payments"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.email, "Email"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.travel, "Travel"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.take, "Take"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.clean, "Clean"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.send, "Send"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.ask, "Ask"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.anniversary, "Anniversary"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.call, "Call"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.drink_water, "Drink water"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.make, "Make"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.check, "Check"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.credit, "Credit card payment"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.excercize, "Exercise"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.get, "Get"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.greetings, "Greetings"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.medicines, "Medicines"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.meet, "Meet/Schedule"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.pick, "Pick"));
        this.sReminderList.add(new SelecteReminderName(R.drawable.todo, "To-do"));
        this.select_reminder_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        this.selectReminderAdapter = new SelectReminderAdapter(this.sReminderList, this);
        this.select_reminder_recyclerview.setAdapter(this.selectReminderAdapter);
    }

    private void initView() {
        this.select_reminder_recyclerview = (RecyclerView) findViewById(R.id.select_reminder_recyclerview);
    }

    @Override
    public void setReminderToEditTex(int position) {
        SelecteReminderName selectedReminderItem = this.sReminderList.get(position);
        Intent data = getIntent();
        data.putExtra("REMINDER_ICON", selectedReminderItem.getIcon());
        data.putExtra("REMINDER_NAME", selectedReminderItem.getText());
        // RESULT_OK followed by finish delivers the result to the caller's onActivityResult.
        setResult(RESULT_OK, data);
        finish();
    }
}
