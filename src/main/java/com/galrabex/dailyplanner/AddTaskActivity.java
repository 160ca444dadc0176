/*
 * Lets the user create a new task or edit a stored one, then save it through TaskBL and set an
 * alarm for it. onCreate binds the form, loads the task when the intent says it is an edit, and
 * sets one save handler that branches on that edit flag. The date and time picker callbacks write
 * both the visible text and the numeric fields selectedDate/Month/Year and selectedHour/Minute.
 * The save handler builds the alarm moment from those numeric fields, not from the text, so the
 * two must stay in step. It saves only if that moment is later than the time captured when the
 * screen opened.
 */
package com.galrabex.dailyplanner;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galrabex.dailyplanner.Utils.PreferenceUtils;
import com.galrabex.dailyplanner.Utils.TaskAlarmReceiver;
import com.galrabex.dailyplanner.bl.TaskBL;
import com.galrabex.dailyplanner.classfle.AddTaskDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AddTaskActivity extends BaseActivity {

	EditText etTname, etTdate;
	EditText etTdescription, etTime;
	RadioGroup radioGroup;
	Button btnTask;
	AddTaskDao addTaskDao;
	RadioButton rdButton, rdActive, rdInactive, rdCompleted;
	CheckBox cbAddTask;
	private PreferenceUtils preferenceUtils;

	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	String sTaskName = "";

	String sTasktime = "";
	String sTaskDescription = "";
	String sTaskStatus = "";
	/**
	 * Two-digit month and day text built by the date picker callback, such as "09" and "05".
	 */
	String select_month = "";
	String select_day = "";
	boolean bool = false;
	int selectedId = 0;

	/**
	 * Today's date from onCreate; month is zero-based here because it seeds DatePickerDialog
	 * directly.
	 */
	private Calendar cal;
	long currentTime;
	private int day;
	private int month;
	private int year;
	int GETID = 0;
	CheckBox chkAlarm;

	/**
	 * Current hour and minute, used only to open the time picker at the present time.
	 */
	private int mHour;
	private int mMinute;

	// for edit
	String get_id;

	int GetEdit_ID = 0;
	boolean EditBool = false;
	/**
	 * Chosen date with a one-based month, matching the yyyy-MM-dd text; the save handler subtracts
	 * one before giving the month to Calendar.
	 */
	private int selectedMonth;
	private int selectedYear;

	private int selectedDate;
	/**
	 * Chosen 24-hour time; it stays 0:00 until the picker or an edited task sets it.
	 */
	private int selectedHour;
	private int selectedMinute;
	String sTaskDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_task);

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		set(navMenuTitles, navMenuIcons);

		getActionBar().setTitle("Add Task");

		// Views must be bound here before any listener or setText call below uses them.
		initializeContent();

		cbAddTask.setChecked(true);

		View.OnFocusChangeListener ofcListener = new MyFocusChangeListener();
		etTname.setOnFocusChangeListener(ofcListener);
		etTdescription.setOnFocusChangeListener(ofcListener);
		etTdate.setOnFocusChangeListener(ofcListener);
		etTime.setOnFocusChangeListener(ofcListener);
		// This second listener replaces MyFocusChangeListener on the description field, so that
		// field asks for the keyboard on every focus change instead of hiding it.
		etTdescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				etTdescription.post(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(etTdescription, InputMethodManager.SHOW_IMPLICIT);
					}
				});
			}
		});
		etTname.requestFocus();
		// Seeds the pickers; if this fails they open at zero values.
		try {
			cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

			day = cal.get(Calendar.DAY_OF_MONTH);

			month = cal.get(Calendar.MONTH);

			year = cal.get(Calendar.YEAR);

			mHour = cal.get(Calendar.HOUR_OF_DAY);

			mMinute = cal.get(Calendar.MINUTE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Keyboard hide
		InputMethodManager im = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(etTdate.getWindowToken(), 0);

		etTdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(DATE_DIALOG_ID);

			}
		});

		// Keyboard hide
		InputMethodManager imn = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imn.hideSoftInputFromWindow(etTime.getWindowToken(), 0);
		// to get time
		etTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(TIME_DIALOG_ID);

			}
		});

		// Capture present time
		Calendar c = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
		// Snapshot of "now" used by both save paths; a chosen time is compared against when the
		// screen opened, not against when Save is pressed.
		currentTime = c.getTimeInMillis();

		System.out.println("wwwwwwwwwww" + currentTime);

		// for edit
		try {
			// Every step up to the catch loads edit data. With no extras, or no "Id", a call
			// throws and the catch leaves a blank new-task form.
			addTaskDao = new AddTaskDao();

			get_id = (String) getIntent().getExtras().getSerializable("Id");

			EditBool = getIntent().getExtras().getBoolean("Is_Edit");
			if (EditBool == true) {

				// The Completed choice is shown only when editing.
				rdCompleted.setVisibility(View.VISIBLE);

			}
			GetEdit_ID = Integer.parseInt(get_id);

			TaskBL taskBL = new TaskBL();

			// Replaces the empty AddTaskDao with the stored record, which the edit save path then
			// updates in place.
			addTaskDao = taskBL.getAllTaskEdit(GetEdit_ID);

			etTname.setText(addTaskDao.task_name);
			etTdescription.setText(addTaskDao.task_desc);

			etTdate.setText(addTaskDao.task_date);
			etTime.setText(addTaskDao.task_time);

			if (addTaskDao.task_alarm.equals("true")) {
				cbAddTask.setChecked(true);
			} else {
				cbAddTask.setChecked(false);
			}
			// get date

			DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd").withLocale(Locale.getDefault());

			// Throws unless task_date has the yyyy-MM-dd form that onDateSet writes; on failure
			// the rest of the loading is skipped.
			LocalDate date = formatter.parseLocalDate(addTaskDao.task_date);

			System.out.println(date.getYear());

			System.out.println(date.getMonthOfYear());
			System.out.println(date.getDayOfMonth());

			// Restores the numeric date so that saving without reopening the picker keeps the
			// stored date.
			selectedDate = date.getDayOfMonth();
			selectedMonth = date.getMonthOfYear();
			selectedYear = date.getYear();

			// task_time is the hh:mm a text written by onTimeSet; it is read back so that saving
			// without picking the time again keeps the stored time.
			LocalTime time = DateTimeFormat.forPattern("hh:mm a").parseLocalTime(addTaskDao.task_time);
			selectedHour = time.getHourOfDay();
			selectedMinute = time.getMinuteOfHour();

			// Replaces the id from the intent with the id stored in the record; this is the id
			// passed to updateAllTaskRecord.
			GetEdit_ID = Integer.parseInt(addTaskDao.id_addtask);

			String getStatus = String.valueOf(addTaskDao.task_status);
			// Maps the stored status text to a radio button; any text other than the two named
			// ones selects Completed.
			if (getStatus.equalsIgnoreCase("Active Task")) {
				rdActive.setChecked(true);
				rdInactive.setChecked(false);
				rdCompleted.setChecked(false);

			} else if (getStatus.equalsIgnoreCase("Inactive Task")) {
				rdInactive.setChecked(true);
				rdActive.setChecked(false);
				rdCompleted.setChecked(false);
			} else {
				rdInactive.setChecked(false);
				rdActive.setChecked(false);
				rdCompleted.setChecked(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		btnTask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Edit path: reuse the loaded record. The new-task path further down creates a
				// fresh one.
				if (EditBool == true) {
					selectedId = radioGroup.getCheckedRadioButtonId();

					rdButton = (RadioButton) findViewById(selectedId);
					addTaskDao.task_name = etTname.getText().toString();
					addTaskDao.task_desc = etTdescription.getText().toString();
					addTaskDao.task_date = etTdate.getText().toString();
					addTaskDao.task_time = etTime.getText().toString();
					// Throws if no radio button is checked, because findViewById(-1) gives no
					// button; the new-task path catches this case.
					addTaskDao.task_status = rdButton.getText().toString();
					if (cbAddTask.isChecked()) {
						addTaskDao.task_alarm = "true";

					} else {
						addTaskDao.task_alarm = "false";
					}

					// Validation order is name, then date, then time; the first empty field shows
					// its alert and stops the save.
					if (!addTaskDao.task_name.equalsIgnoreCase("")
							&& !addTaskDao.task_name.equalsIgnoreCase(null)) {

						if (!addTaskDao.task_date.equalsIgnoreCase("")
								&& !addTaskDao.task_date.equalsIgnoreCase(null)) {

							if (!addTaskDao.task_time.equalsIgnoreCase("")
									&& !addTaskDao.task_time.equalsIgnoreCase(null)) {

								// Build the selected date and time
								Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
								cal.set(Calendar.DAY_OF_MONTH, selectedDate);
								// Calendar months are zero-based: a stored month of 9 becomes 8.
								cal.set(Calendar.MONTH, ((selectedMonth) - 1));
								cal.set(Calendar.YEAR, selectedYear);
								// selectedHour and selectedMinute come from onTimeSet, or from
								// the stored task_time when the task was loaded.
								cal.set(Calendar.HOUR_OF_DAY, selectedHour);
								cal.set(Calendar.MINUTE, selectedMinute);
								// Seconds are cleared, but milliseconds keep the value of the
								// moment the Calendar was created.
								cal.set(Calendar.SECOND, 0);
								long getUpdatedTime = cal.getTimeInMillis();

								// Compare selected time to current time
								if (getUpdatedTime > currentTime) {

									TaskBL taskBL = new TaskBL();
									// The returned int is used as the alarm id in the intent extra
									// and as the PendingIntent request code.
									int Id_Task_Alarm = taskBL.updateAllTaskRecord(addTaskDao, GetEdit_ID);

									Intent intent = new Intent(AddTaskActivity.this, TaskAlarmReceiver.class);
									intent.putExtra("ALARM_ID_Task", Id_Task_Alarm);

									// The request code keeps alarms for different ids apart; a
									// PendingIntent with the same code and intent matches an
									// existing one, so AlarmManager.set replaces that alarm.
									PendingIntent pendingIntent = PendingIntent.getBroadcast(AddTaskActivity.this,
											Id_Task_Alarm, intent, 0);

									AlarmManager alarmManager = (AlarmManager) getSystemService(Service.ALARM_SERVICE);

									// RTC_WAKEUP uses wall-clock time and wakes the device when
									// the alarm fires.
									alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

									Toast.makeText(getApplication(), "Task has updated successfully...",
											Toast.LENGTH_SHORT).show();

									System.out.println("iiiiiiii" + GetEdit_ID);
									// Saving returns to the task list and finishes this screen, so
									// Back does not return to the form.
									Intent In = new Intent(AddTaskActivity.this, AllTaskActvity.class);
									startActivity(In);

									finish();

								} else {
									Toast.makeText(getApplicationContext(), "Please Select the upcoming time...",
											Toast.LENGTH_SHORT).show();
								}

							} else {
								showAlertDialog("Alert", "Please enter time.", "Ok", "", "AddTaskActivity", true);
							}

						} else {
							showAlertDialog("Alert", "Please enter date.", "Ok", "", "AddTaskActivity", true);
						}

					} else {
						showAlertDialog("Alert", "Please enter task name.", "Ok", "", "AddTaskActivity", true);
					}

				} else {

					addTaskDao = new AddTaskDao();

					selectedId = radioGroup.getCheckedRadioButtonId();
					rdButton = (RadioButton) findViewById(selectedId);
					addTaskDao.task_name = etTname.getText().toString();
					addTaskDao.task_desc = etTdescription.getText().toString();
					addTaskDao.task_date = etTdate.getText().toString();
					addTaskDao.task_time = etTime.getText().toString();

					if (cbAddTask.isChecked()) {
						addTaskDao.task_alarm = "true";

					} else {
						addTaskDao.task_alarm = "false";
					}
					// No checked radio button makes rdButton null; the catch lets the save go on
					// with task_status left unset.
					try {

						addTaskDao.task_status = rdButton.getText().toString();

					} catch (NullPointerException e) {
						e.printStackTrace();

					}

					if (!addTaskDao.task_name.equalsIgnoreCase("")
							&& !addTaskDao.task_name.equalsIgnoreCase(null)) {

						if (!addTaskDao.task_date.equalsIgnoreCase("")
								&& !addTaskDao.task_date.equalsIgnoreCase(null)) {

							if (!addTaskDao.task_time.equalsIgnoreCase("")
									&& !addTaskDao.task_time.equalsIgnoreCase(null)) {

								// Build the selected date and time
								Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
								cal.set(Calendar.DAY_OF_MONTH, selectedDate);
								cal.set(Calendar.MONTH, ((selectedMonth) - 1));
								cal.set(Calendar.YEAR, selectedYear);
								// On a new task, if the time picker was never used, this is 0:00
								// of the chosen day.
								cal.set(Calendar.HOUR_OF_DAY, selectedHour);
								cal.set(Calendar.MINUTE, selectedMinute);
								cal.set(Calendar.SECOND, 0);
								long Time_Inserted = cal.getTimeInMillis();

								// Compare selected time to current time
								if (Time_Inserted > currentTime) {

									TaskBL taskBL = new TaskBL();

									// The id returned for the new row becomes the alarm id and
									// request code.
									int ALARM_ID_Task = taskBL.insertIntoAllTask(addTaskDao);

									Intent intent = new Intent(AddTaskActivity.this, TaskAlarmReceiver.class);
									intent.putExtra("ALARM_ID_Task", ALARM_ID_Task);

									PendingIntent pendingIntent = PendingIntent.getBroadcast(AddTaskActivity.this,
											ALARM_ID_Task, intent, 0);

									AlarmManager alarmManager = (AlarmManager) getSystemService(Service.ALARM_SERVICE);

									alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
									Toast.makeText(getApplication(), "Task has been saved successfully...",
											Toast.LENGTH_SHORT).show();

									Intent In = new Intent(AddTaskActivity.this, AllTaskActvity.class);
									startActivity(In);
									finish();

								} else {
									Toast.makeText(getApplicationContext(),
											"Please Select the upcoming date and time...", Toast.LENGTH_SHORT).show();
								}

							} else {
								showAlertDialog("Alert", "Please enter time.", "Ok", "", "AddTaskActivity", true);
							}

						} else {
							showAlertDialog("Alert", "Please enter date.", "Ok", "", "AddTaskActivity", true);
						}

					} else {
						showAlertDialog("Alert", "Please enter task name.", "Ok", "", "AddTaskActivity", true);
					}

				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen; the list is then started explicitly and the
		// transition animation is turned off.
		super.onBackPressed();
		Intent In = new Intent(AddTaskActivity.this, AllTaskActvity.class);
		startActivity(In);
		overridePendingTransition(0, 0);
		finish();
	}

	private void initializeContent() {

		etTname = (EditText) findViewById(R.id.etTname);

		etTdescription = (EditText) findViewById(R.id.etTdescription);

		etTdate = (EditText) findViewById(R.id.etTdate);

		etTime = (EditText) findViewById(R.id.etTtime);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		btnTask = (Button) findViewById(R.id.btnTask);

		rdActive = (RadioButton) findViewById(R.id.rdActive);

		rdInactive = (RadioButton) findViewById(R.id.rdInactive);
		rdCompleted = (RadioButton) findViewById(R.id.rdCompleted);

		cbAddTask = (CheckBox) findViewById(R.id.cbAddTask);

	}

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	/**
	 * Stores the picked date both as yyyy-MM-dd text and as numbers, with the month shifted to
	 * one-based.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(final DatePicker view, final int selectedYeear, final int selectedMonnth,
				final int selectedDay) {
			// when dialog box is closed, below method will be called.

			// selectedMonnth is zero-based
			if (selectedMonnth < 9) {
				select_month = "0" + (selectedMonnth + 1);

			} else {
				select_month = "" + (selectedMonnth + 1);
			}
			if (selectedDay <= 9) {
				select_day = "0" + selectedDay;

			} else {
				select_day = "" + selectedDay;
			}

			// Parsing the padded text gives plain numbers again: "05" becomes 5.
			selectedDate = Integer.parseInt(select_day);
			selectedMonth = Integer.parseInt(select_month);
			selectedYear = selectedYeear;

			etTdate.setText(selectedYear + "-" + select_month + "-" + select_day);

		}
	};
	public int hourSelected, minuteSelected;
	/**
	 * Stores the picked 24-hour time in the fields the save handler reads, and shows it in 12-hour
	 * form.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(final TimePicker view, final int hourOfDay, final int min) {
			// when dialog box is closed, below method will be called.
			hourSelected = hourOfDay;
			minuteSelected = min;

			Toast.makeText(getApplicationContext(), "Time selected is:" + hourSelected + "-" + minuteSelected,
					Toast.LENGTH_LONG).show();

			selectedHour = hourSelected;
			selectedMinute = minuteSelected;

			// Only hour and minute are set; the date part is today and does not matter, because
			// only the time is formatted.
			Calendar c2 = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
			c2.set(Calendar.HOUR_OF_DAY, selectedHour);
			c2.set(Calendar.MINUTE, selectedMinute);

			// Formats in the default locale: 14:05 becomes "02:05 PM" in English. onCreate reads
			// this text back with the same pattern when editing.
			SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
			String currentDateandTime = df.format(c2.getTime());

			etTime.setText(currentDateandTime);

		}
	};

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// open date picker set to the current date
			dialog = new DatePickerDialog(this, mDateSetListener, year, month, day);

			break;
		case TIME_DIALOG_ID:

			dialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, false);

			break;
		}

		return dialog;
	}

	/**
	 * Hides the soft keyboard when any of the four form fields loses focus.
	 */
	private class MyFocusChangeListener implements View.OnFocusChangeListener {

		public void onFocusChange(final View v, final boolean hasFocus) {

			if (v.getId() == R.id.etTname || v.getId() == R.id.etTdescription || v.getId() == R.id.etTdate
					|| v.getId() == R.id.etTtime) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}

		}
	}

	/**
	 * Returns true only for one or more ASCII letters or spaces; an empty string fails.
	 */
	public boolean nameValidator(final String name) {
		Pattern ps = Pattern.compile("^[a-zA-Z ]+$");// letters and spaces only
		Matcher ms = ps.matcher(name);
		return ms.matches();

	}
}
