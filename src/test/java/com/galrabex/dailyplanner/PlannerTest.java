/*
 * Base class for the Robolectric screen and database tests. Before each test it points
 * AppConstants.DATABASE_PATH at a fresh temporary folder and creates the tables there. After each
 * test it closes the static connection that DatabaseHelper hands out. Its helpers build moments
 * and their stored date and time texts, and insert tasks. They open activities, type into and tap
 * views, and answer date and time dialogs. They also open list rows and read the scheduled alarm
 * and the next started intent.
 */
package com.galrabex.dailyplanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galrabex.dailyplanner.bl.TaskBL;
import com.galrabex.dailyplanner.classfle.AddTaskDao;
import com.galrabex.dailyplanner.database.AppConstants;
import com.galrabex.dailyplanner.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Each test gets the app's database, created as the launcher creates it, in a folder of its own. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlannerTest {

	/**
	 * TemporaryFolder gives each test a new empty folder and deletes it afterwards, so no rows
	 * carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void createDatabase() {
		// The root has no trailing separator and the path is joined straight to DATABASE_NAME, so
		// "/" is added. The path is static, so it must be set before createDataBase or any BL
		// call.
		AppConstants.DATABASE_PATH = folder.getRoot() + "/";
		new DatabaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
	}

	@After
	public void closeDatabase() {
		// openDataBase reuses myDataBase while it is open. Closing it here makes the next test
		// reopen the file at that test's own path.
		DatabaseHelper.closedatabase();
	}

	/** A moment days from today at hour:minute, seconds cleared. */
	static Calendar dayAt(int days, int hour, int minute) {
		// dayAt(1, 11, 5) is tomorrow at 11:05:00.000. add rolls over month and year ends, and
		// clearing seconds and milliseconds lets alarm times be compared by minute.
		Calendar moment = Calendar.getInstance();
		moment.add(Calendar.DAY_OF_MONTH, days);
		moment.set(Calendar.HOUR_OF_DAY, hour);
		moment.set(Calendar.MINUTE, minute);
		moment.set(Calendar.SECOND, 0);
		moment.set(Calendar.MILLISECOND, 0);
		return moment;
	}

	/** The forms' stored date and time texts. */
	static String date(Calendar moment) {
		// yyyy-MM-dd is the form the search screen receives from BaseActivity's date picker.
		return new SimpleDateFormat("yyyy-MM-dd").format(moment.getTime());
	}

	static String time(Calendar moment) {
		// hh:mm a is 12-hour time with a marker, so 13:20 becomes "01:20 PM" in an English locale.
		return new SimpleDateFormat("hh:mm a").format(moment.getTime());
	}

	/**
	 * Writes the task through TaskBL and returns insertIntoAllTask's result: the new id, or 0 if
	 * the row was not stored.
	 */
	static int insertTask(String name, Calendar moment, String status, String alarm) {
		AddTaskDao task = new AddTaskDao();
		task.task_name = name;
		task.task_desc = name + " details";
		task.task_date = date(moment);
		task.task_time = time(moment);
		task.task_status = status;
		task.task_alarm = alarm;
		return new TaskBL().insertIntoAllTask(task);
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through creation to a resumed, visible screen, so its views
		// and adapters are ready.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent editIntent(Class<?> form, String id) {
		// The id travels as a string extra under "Id", with "Is_Edit" set to true.
		return new Intent(RuntimeEnvironment.getApplication(), form).putExtra("Is_Edit", true).putExtra("Id", id);
	}

	static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	static String text(Activity screen, int field) {
		return ((EditText) screen.findViewById(field)).getText().toString();
	}

	static void click(Activity screen, int view) {
		// Idling the main looper runs whatever the tap posted, such as dialogs or started
		// activities, before the caller checks.
		screen.findViewById(view).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps a date field and picks the moment's day in the date dialog that opens. */
	static void pickDate(Activity screen, int field, Calendar moment) {
		// The tap must open a DatePickerDialog, or the cast fails. Calendar.MONTH is zero-based
		// like the dialog's month, so no shift is needed.
		click(screen, field);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(moment.get(Calendar.YEAR), moment.get(Calendar.MONTH), moment.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void pickTime(Activity screen, int field, Calendar moment) {
		click(screen, field);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// HOUR_OF_DAY gives 0 to 23, which updateTime expects.
		dialog.updateTime(moment.get(Calendar.HOUR_OF_DAY), moment.get(Calendar.MINUTE));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void fillTaskForm(Activity form, String name, Calendar moment) {
		// Fills the task form's name, description, date and time for the moment, with the same
		// description text insertTask stores.
		type(form, R.id.etTname, name);
		type(form, R.id.etTdescription, name + " details");
		pickDate(form, R.id.etTdate, moment);
		pickTime(form, R.id.etTtime, moment);
	}

	/** A list row as the screen's adapter binds it, its summary tapped open. */
	static View openRow(Activity screen, int list, int position, int top) {
		ListView listView = screen.findViewById(list);
		// A null convertView makes the adapter build a fresh row. Tapping its summary view opens
		// the details.
		View row = listView.getAdapter().getView(position, null, listView);
		row.findViewById(top).performClick();
		return row;
	}

	/** Opens row 0, then binds its view to row 1, as a scrolled list reuses it: the details close. */
	static void assertReusedRowCloses(Activity screen, int list, int top, int details) {
		ListView listView = screen.findViewById(list);
		// Passing row 0's opened view as convertView for position 1 copies how a scrolling list
		// reuses rows.
		View row = listView.getAdapter().getView(1, openRow(screen, list, 0, top), listView);
		assertEquals(View.GONE, row.findViewById(details).getVisibility());
	}

	/** The minute the next reminder is scheduled for. */
	static long scheduledMinute() {
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// A reminder must have been scheduled; dividing triggerAtTime by 60000 gives the minute
		// since the epoch.
		return shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime / 60000;
	}

	static Intent nextStarted(Activity screen) {
		// Each call returns the next intent the screen started, or null when none is left.
		return shadowOf(screen).getNextStartedActivity();
	}
}
