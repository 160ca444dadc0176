/*
 * Turns an appointment reminder broadcast into an alert. The ALARM_ID_Appointment extra picks a
 * record through AppointmentBL. When the record's id is neither null nor "0", the receiver wakes
 * the screen, lifts the keyguard for a minute, vibrates and posts a notification that opens
 * AppointmentActivity on that record. When alarm_aptn reads "true", it also starts the ringing
 * AlarmReceiverAppointment screen. Exceptions after the lookup are caught and printed.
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

import com.galrabex.dailyplanner.AppointmentActivity;
import com.galrabex.dailyplanner.R;
import com.galrabex.dailyplanner.alarmfiles.AlarmReceiverAppointment;
import com.galrabex.dailyplanner.bl.AppointmentBL;
import com.galrabex.dailyplanner.classfle.AppointmentDao;

import java.util.ArrayList;

public class AppointmentAlarmReceiver extends BroadcastReceiver {
	PowerManager pm;
	PowerManager.WakeLock wl;
	Ringtone ringtone;
	String title = "Reminder";
	String work = "Reminder";
	String alarm_id,name="";
	AppointmentDao appDao;
	ArrayList<AppointmentDao> arrAppDao;
	boolean isDocument, isAudio, isImage;
	String AUTH_TOKEN_TYPE = "oauth2:https://www.googleapis.com/auth/tasks";
	String authToken;
	String Email;
	int ALARM_ID_Appointment = 0;
	
	
	@Override
	public void onReceive(Context context, Intent in) {
		
		Log.e("onReceive","onReceive");
		// getInt yields 0 when the extra is missing, and the number goes to the lookup as text, so
		// 12 becomes "12".
		ALARM_ID_Appointment = in.getExtras().getInt("ALARM_ID_Appointment");
		arrAppDao=new ArrayList<AppointmentDao>();
		appDao = new AppointmentBL().getDataWhereId(ALARM_ID_Appointment+"");

		try {
			
				// A null id or the text "0" counts as no record, and the broadcast then shows
				// nothing.
				if (appDao.id_aptn != null
					&& !appDao.id_aptn.equalsIgnoreCase("0")) {
				System.out.println("cccccccccc"+appDao.alarm_aptn);
				title = "Reminder";
				// A separate try means that if reading the description fails, the default body
				// stays and the alert still goes out.
				try {
					work = appDao.desc_aptn;
					Log.e("wwwwwwwwwww", work);
				} catch (Exception e) {
					e.printStackTrace();
				}
				pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");

				// The 60000 ms timeout makes the wake lock release itself after one minute.
				wl.acquire(60000);

				KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
				final KeyguardManager.KeyguardLock keyguardLock =  keyguardManager.newKeyguardLock("TAG");
				keyguardLock.disableKeyguard();
				// The lock screen comes back when the wake lock's minute is over.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						keyguardLock.reenableKeyguard();
					}
				}, 60000);

				// Vibrate the mobile phone
				Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(1000);
				
				Intent notificationIntent = new Intent(context,
						AppointmentActivity.class);
				notificationIntent.putExtra("Notification_Apt", true);
				notificationIntent.putExtra("Record_ID_Apt", ALARM_ID_Appointment);

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Notification notification = new Notification(R.drawable.app_icon,
						title, System.currentTimeMillis());

				// Using the current time, truncated to int, as the request code keeps this
				// PendingIntent apart from earlier ones. With flags 0 and an equal code, the
				// system would hand back an earlier intent still carrying its old record id.
				int requestcount = (int) System.currentTimeMillis();
				PendingIntent intent = PendingIntent.getActivity(context,
						requestcount, notificationIntent, 0);

				notification.setLatestEventInfo(context, title, work, intent);
				// Auto-cancel clears the notification once it is tapped, and the defaults add the
				// system sound, lights and vibration.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_LIGHTS;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				// TaskAlarmReceiver's static counter, which all reminders share, gives every
				// notification a new id, so a later reminder does not replace one still shown. The
				// count restarts at 0 when the process restarts.
				notificationManager.notify(TaskAlarmReceiver.notificationId++, notification);
				try {
					
					// Only "true", in any case, opens the alarm screen, and its own try keeps a
					// failure here away from the notification already posted.
					if(appDao.alarm_aptn.equalsIgnoreCase("true")){
						Intent myIntent = new Intent(context, AlarmReceiverAppointment.class);
						myIntent.putExtra("ALARM_ID_Appointment",ALARM_ID_Appointment);
						// A receiver's context is not an activity, so starting one from it needs
						// NEW_TASK.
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
