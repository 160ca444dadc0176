package com.galrabex.dailyplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galrabex.dailyplanner.alarmfiles.AlarmReceiverAppointment;
import com.galrabex.dailyplanner.alarmfiles.AlarmReceiverNote;
import com.galrabex.dailyplanner.alarmfiles.AlarmReceiverTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

public class ReminderTest extends PlannerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void registerRingtone() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.ringtone),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Fires the reminder that the save scheduled and returns the notification it posted. */
	private Notification fireScheduledAlarm() throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, posted.size());
		return posted.get(0);
	}

	/** Checks the notification's texts and the screen and extras its tap opens. */
	private static void assertNotification(Notification notification, String text, Class<?> list, String key, int id) {
		assertEquals("Reminder", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(list.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getIntExtra(key, 0));
	}

	/** Opens the ringing screen the receiver started, checks its texts, and ends it with OK. */
	private void assertRingingScreen(Class<? extends Activity> screen, int name, int message, int ok,
			String expectedName, String expectedMessage) {
		Intent ringing = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), ringing.getComponent().getClassName());
		Activity alarm = open(screen, ringing);
		assertEquals(expectedName, ((TextView) alarm.findViewById(name)).getText().toString());
		assertEquals(expectedMessage, ((TextView) alarm.findViewById(message)).getText().toString());
		click(alarm, ok);
		assertTrue(alarm.isFinishing());
	}

	@Test
	public void taskReminderNotifiesAndRings() throws Exception {
		AddTaskActivity form = open(AddTaskActivity.class, new Intent());
		fillTaskForm(form, "Buy milk", dayAt(1, 9, 0));
		click(form, R.id.btnTask);
		shadowOf(app).clearNextStartedActivities();

		Notification notification = fireScheduledAlarm();
		assertNotification(notification, "Buy milk details", AllTaskActvity.class, "Record_ID_Task", 1);
		assertEquals("Active Task", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("Task_Status"));
		assertRingingScreen(AlarmReceiverTask.class, R.id.tvNameTaskAlarm, R.id.tvMessageTaskAlarm,
				R.id.btnOkTaskAlarm, "Buy milk", "Buy milk details");
	}

	@Test
	public void noteReminderNotifiesAndRings() throws Exception {
		AddNoteActivity form = open(AddNoteActivity.class, new Intent());
		type(form, R.id.etNoteTitle, "Shopping");
		type(form, R.id.etNoteDesc, "Eggs");
		pickDate(form, R.id.etNoteDate, dayAt(1, 9, 0));
		pickTime(form, R.id.etNoteTime, dayAt(1, 9, 0));
		click(form, R.id.btnNoteSave);
		shadowOf(app).clearNextStartedActivities();

		assertNotification(fireScheduledAlarm(), "Eggs", NoteActivity.class, "Record_ID_Note", 1);
		assertRingingScreen(AlarmReceiverNote.class, R.id.tvNameNoteAlarm, R.id.tvMessageNoteAlarm,
				R.id.btnOkNoteAlarm, "Shopping", "Eggs");
	}

	@Test
	public void appointmentReminderNotifiesAndRings() throws Exception {
		AddAppointmentActivity form = open(AddAppointmentActivity.class, new Intent());
		type(form, R.id.etAName, "Dentist");
		type(form, R.id.etADescription, "Checkup");
		pickDate(form, R.id.etADate, dayAt(1, 9, 0));
		pickTime(form, R.id.etATime, dayAt(1, 9, 0));
		click(form, R.id.btnASave);
		shadowOf(app).clearNextStartedActivities();

		assertNotification(fireScheduledAlarm(), "Checkup", AppointmentActivity.class, "Record_ID_Apt", 1);
		assertRingingScreen(AlarmReceiverAppointment.class, R.id.tvNameAppointmentAlarm,
				R.id.tvMessageAppointmentAlarm, R.id.btnOkAppointmentAlarm, "Dentist", "Checkup");
	}

	@Test
	public void reminderWithoutAlarmFlagOnlyNotifies() throws Exception {
		AddTaskActivity form = open(AddTaskActivity.class, new Intent());
		fillTaskForm(form, "Buy milk", dayAt(1, 9, 0));
		click(form, R.id.cbAddTask);
		click(form, R.id.btnTask);
		shadowOf(app).clearNextStartedActivities();

		assertNotification(fireScheduledAlarm(), "Buy milk details", AllTaskActvity.class, "Record_ID_Task", 1);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
