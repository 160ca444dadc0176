/*
 * Shows a form for creating or editing a dated, timed note and schedules an alarm broadcast for
 * it. onCreate wires the views, seeds the date and time pickers with the current moment, and, when
 * an "Id" extra and "Is_Edit" flag arrive, loads that note through NoteBL and fills the form. The
 * picker listeners write formatted text into the date and time fields and keep numeric copies in
 * the selected* fields. On save, the numeric fields are turned into a Calendar time; if it is
 * later than the moment the screen opened, the note is inserted or updated and an RTC_WAKEUP alarm
 * aimed at NoteAlarmReciever is set, with the id NoteBL returns as the request code.
 */
package com.galrabex.dailyplanner;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galrabex.dailyplanner.Utils.NoteAlarmReciever;
import com.galrabex.dailyplanner.Utils.PreferenceUtils;
import com.galrabex.dailyplanner.bl.NoteBL;
import com.galrabex.dailyplanner.classfle.AddNoteDao;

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

public class AddNoteActivity extends BaseActivity {

	EditText etNoteTitle;
	EditText etNoteDescription;
	EditText etNoteDate;
	EditText etNoteTime;
	Button btnNoteSave;
	/**
	 * Seed values for the pickers, taken from the current time in onCreate; month is zero-based as
	 * Calendar gives it.
	 */
	private int day;
	private int month;
	private int year;
	ListView lvNote;
	private int mHour;
	private int mMinute;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private Calendar cal;
	private PreferenceUtils preferenceUtils;
	/**
	 * The moment chosen for the note; selectedMonth is one-based (January is 1), so it is reduced
	 * by one before going into a Calendar.
	 */
	private int selectedDate;
	private int selectedMonth;
	private int selectedYear;
	private int selectedHour;
	private int selectedMinute;

	AddNoteDao addNoteDao;
	CheckBox cbAddNote;

	int NoteID = 0;

	int ALARM_ID_Note = 0;

	/**
	 * Taken once in onCreate, so a save is checked against the time the screen opened, not the
	 * time of the click.
	 */
	long currentTime = 0;

	String select_month = "";
	String select_day = "";

	public int hourSelected;

	public int minuteSelected;
	boolean bool = false;

	/**
	 * GetEdit_ID and EditBool stay 0 and false unless the edit extras below are read, which sends
	 * a save down the insert path.
	 */
	int GetEdit_ID = 0;
	boolean EditBool = false;
	String get_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnote);
		navMenuTitles = getResources().getStringArray(
				R.array.nav_drawer_items);

		navMenuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_icons);

		set(navMenuTitles, navMenuIcons);

		getActionBar().setTitle("Add Note");

		onInitializationControls();

		// Default for a new note; when a note is loaded for editing, its stored alarm_note
		// replaces this.
		cbAddNote.setChecked(true);

		OnFocusChangeListener ofcListener = new MyFocusChangeListener();
		etNoteTitle.setOnFocusChangeListener(ofcListener);
		etNoteDescription.setOnFocusChangeListener(ofcListener);
		etNoteDate.setOnFocusChangeListener(ofcListener);
		etNoteTime.setOnFocusChangeListener(ofcListener);

		Calendar c = Calendar.getInstance();

		currentTime = c.getTimeInMillis();

		System.out.println("wwwwwwwwwww" + currentTime);

		try {

			cal = Calendar.getInstance();
			day = cal.get(Calendar.DAY_OF_MONTH);
			month = cal.get(Calendar.MONTH);
			year = cal.get(Calendar.YEAR);
			mHour = cal.get(Calendar.HOUR_OF_DAY);
			mMinute = cal.get(Calendar.MINUTE);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Hides the keyboard for the date and time fields, which are filled by dialogs opened on
		// click.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(etNoteDate.getWindowToken(), 0);

		etNoteDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		InputMethodManager imn = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imn.hideSoftInputFromWindow(etNoteTime.getWindowToken(), 0);

		etNoteTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(TIME_DIALOG_ID);
			}
		});

		// Load the note being edited, if one was passed in
		try {
			// Without extras, getExtras() returns null and the exception is caught here, so
			// nothing is filled in and EditBool stays false.
			addNoteDao = new AddNoteDao();
			get_id = (String) this.getIntent().getExtras()
					.getSerializable("Id");
			EditBool = this.getIntent().getExtras().getBoolean("Is_Edit");
			// The id comes in as a serializable String and is parsed to the int key that NoteBL
			// uses.
			GetEdit_ID = Integer.parseInt(get_id);

			addNoteDao = new NoteBL().getAllNote(GetEdit_ID);

			etNoteTitle.setText(addNoteDao.title_note);
			etNoteDescription.setText(addNoteDao.desc_note);
			etNoteDate.setText(addNoteDao.date_note);
			etNoteTime.setText(addNoteDao.time_note);

			System.out.println("uuuuu" + addNoteDao.alarm_note);

			// alarm_note is stored as the text "true" or "false", mirroring the checkbox.
			if (addNoteDao.alarm_note.equals("true"))
				cbAddNote.setChecked(true);
			else
				cbAddNote.setChecked(false);

			// The pattern matches the yyyy-MM-dd text written by the date picker listener.
			DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd")
					.withLocale(Locale.getDefault());
			LocalDate date = formatter.parseLocalDate(addNoteDao.date_note);
			System.out.println(date.getYear());
			System.out.println(date.getMonthOfYear());
			System.out.println(date.getDayOfMonth());
			
			// The loaded date and time are parsed back into the selected* fields so that saving
			// without reopening the pickers still builds the stored moment.
			selectedDate = date.getDayOfMonth();
			selectedMonth = date.getMonthOfYear();
			selectedYear = date.getYear();

			// time_note is the hh:mm a text written by the time picker listener; it is read back
			// so that saving without picking the time again keeps the stored time.
			LocalTime time = DateTimeFormat.forPattern("hh:mm a").parseLocalTime(addNoteDao.time_note);
			selectedHour = time.getHourOfDay();
			selectedMinute = time.getMinuteOfHour();

		} catch (Exception e) {
			e.printStackTrace();
		}

		btnNoteSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addNoteDao = new AddNoteDao();

				// Edit and insert share validation and time checks; they differ only in the NoteBL
				// call and the toast text.
				if (EditBool) {
					addNoteDao.title_note = etNoteTitle.getText().toString();
					addNoteDao.desc_note = etNoteDescription.getText()
							.toString();
					addNoteDao.date_note = etNoteDate.getText().toString();
					addNoteDao.time_note = etNoteTime.getText().toString();
					
					if (cbAddNote.isChecked())
						addNoteDao.alarm_note = "true";
					else
						addNoteDao.alarm_note = "false";

					// Checks title, then time, then date, and shows an alert for the first empty
					// one; nothing is saved in that case.
					if (addNoteDao.title_note.equalsIgnoreCase("")) {
						showAlertDialog("Alert", "Please Enter The Title",
								"Ok", "", "AddNoteActivity", true);
					} else if (addNoteDao.time_note.equalsIgnoreCase("")) {
						showAlertDialog("Alert", "Please enter the time ",
								"Ok", "", "AddNoteActivity", true);
					} else if (addNoteDao.date_note.equalsIgnoreCase("")) {
						showAlertDialog("Alert", "Please enter the Date", "Ok",
								"", "AddNoteActivity", true);
					} else {

						if (cbAddNote.isChecked())
							addNoteDao.alarm_note = "true";
						else
							addNoteDao.alarm_note = "false";

						System.out.println("aaaaaaaaaaaaaaaa"
								+ addNoteDao.alarm_note);

						Calendar cal = Calendar.getInstance(
								TimeZone.getDefault(), Locale.getDefault());

						// Example: a picked date of 2-Mar with hour 14 and minute 30 gives
						// DAY_OF_MONTH 2, MONTH 2 (3 minus 1), HOUR_OF_DAY 14, MINUTE 30, SECOND
						// 0. Milliseconds are left as they were at getInstance.
						cal.set(Calendar.DAY_OF_MONTH, selectedDate);
						cal.set(Calendar.MONTH, selectedMonth - 1);
						cal.set(Calendar.YEAR, selectedYear);
						cal.set(Calendar.HOUR_OF_DAY, selectedHour);
						cal.set(Calendar.MINUTE, selectedMinute);
						cal.set(Calendar.SECOND, 0);
						long getUpdatedTime = cal.getTimeInMillis();

						// The record is written only for a moment after currentTime; otherwise
						// only a toast is shown and the screen stays open.
						if (getUpdatedTime > currentTime) {

							// The returned int is used both as the alarm's extra and as the
							// PendingIntent request code.
							int Edited_Alarm_ID_Note = new NoteBL()
									.updateAllNoteRecord(addNoteDao, GetEdit_ID);

							Intent intent = new Intent(AddNoteActivity.this,
									NoteAlarmReciever.class);

							intent.putExtra("ALARM_ID_Note",
									Edited_Alarm_ID_Note);

							// Intents that differ only in extras count as equal, so reusing a
							// request code returns the existing PendingIntent, and
							// AlarmManager.set replaces any alarm already set with it.
							PendingIntent pendingIntent = PendingIntent
									.getBroadcast(AddNoteActivity.this,
											Edited_Alarm_ID_Note, intent, 0);

							AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

							alarmManager.set(AlarmManager.RTC_WAKEUP,
									cal.getTimeInMillis(), pendingIntent);

							Toast.makeText(getApplication(),
									"Note has updated successfully...",
									Toast.LENGTH_SHORT).show();

							System.out.println("iiiiiiii" + GetEdit_ID);
							Intent In = new Intent(AddNoteActivity.this,
									NoteActivity.class);

							startActivity(In);
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									"Please Select the upcoming date and time...",
									Toast.LENGTH_SHORT).show();
						}

					}

				} else {
					addNoteDao.title_note = etNoteTitle.getText().toString();
					addNoteDao.desc_note = etNoteDescription.getText()
							.toString();

					addNoteDao.date_note = etNoteDate.getText().toString();

					addNoteDao.time_note = etNoteTime.getText().toString();

					if (cbAddNote.isChecked())
						addNoteDao.alarm_note = "true";
					else
						addNoteDao.alarm_note = "false";

					if (addNoteDao.title_note.equalsIgnoreCase("")) {
						showAlertDialog("Alert", "Please Enter The Title",
								"Ok", "", "AddNoteActivity", true);
					} else if (addNoteDao.time_note.equalsIgnoreCase("")) {
						showAlertDialog("Alert", "Please enter the time ",
								"Ok", "", "AddNoteActivity", true);
					} else if (addNoteDao.date_note.equalsIgnoreCase("")) {
						showAlertDialog("Alert", "Please enter the Date", "Ok",
								"", "AddNoteActivity", true);
					} else {

						Calendar cal = Calendar.getInstance(
								TimeZone.getDefault(), Locale.getDefault());

						cal.set(Calendar.DAY_OF_MONTH, selectedDate);
						cal.set(Calendar.MONTH, selectedMonth - 1);
						cal.set(Calendar.YEAR, selectedYear);
						cal.set(Calendar.HOUR_OF_DAY, selectedHour);
						cal.set(Calendar.MINUTE, selectedMinute);
						cal.set(Calendar.SECOND, 0);
						long insertedTime = cal.getTimeInMillis();

						// Same time rule as the edit path: a past or present moment is refused
						// with a toast.
						if (insertedTime > currentTime) {

							// The id returned by insertIntoNote keys the alarm, so each inserted
							// note gets its own PendingIntent.
							ALARM_ID_Note = new NoteBL()
									.insertIntoNote(addNoteDao);

							Intent intent = new Intent(AddNoteActivity.this,
									NoteAlarmReciever.class);
							intent.putExtra("ALARM_ID_Note", ALARM_ID_Note);

							PendingIntent pendingIntent = PendingIntent
									.getBroadcast(AddNoteActivity.this,
											ALARM_ID_Note, intent, 0);

							AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

							alarmManager.set(AlarmManager.RTC_WAKEUP,
									cal.getTimeInMillis(), pendingIntent);

							Intent In = new Intent(AddNoteActivity.this,
									NoteActivity.class);

							Toast.makeText(getApplication(),
									"Note has been saved successfully...",
									Toast.LENGTH_SHORT).show();

							startActivity(In);
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									"Please Select the upcoming time...",
									Toast.LENGTH_SHORT).show();
						}

					}

				}

			}

			private boolean nameValidator(String title_note) {
				Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
				Matcher ms = ps.matcher(title_note);
				return ms.matches();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Finishes this screen, then explicitly reopens NoteActivity with no transition animation.
		super.onBackPressed();
		Intent In = new Intent(AddNoteActivity.this, NoteActivity.class);
		startActivity(In);
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * Must run before any listener or field access in onCreate, since every view field starts
	 * null.
	 */
	private void onInitializationControls() {

		etNoteTitle = (EditText) findViewById(R.id.etNoteTitle);
		etNoteDescription = (EditText) findViewById(R.id.etNoteDesc);
		etNoteDate = (EditText) findViewById(R.id.etNoteDate);
		etNoteTime = (EditText) findViewById(R.id.etNoteTime);
		btnNoteSave = (Button) findViewById(R.id.btnNoteSave);
		cbAddNote = (CheckBox) findViewById(R.id.cbAddNote);

		preferenceUtils = new PreferenceUtils(this);

	}

	/**
	 * Writes the date as yyyy-MM-dd, the same pattern onCreate parses when editing.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYeear,
				int selectedMonnth, int selectedDay) {

			// selectedMonnth is zero-based
			if (selectedMonnth < 9)
				select_month = "0" + (selectedMonnth + 1);
			else
				select_month = (selectedMonnth + 1) + "";

			// Pads single-digit days, so 5 becomes "05".
			if (selectedDay <= 9)
				select_day = "0" + selectedDay;
			else
				select_day = selectedDay + "";

			// Parsing the padded strings gives plain ints: "09" becomes 9, a one-based month.
			selectedDate = Integer.parseInt(select_day);
			selectedMonth = Integer.parseInt(select_month);
			selectedYear = selectedYeear;

			etNoteDate.setText(new StringBuilder().append(selectedYear)
					.append("-").append(select_month).append("-")
					.append(select_day));
		}
	};

	/**
	 * Stores the picked 24-hour time in the selected* fields and shows it in the field as 12-hour
	 * text.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int min) {
			hourSelected = hourOfDay;
			minuteSelected = min;
			Toast.makeText(
					getApplicationContext(),
					"Time selected is:" + hourSelected + "-"
							+ minuteSelected, Toast.LENGTH_LONG).show();

			selectedHour = hourSelected;
			selectedMinute = minuteSelected;

			// Only the hour and minute are set; the date part of c is today and does not matter,
			// because only the time is formatted.
			final Calendar c = Calendar.getInstance(TimeZone.getDefault(),
					Locale.getDefault());
			c.set(Calendar.HOUR_OF_DAY, selectedHour);
			c.set(Calendar.MINUTE, selectedMinute);
			// Example: hour 13, minute 5 formats as "01:05 PM", which onCreate's "hh:mm a" parse
			// turns back into hour 13.
			SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
			String formattedDate = df.format(c.getTime());
			etNoteTime.setText(formattedDate);
		}
	};

	/**
	 * showDialog builds each dialog once per id and then reuses it, so the pickers open at the
	 * time captured in onCreate and keep later selections while the activity lives.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, year, month,
					day);
			break;
		case TIME_DIALOG_ID:
			// The false argument shows the time picker in 12-hour mode.
			dialog = new TimePickerDialog(this, mTimeSetListener, mHour,
					mMinute, false);
			break;
		}

		return dialog;
	}

	/**
	 * Hides the soft keyboard whenever one of the four form fields loses focus; other views are
	 * ignored.
	 */
	private class MyFocusChangeListener implements OnFocusChangeListener {
		public void onFocusChange(View v, boolean hasFocus) {

			if (v.getId() == R.id.etNoteTitle || v.getId()==R.id.etNoteDesc || v.getId()==R.id.etNoteDate || v.getId()==R.id.etNoteTime) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
	}
}
