/*
 * Screen that lists received t_msg messages as text rows. initUIResource sets the layout, attaches
 * an empty adapter and sends the open broadcast once. onResume registers the new-message receiver
 * and reloads. onPause unregisters it, so broadcasts refresh the list only while it is visible,
 * and the reload in onResume picks up anything stored while paused. Each load rebuilds the whole
 * list from the database.
 */
package com.evdazo.f3.android.module.pushcentre;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.ec602760.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收件箱：t_msg 里收到的消息，最新的在前；显示出内容的消息记为已读。打开时请求一次最新消息，收到新消息时刷新。
 */
public class InboxIconUI extends UI {

    private ArrayAdapter<String> adapter;

    /**
     * Kept as a field so the same instance is registered in onResume and unregistered in onPause.
     */
    private final BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMessages();
        }
    };

    @Override
    public void initUIResource() {
        setContentView(R.layout.module_pushcentre_inbox);
        tbSetBarTitleText(getString(R.string.pushcentre_inbox));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.lv_inbox);
        list.setEmptyView(findViewById(R.id.tv_inbox_empty));
        list.setAdapter(adapter);
        Intent open = new Intent(Constants.BROADCAST_OPEN_PUSHB);
        open.setPackage(getPackageName());
        sendBroadcast(open);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(newMessageReceiver, new IntentFilter(Constants.BROADCAST_PUSHB_RECEIVED_NEW_MESSAGE));
        loadMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(newMessageReceiver);
    }

    private void loadMessages() {
        List<String> rows = new ArrayList<String>();
        DataBaseHelper helper = new DataBaseHelper(this);
        // Only rows with is_received 1 are shown. The newest receive_time comes first, and ties go
        // to the higher _id.
        Cursor cursor = helper.selectByConditionsAndOrder("t_msg", "is_received = ?", new String[]{"1"}, "receive_time DESC, _id DESC");
        ContentValues read = new ContentValues();
        read.put("status", Constants.MSG_STATUS_READED);
        while (cursor.moveToNext()) {
            TTMessage msg = new TTMessage(cursor);
            int status = msg.getStatus();
            // Each row shows the sender, two spaces, the formatted receive time, a line break,
            // then one of three things: the content for done or read messages, the receiving text
            // while downloading, or the failed text for any other status.
            rows.add(msg.getFromUser() + "  " + DateFormat.format("MM-dd kk:mm", msg.getReceiveTime()) + "\n"
                    + (status == Constants.MSG_STATUS_DOWNLOAD_DONE || status == Constants.MSG_STATUS_READED ? msg.getContent()
                    : getString(status == Constants.MSG_STATUS_DOWNLOADING ? R.string.pushcentre_receiving : R.string.pushcentre_receive_failed)));
            // A message whose content is shown for the first time is marked read in the database.
            // This row was built from the status before the update, and later loads see the read
            // status, which still shows the content.
            if (status == Constants.MSG_STATUS_DOWNLOAD_DONE) {
                helper.getWritableDatabase().update("t_msg", read, "_id = ?", new String[]{String.valueOf(msg.getId())});
            }
        }
        cursor.close();
        helper.close();
        // The old rows are replaced only after the cursor and helper are closed, so the adapter
        // never holds cursor data.
        adapter.clear();
        adapter.addAll(rows);
    }
}
