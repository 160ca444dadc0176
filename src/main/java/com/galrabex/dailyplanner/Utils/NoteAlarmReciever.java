/*
 * Raises the alert for a note reminder. ALARM_ID_Note selects the note through NoteBL. When the
 * note exists, the receiver wakes the screen, suspends the keyguard for a minute, vibrates and
 * posts a notification that reopens NoteActivity on that note. A stored alarm_note of "true" also
 * launches the ringing AlarmReceiverNote screen. Errors after the lookup are caught and printed.
 */
package com.galrabex.dailyplanner.Utils;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import com.galrabex.dailyplanner.NoteActivity;
import com.galrabex.dailyplanner.R;
import com.galrabex.dailyplanner.alarmfiles.AlarmReceiverNote;
import com.galrabex.dailyplanner.bl.NoteBL;
import com.galrabex.dailyplanner.classfle.AddNoteDao;

public class NoteAlarmReciever extends BroadcastReceiver {
	PowerManager pm;
	PowerManager.WakeLock wl;
	Ringtone ringtone;
	/**
	 * These are the notification heading and text, both "Reminder" until onReceive fills work from
	 * the note's description.
	 */
	String title = "Reminder";
	String work = "Reminder";
	String alarm_id;
	AddNoteDao addNoteDao;
	boolean isDocument, isAudio, isImage;
	String AUTH_TOKEN_TYPE = "oauth2:https://www.googleapis.com/auth/tasks";
	String authToken;
	String Email;
	int Edited_Alarm_ID_Note = 0;

	int ALARM_ID_Note = 0;

	@Override
	public void onReceive(Context context, Intent in) {

		Log.e("onReceive", "onReceive");
		// A missing extra reads as 0, and the int is turned into a string such as "5" for
		// getDataWhereId.
		ALARM_ID_Note = in.getExtras().getInt("ALARM_ID_Note");
		addNoteDao = new NoteBL().getDataWhereId(ALARM_ID_Note + "");

		try {

			// A null or "0" note id means there is no stored note, and nothing is shown.
			if (addNoteDao.id_note != null
					&& !addNoteDao.id_note.equalsIgnoreCase("0")) {

				title = "Reminder";
				work = addNoteDao.desc_note;

				pm = (PowerManager) context
						.getSystemService(Context.POWER_SERVICE);
				wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");

				// Acquiring with a 60000 ms timeout turns the screen on and lets the lock drop by
				// itself after a minute.
				wl.acquire(60000);

				KeyguardManager keyguardManager = (KeyguardManager) context
						.getSystemService(Context.KEYGUARD_SERVICE);
				final KeyguardManager.KeyguardLock keyguardLock = keyguardManager
						.newKeyguardLock("TAG");
				keyguardLock.disableKeyguard();
				// The lock screen comes back when the wake lock's minute is over.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						keyguardLock.reenableKeyguard();
					}
				}, 60000);

				// Vibrate the mobile phone
				Vibrator vibrator = (Vibrator) context
						.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(1000);

				Intent notificationIntent = new Intent(context,
						NoteActivity.class);
				notificationIntent.putExtra("Notification_Note", true);
				notificationIntent.putExtra("Record_ID_Note", ALARM_ID_Note);

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Notification notification = new Notification(R.drawable.app_icon,
						title, System.currentTimeMillis());

				// Each PendingIntent gets the current time as its request code. An equal code with
				// flags 0 would return the earlier intent and open an older note id.
				int requestcount = (int) System.currentTimeMillis();
				PendingIntent intent = PendingIntent.getActivity(context,
						requestcount, notificationIntent, 0);

				notification.setLatestEventInfo(context, title, work, intent);
				// The notification disappears when tapped and uses the system's default sound,
				// lights and vibration.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_LIGHTS;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				// The id comes from the counter that all reminders share and increments on every
				// reminder, so notifications stack instead of overwriting each other.
				notificationManager.notify(TaskAlarmReceiver.notificationId++, notification);
				try {
					System.out.println("hhhhhhhhhhhhh"+addNoteDao.alarm_note);
					// Any case of "true" opens the alarm screen, and the inner try leaves the
					// notification in place if this part fails.
					if (addNoteDao.alarm_note.equalsIgnoreCase("true")) {
						Intent myIntent = new Intent(context,
								AlarmReceiverNote.class);
						myIntent.putExtra("ALARM_ID_Note", ALARM_ID_Note);
						// NEW_TASK is needed because the receiver's context is not an activity.
						myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(myIntent);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
