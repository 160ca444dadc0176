/*
 * Alerts the user to a due task. ALARM_ID_Task selects the task through TaskBL. When the task
 * exists, the receiver wakes the screen, releases the keyguard for a minute, vibrates and posts a
 * notification that opens AllTaskActvity with the task's id and status. It also holds the
 * notification counter that the note and appointment receivers use. When task_alarm reads "true",
 * the ringing AlarmReceiverTask screen starts too, and errors after the lookup are printed.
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

import com.galrabex.dailyplanner.AllTaskActvity;
import com.galrabex.dailyplanner.R;
import com.galrabex.dailyplanner.alarmfiles.AlarmReceiverTask;
import com.galrabex.dailyplanner.bl.TaskBL;
import com.galrabex.dailyplanner.classfle.AddTaskDao;

import java.util.ArrayList;

public class TaskAlarmReceiver extends BroadcastReceiver {
	PowerManager pm;
	PowerManager.WakeLock wl;
	Ringtone ringtone;
	String title = "Reminder";
	String work = "Reminder";
	String alarm_id;
	AddTaskDao addTaskDao;
	ArrayList<AddTaskDao> arrAddTask;
	boolean isDocument, isAudio, isImage;
	String AUTH_TOKEN_TYPE = "oauth2:https://www.googleapis.com/auth/tasks";
	String authToken;
	String Email;
	int ALARM_ID_Task = 0;
	int Id_Task_Alarm=0;
	
	/**
	 * Being static, one count serves every receiver for the life of the process. The
	 * post-increment gives the first reminder id 0 and the next id 1.
	 */
	static int notificationId = 0;

	@Override
	public void onReceive(Context context, Intent in) {
		
		Log.e("onReceive", "onReceive");
		// An absent extra gives 0, and the id is looked up as text, for example 3 as "3".
		ALARM_ID_Task = in.getExtras().getInt("ALARM_ID_Task");
		addTaskDao = new TaskBL().getDataWhereId(ALARM_ID_Task+"");

		try {
			
			// A null id or "0" stands for no task, and the broadcast ends without an alert.
			if (addTaskDao.id_addtask != null
					&& !addTaskDao.id_addtask.equalsIgnoreCase("0")) {
				
				title = "Reminder";
				work = addTaskDao.task_desc;

				pm = (PowerManager) context
						.getSystemService(Context.POWER_SERVICE);
				wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");

				// The timeout lets the screen-on lock lapse by itself after 60000 ms.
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
						AllTaskActvity.class);
				notificationIntent.putExtra("Notification_Task", true);
				notificationIntent.putExtra("Record_ID_Task", ALARM_ID_Task);
				// The task's status travels along with the record id into AllTaskActvity.
				notificationIntent.putExtra("Task_Status", addTaskDao.task_status);

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Notification notification = new Notification(R.drawable.app_icon,
						title, System.currentTimeMillis());

				// A time-based request code keeps this PendingIntent from matching an earlier one,
				// which with flags 0 would come back carrying its old extras.
				int requestcount = (int) System.currentTimeMillis();
				PendingIntent intent = PendingIntent.getActivity(context,
						requestcount, notificationIntent, 0);

				notification.setLatestEventInfo(context, title, work, intent);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_LIGHTS;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				// The static, ever-increasing id, which the note and appointment reminders share,
				// lets several reminders stay visible together.
				notificationManager.notify(notificationId++, notification);
				try {
					System.out.println("hhhhhhhhhhhhh"+addTaskDao.task_alarm);
					// Only a "true" flag, ignoring case, opens the ringing screen, and a failure
					// here is caught apart from the posted notification.
					if(addTaskDao.task_alarm.equalsIgnoreCase("true")){
						Intent myIntent = new Intent(context, AlarmReceiverTask.class);
						myIntent.putExtra("ALARM_ID_Task",ALARM_ID_Task);
						// Starting an activity from a receiver context needs NEW_TASK.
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
