/*
 * Tests push handling by sending broadcasts to the app's own package, then checking the t_msg
 * table, posted notifications, stored preferences and the server's pushBindings. A push payload is
 * Base64 of JSON with fromuser and a message id, and the app fetches the message with that id from
 * the server. rows counts t_msg rows that match a where clause, and notifications counts what
 * NotificationManager holds, so tests can poll either with Robo.waitFor.
 */
package com.evdazo.f3.android.module;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.evdazo.f3.android.Robo;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.module.pushcentre.InboxIconUI;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec602760.android.R;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Robo.server();
    }

    private void broadcast(String action, String extra, Object value) {
        // setPackage keeps the broadcast to the app's own receivers; the extra is always put as a
        // String, so value must be one.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        if (extra != null) {
            intent.putExtra(extra, (String) value);
        }
        app.sendBroadcast(intent);
    }

    private int rows(String where) {
        DataBaseHelper helper = new DataBaseHelper(app);
        // A null where clause selects every row, which is how illegalPayloadIsOnlyLogged checks
        // that the table is empty.
        Cursor cursor = helper.selectByConditions("t_msg", where, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private int notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    @Test
    public void customMessageIsStoredFetchedAndNotified() {
        String payload = Base64.getEncoder().encodeToString("{\"fromuser\":\"客服中心\",\"message\":\"101\"}".getBytes(StandardCharsets.UTF_8));
        broadcast("com.baidu.android.pushservice.action.MESSAGE", "message_string", payload);
        Robo.waitFor("notification", () -> notifications() == 1);
        // Message 101 is fetched from the server and stored with status 80 and its content, and
        // one notification is posted.
        assertEquals(1, rows("msg_id = '101' and status = 80 and content = '欢迎使用F3企业客户端'"));
    }

    @Test
    public void illegalPayloadIsOnlyLogged() {
        broadcast("com.baidu.android.pushservice.action.MESSAGE", "message_string",
                Base64.getEncoder().encodeToString("not json".getBytes(StandardCharsets.UTF_8)));
        // There is nothing to wait for when nothing should happen, so settle runs the looper for a
        // second before checking that no row was written.
        Robo.settle();
        assertEquals(0, rows(null));
    }

    @Test
    public void unknownMessageIsMarkedFailed() {
        String payload = Base64.getEncoder().encodeToString("{\"fromuser\":\"x\",\"message\":\"999\"}".getBytes(StandardCharsets.UTF_8));
        broadcast("com.baidu.android.pushservice.action.MESSAGE", "message_string", payload);
        // The server has no message 999, so the fetch fails and the row is stored with status 60.
        Robo.waitFor("failed fetch", () -> rows("msg_id = '999' and status = 60") == 1);
    }

    @Test
    public void bindResultIsSyncedAndSaved() {
        PushManager.startWork(app, 0, "anykey");
        PreferencesManager prefs = new PreferencesManager(app);
        // The bind result saves a channel id, and the check below finds that channel id among the
        // server's bindings.
        Robo.waitFor("channel saved", () -> !"".equals(prefs.getString("baidu_push_channelid")));
        boolean synced = false;
        for (JsonElement binding : server.data().getAsJsonArray("pushBindings")) {
            synced |= binding.getAsJsonObject().get("channelId").getAsString().equals(prefs.getString("baidu_push_channelid"));
        }
        assertTrue(synced);
    }

    @Test
    public void openClientFetchesPushKeyAndStartsPush() {
        broadcast(Constants.BROADCAST_OPEN_CLIENT, null, null);
        PreferencesManager prefs = new PreferencesManager(app);
        Robo.settle();
        // Without a user id, opening the client fetches no push key; once setUserId is called, the
        // same broadcast fetches a key and starts push.
        assertEquals("", prefs.getString("baidu_push_apikey"));
        prefs.setUserId("13800000001");
        broadcast(Constants.BROADCAST_OPEN_CLIENT, null, null);
        Robo.waitFor("push started", () -> !"".equals(prefs.getString("baidu_push_channelid")));
        assertTrue(prefs.getString("baidu_push_apikey").length() > 0);
    }

    @Test
    public void sendResultsAreToasted() {
        broadcast(Constants.TT_BROADCAST_ACTION_SEND_MSG_DONE, null, null);
        Robo.waitFor("toast", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The failure toast shows the text passed in the "errercode" extra.
        broadcast(Constants.TT_BROADCAST_ACTION_SEND_MSG_FAIL, "errercode", "发送失败");
        Robo.waitFor("toast", () -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void inboxFetchesLatestShowsNewestFirstAndMarksShownRead() {
        ActivityController<InboxIconUI> controller = Robolectric.buildActivity(InboxIconUI.class, new Intent(app, InboxIconUI.class)).setup();
        InboxIconUI inbox = controller.get();
        assertEquals("消息", ((TextView) inbox.findViewById(R.id.tv_top_title)).getText().toString());
        ListView list = (ListView) inbox.findViewById(R.id.lv_inbox);
        // Opening the inbox fetches the latest messages, lists two, and marks both read (status
        // 90); the newest comes first.
        Robo.waitFor("messages read", () -> rows("status = 90") == 2 && list.getAdapter().getCount() == 2);
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).startsWith("商城"));
        assertTrue(String.valueOf(list.getAdapter().getItem(1)).contains("欢迎使用"));

        // While the inbox is paused, an incoming push only notifies, with a ticker that counts one
        // new message.
        controller.pause();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        String payload = Base64.getEncoder().encodeToString("{\"fromuser\":\"x\",\"message\":\"999\"}".getBytes(StandardCharsets.UTF_8));
        broadcast("com.baidu.android.pushservice.action.MESSAGE", "message_string", payload);
        Robo.waitFor("notification", () -> notifications() == 1);
        assertEquals("您有1条新消息", String.valueOf(shadowOf(manager).getNotification(0).tickerText));
        // Resuming reloads the list, and the failed fetch of 999 now comes first, ending with its
        // failure text.
        controller.resume();
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).endsWith("接收失败"));
    }
}
