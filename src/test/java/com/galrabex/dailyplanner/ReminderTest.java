/*
 * Saves a task, note or appointment through its form, fires the alarm that the save scheduled, and
 * checks the notification, the ringing screen and the keyguard state that follow.
 * fireScheduledAlarm sends the next scheduled alarm's PendingIntent and idles the main looper so
 * that the receiver runs before notifications are read. assertNotification and assertRingingScreen
 * then inspect the result. Each test clears the started-activity queue after saving, so the only
 * queued screen left is the one the receiver starts. The last test broadcasts straight to the note
 * and appointment receivers, bypassing the alarm manager.
 */
package com.galrabex.dailyplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galrabex.dailyplanner.Utils.AppointmentAlarmReceiver;
import com.galrabex.dailyplanner.Utils.NoteAlarmReciever;
import com.galrabex.dailyplanner.alarmfiles.AlarmReceiverAppointment;
import com.galrabex.dailyplanner.alarmfiles.AlarmReceiverNote;
import com.galrabex.dailyplanner.alarmfiles.AlarmReceiverTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

public class ReminderTest extends PlannerTest {

	/**
	 * All system services are looked up from this Application, so the shadows these tests read are
	 * the ones the app code used.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void registerRingtone() {
		// Registers media info for the ringtone's resource URI, with a duration of 1000 ms and no
		// preparation delay; ShadowMediaPlayer has no info for a data source unless it is added
		// like this.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.ringtone),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Fires the reminder that the save scheduled and returns the notification it posted. */
	private Notification fireScheduledAlarm() throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// peekNextScheduledAlarm returns the earliest alarm without removing it, or null if the
		// save scheduled none. Sending its operation delivers the broadcast as if the alarm time
		// had come.
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		// The broadcast is handled on the main looper, so it must be idled before the
		// notifications are counted.
		ShadowLooper.idleMainLooper();
		List<Notification> posted = notifications();
		assertEquals(1, posted.size());
		return posted.get(0);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private boolean keyguardOn() {
		// The tests expect this lock to report enabled once the ringing screen is closed. After a
		// notification-only reminder it reports disabled until a minute passes on the main looper.
		return shadowOf(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test")).isEnabled();
	}

	/** Checks the notification's texts and the screen and extras its tap opens. */
	private static void assertNotification(Notification notification, String text, Class<?> list, String key, int id) {
		assertEquals("Reminder", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The notification text is the record's description; the title is "Reminder" for every
		// kind.
		assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// getSavedIntent reads the Intent inside the content PendingIntent, so the tap target is
		// checked without sending it.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(list.getName(), open.getComponent().getClassName());
		// With a default of 0, a missing extra fails for the ids passed here; each test saves a
		// single row and expects id 1.
		assertEquals(id, open.getIntExtra(key, 0));
	}

	/** Opens the ringing screen the receiver started, checks its texts, ends it with OK and closes it. */
	private void assertRingingScreen(Class<? extends Activity> screen, int name, int message, int ok,
			String expectedName, String expectedMessage) {
		// getNextStartedActivity removes the intent it returns from the queue, so it must be
		// called only once per started screen.
		Intent ringing = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), ringing.getComponent().getClassName());
		// setup takes the activity through create, start and resume, so its views are filled
		// before their texts are read.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, ringing).setup();
		Activity alarm = controller.get();
		assertEquals(expectedName, ((TextView) alarm.findViewById(name)).getText().toString());
		assertEquals(expectedMessage, ((TextView) alarm.findViewById(message)).getText().toString());
		click(alarm, ok);
		assertTrue(alarm.isFinishing());
		// Runs the rest of the lifecycle so that pause, stop and destroy have happened before the
		// caller checks the keyguard.
		controller.pause().stop().destroy();
	}

	@Test
	public void taskReminderNotifiesAndRings() throws Exception {
		AddTaskActivity form = open(AddTaskActivity.class, new Intent());
		fillTaskForm(form, "Buy milk", dayAt(1, 9, 0));
		click(form, R.id.btnTask);
		// Saving also starts a list screen; clearing it here leaves the receiver's ringing screen
		// as the next started activity.
		shadowOf(app).clearNextStartedActivities();

		Notification notification = fireScheduledAlarm();
		// The expected text is the task name followed by " details", which is what fillTaskForm
		// filled in as the description.
		assertNotification(notification, "Buy milk details", AllTaskActvity.class, "Record_ID_Task", 1);
		assertEquals("Active Task", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("Task_Status"));
		assertRingingScreen(AlarmReceiverTask.class, R.id.tvNameTaskAlarm, R.id.tvMessageTaskAlarm,
				R.id.btnOkTaskAlarm, "Buy milk", "Buy milk details");
		assertTrue(keyguardOn());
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
		assertTrue(keyguardOn());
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
		// Unlike the task and note cases, the appointment check lets a minute pass on the main
		// looper before expecting the keyguard enabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(keyguardOn());
	}

	@Test
	public void reminderWithoutAlarmFlagOnlyNotifies() throws Exception {
		AddTaskActivity form = open(AddTaskActivity.class, new Intent());
		fillTaskForm(form, "Buy milk", dayAt(1, 9, 0));
		// Clicking the checkbox turns off the alarm flag, so the reminder posts a notification but
		// starts no ringing screen.
		click(form, R.id.cbAddTask);
		click(form, R.id.btnTask);
		shadowOf(app).clearNextStartedActivities();

		assertNotification(fireScheduledAlarm(), "Buy milk details", AllTaskActvity.class, "Record_ID_Task", 1);
		assertNull(shadowOf(app).getNextStartedActivity());
		// Right after the notification, the lock reports disabled; it reports enabled again only
		// after the looper idles for a minute.
		assertFalse(keyguardOn());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(keyguardOn());
	}

	@Test
	public void noteAndAppointmentRemindersKeepEachOthersNotifications() {
		// Inserting directly gives the record ids without driving the forms.
		int note = NoteScreensTest.insertNote("Shopping", dayAt(1, 9, 0));
		int appointment = AppointmentScreensTest.insertAppointment("Dentist", dayAt(1, 9, 0));
		// Two of each kind, so that they meet whatever counts the tests before left behind.
		for (int i = 0; i < 2; i++) {
			// Each receiver reads its record id from an extra with its own key.
			app.sendBroadcast(new Intent(app, NoteAlarmReciever.class).putExtra("ALARM_ID_Note", note));
			app.sendBroadcast(new Intent(app, AppointmentAlarmReceiver.class).putExtra("ALARM_ID_Appointment", appointment));
			ShadowLooper.idleMainLooper();
		}
		// Four means no notification replaced another: two for the note and two for the
		// appointment.
		assertEquals(4, notifications().size());
	}
}
