/*
 * Reacts to the app's own push-centre broadcasts. Send-done and send-fail results are shown as
 * toasts, and a received-message broadcast hands its serialized TTMessage to GetMsgTask. A
 * new-message broadcast counts received rows in t_msg whose status is one of three download states
 * and posts one summary notification. onReceive stores the context and a PushbPreferences in
 * fields first, because showNotification reads both.
 */
package com.evdazo.f3.android.module.pushcentre.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import com.evdazo.f3.android.corea.manager.App;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.PushbPreferences;
import com.evdazo.f3.android.module.pushcentre.GetMsgTask;
import com.evdazo.f3.android.module.pushcentre.InboxIconUI;
import com.evdazo.f3.android.module.pushcentre.TTMessage;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.ec602760.android.R;

/**
 * 接收推送消息相关的广播
 * 
 */
public class TTBroadcastReceiver extends BroadcastReceiver {


    private Context context;
    App mApp = null;
    private PushbPreferences appPreferenceManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        LogManager.d("action:" + action);

		
		 LogManager.logPushForGeiTui("receiver download message command");
		 appPreferenceManager = new PushbPreferences(context);
		 mApp = (App) context.getApplicationContext();

	 
		// Actions are compared by calling equalsIgnoreCase on the constant, so a null action
		// matches no branch and the broadcast is ignored.
		if ("com.evdazo.tt.ec602760.android.braodcast_action_send_msg_done".equalsIgnoreCase(action) ) {
			try {
			    Toast.makeText(context,
			            "发送成功",
			            Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) {
                LogManager.logEx(e);
            }
		
		}
		else if ("com.evdazo.tt.ec602760.android.braodcast_action_send_msg_fail".equalsIgnoreCase(action) ) {
			try {
			    // The errercode extra is cast to String. Missing extras or a non-String value
			    // throws, which is only logged, so no toast appears.
			    Toast.makeText(context,
			            (String) intent.getExtras().get("errercode"),
			            Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) {
                LogManager.logEx(e);
            }
		} 
		else if ("com.evdazo.tt.ec602760.android.braodcast_pushb_action_receive_msg".equalsIgnoreCase(action) ) {
			// 交给GetMsgTask处理收到的消息
			Bundle b = intent.getExtras();
			// Without extras the broadcast is ignored; a bundle without the TTMessage key passes
			// null to GetMsgTask.
			if(b!=null){
				TTMessage	msg = (TTMessage) b.getSerializable("TTMessage");
				GetMsgTask msgTask = new GetMsgTask(context);
				msgTask.execute(msg);
			}
			
		}else if ("com.evdazo.tt.ec602760.android.braodcast_pushb_action_received_new_message".equalsIgnoreCase(action) ) {
				// 查询已接收的新消息
				DataBaseHelper dataBaseHelper = null;
				Cursor cs = null;
				try {
	                dataBaseHelper = new DataBaseHelper(context);
	                // Matches received rows (is_received = 1) whose status is download done, done
	                // with error, or download failed; the values are bound to the placeholders in
	                // that order.
	                String where = "is_received= ? and (status = ?  or status = ?  or status= ? )";
	                String[] values = { String.valueOf(1),
	                        String.valueOf(Constants.MSG_STATUS_DOWNLOAD_DONE), String.valueOf(Constants.MSG_STATUS_DOWNLOAD_DONE_ERROR),
	                        String.valueOf(Constants.MSG_STATUS_DOWNLOAD_FAIL) };
	                cs = dataBaseHelper.selectByConditions("t_msg", where, values);
	                int count = cs.getCount();
	                // For example, 3 matching rows post the text 您有3条新消息. Zero matches posts
	                // nothing and leaves any earlier notification in place.
	                if (count > 0) {
	                    showNotification(R.drawable.icon, "您有" + count + "条新消息");
	                }
				} catch (Exception e) {
	                LogManager.logEx(e);
				 }
				 finally{
					 // Cleanup errors are logged and not rethrown.
					 try {
	                    cs.close();
	                    dataBaseHelper.close();
                    } catch (Exception e) {
	                   LogManager.logEx(e);
                    }
				 }
		}

    }

    /**
     * Unlike the Baidu receiver's version, sound and vibration come from notification defaults
     * chosen from the two settings. Both on gives DEFAULT_SOUND | DEFAULT_VIBRATE, one on gives
     * only that default, and both off leaves defaults at 0.
     */
    private void showNotification(int iconId, String string) {
        NotificationManager notiManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notifyIntent = new Intent(context, InboxIconUI.class);
        Bundle bundle = new Bundle();
        bundle.putString("showtab", "inbox");
        notifyIntent.putExtras(bundle);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent appIntent = PendingIntent.getActivity(context, 0,
                notifyIntent, 0);

        Notification myNoti = new Notification();
        myNoti.icon = iconId;

        myNoti.tickerText = string; // 顶部状态栏中的文字

        boolean vibrateVariable = appPreferenceManager.getSettingVibrateAlert();

        if (appPreferenceManager.getSettingSoundAlert() &&  vibrateVariable) {
            myNoti.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        } else if (appPreferenceManager.getSettingSoundAlert()) {
            myNoti.defaults = Notification.DEFAULT_SOUND;
        } else if (vibrateVariable) {
            myNoti.defaults = Notification.DEFAULT_VIBRATE;
        }

        // FLAG_ONLY_ALERT_ONCE, together with the fixed id 0 below, stops later updates to the
        // shown notification from sounding or vibrating again.
        myNoti.flags =  Notification.FLAG_ONLY_ALERT_ONCE;
        
        myNoti.setLatestEventInfo(context, "新消息", string, appIntent);

        notiManager.notify(0, myNoti);// 在状态栏内弹出这个通知

    }
    
}
