/*
 * Shows a form for creating or editing an appointment, stores it through AppointmentBL and
 * schedules a wake-up broadcast to AppointmentAlarmReceiver at the chosen moment. onCreate binds
 * the views. When the launching intent carries an id and an edit flag, onCreate loads that record
 * into the form and into the numeric selected date and time fields. The date and time picker
 * listeners write both the visible text and those numeric fields, and the save handler builds a
 * Calendar from the numbers, so text and numbers must agree. A contact picker result fills the
 * mobile field, and leaving goes back to AppointmentActivity.
 */
package com.galrabex.dailyplanner;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galrabex.dailyplanner.Utils.AppointmentAlarmReceiver;
import com.galrabex.dailyplanner.Utils.PreferenceUtils;
import com.galrabex.dailyplanner.bl.AppointmentBL;
import com.galrabex.dailyplanner.classfle.AppointmentDao;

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

/**
 * Builds on BaseActivity, whose set method receives the drawer titles and icons loaded in
 * onCreate.
 */
public class AddAppointmentActivity extends BaseActivity {

	EditText etAName, etAMobile, etALocation, etADate, etADescription;
	EditText etATime;


	Button btnASave;
	CheckBox cbAddAppointment;
	private PreferenceUtils preferenceUtils;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	/**
	 * Read once in onCreate to fill year, month, day, mHour and mMinute, which become the initial
	 * values of the pickers.
	 */
	private Calendar cal;
	public int hourSelected, minuteSelected;
	/**
	 * Hour (0–23) and minute at creation, passed to the time picker.
	 */
	private int  mHour, mMinute;
	ImageView ivContactPicker;
	/**
	 * Request code that onActivityResult matches to recognise the contact picker result.
	 */
	final int RQS_PICKCONTACT = 1;
	/**
	 * Current date with the zero-based month that Calendar reports, used only to open the date
	 * picker.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	/**
	 * Two-digit month and day text built by mDateSetListener, e.g. "03" and "07".
	 */
	String select_month = "";
	String select_day = "";
	/**
	 * Date and time that the save handler turns into the alarm moment; selectedMonth is one-based
	 * (1–12), unlike month above, and selectedHour runs 0–23.
	 */
	private int selectedDate;
	private int selectedYear;
	private int selectedHour;
	private int selectedMinute;
	boolean bool = false;
	private int selectedMonth;
	/**
	 * Record being edited or inserted; in edit mode it is the object returned by
	 * getAppointmentEditData and is changed in place on save.
	 */
	AppointmentDao appDao;
	int APP_ID = 0;
	/**
	 * Milliseconds when onCreate ran; the save handler requires the chosen moment to be later than
	 * this, not later than the moment of the tap.
	 */
	long currentTime;
	String stringNumber = "";
	String get_id = "";
	/**
	 * True only when the launching intent sets Is_Edit; it selects the update branch over the
	 * insert branch on save.
	 */
	boolean EditBool = false;
	/**
	 * Numeric form of the Id extra, the key for both loading and updating.
	 */
	int GetEdit_ID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_appointment);
		navMenuTitles = getResources().getStringArray(
				R.array.nav_drawer_items);
		// nav drawer icons from resources
		navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons);
		// Change the Title at top
		getActionBar().setTitle("Add Appointment");
		initializationControls();
		// New appointments start with the alarm box checked; edit mode overrides this from the
		// stored flag.
		cbAddAppointment.setChecked(true);

		// The shared listener hides the keyboard when a field loses focus.
		View.OnFocusChangeListener ofcListener = new MyFocusChangeListener();
		etAName.setOnFocusChangeListener(ofcListener);
		etATime.setOnFocusChangeListener(ofcListener);
		etADate.setOnFocusChangeListener(ofcListener);
		etADescription.setOnFocusChangeListener(ofcListener);
		etALocation.setOnFocusChangeListener(ofcListener);
		etAMobile.setOnFocusChangeListener(ofcListener);

		// A view keeps only its latest focus listener, so this one replaces the shared listener
		// for the mobile field; posting the request shows the keyboard after the focus change has
		// finished.
		etAMobile.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				etAMobile.post(new Runnable() {
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(etAMobile, InputMethodManager.SHOW_IMPLICIT);
					}
				});

			}
		});
		// Same replacement and deferred keyboard request for the location field.
		etALocation.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				etALocation.post(new Runnable() {
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(etALocation,
								InputMethodManager.SHOW_IMPLICIT);
					}
				});

			}
		});

		// Same replacement and deferred keyboard request for the description field.
		etADescription.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				etADescription.post(new Runnable() {
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(etADescription,
								InputMethodManager.SHOW_IMPLICIT);
					}
				});

			}
		});

		etAName.requestFocus();

		// The reference time for the future check on save is fixed here.
		Calendar c = Calendar.getInstance();
		currentTime = c.getTimeInMillis();

		System.out.println("wwwwwwwwwww" + currentTime);

		try {
			// get the current date
			cal = Calendar.getInstance();
			day = cal.get(Calendar.DAY_OF_MONTH);
			month = cal.get(Calendar.MONTH);
			year = cal.get(Calendar.YEAR);
			mHour = cal.get(Calendar.HOUR_OF_DAY);
			mMinute = cal.get(Calendar.MINUTE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the intent has no extras, getExtras() returns null and the exception lands in the
		// catch, so the form stays blank and EditBool stays false, which sends save down the
		// insert branch.
		try {
			appDao = new AppointmentDao();
			get_id = (String) getIntent().getExtras().getSerializable("Id");
			EditBool = getIntent().getExtras().getBoolean("Is_Edit");
			GetEdit_ID = Integer.parseInt(get_id);

			appDao = new AppointmentBL().getAppointmentEditData(GetEdit_ID);
			etAName.setText(appDao.name_aptn);
			etAMobile.setText(appDao.mobile_aptn);
			etALocation.setText(appDao.location_aptn);
			etADate.setText(appDao.date_aptn);
			etATime.setText(appDao.time_aptn);
			etADescription.setText(appDao.desc_aptn);

			// The alarm flag is kept as the text "true" or "false", as the save handler writes it.
			if (appDao.alarm_aptn.equals("true")) {
				cbAddAppointment.setChecked(true);
			} else {
				cbAddAppointment.setChecked(false);

			}

			// date_aptn holds the yyyy-MM-dd text written by mDateSetListener; parsing it restores
			// the numeric date so saving without picking the date again keeps the stored date.
			DateTimeFormatter formatter = DateTimeFormat.forPattern(
					"yyyy-MM-dd").withLocale(Locale.getDefault());
			LocalDate date = formatter.parseLocalDate(appDao.date_aptn);
			System.out.println(date.getYear());
			System.out.println(date.getMonthOfYear());
			System.out.println(date.getDayOfMonth());

			// Joda months are one-based, the same range selectedMonth uses.
			selectedDate = date.getDayOfMonth();
			selectedMonth = date.getMonthOfYear();
			selectedYear = date.getYear();

			// time_aptn is the hh:mm a text written by mTimeSetListener; it is read back so that
			// saving without picking the time again keeps the stored time.
			LocalTime time = DateTimeFormat.forPattern("hh:mm a").parseLocalTime(appDao.time_aptn);
			selectedHour = time.getHourOfDay();
			selectedMinute = time.getMinuteOfHour();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The keyboard is hidden for the date and time fields because tapping them opens pickers
		// rather than editing text.
		InputMethodManager im = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(etADate.getWindowToken(), 0);
		etADate.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// showDialog builds the dialog through onCreateDialog on first use and reuses it
				// afterwards.
				showDialog(DATE_DIALOG_ID);
			}
		});
		InputMethodManager imn = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imn.hideSoftInputFromWindow(etATime.getWindowToken(), 0);
		etATime.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				showDialog(TIME_DIALOG_ID);
			}
		});

		// Opens the system contact list; the choice arrives in onActivityResult under
		// RQS_PICKCONTACT.
		ivContactPicker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Uri uriContact = Contacts.CONTENT_URI;

				Intent intentPickContact = new Intent(Intent.ACTION_PICK,
						uriContact);

				startActivityForResult(intentPickContact, RQS_PICKCONTACT);
			}
		});
		btnASave.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Both branches copy every field, require a non-empty title, date and time in that
				// order, and build the alarm moment from the selected numbers rather than from the
				// text.
				if (EditBool) {
					appDao.name_aptn = etAName.getText().toString();
					appDao.mobile_aptn = etAMobile.getText().toString();
					appDao.location_aptn = etALocation.getText().toString();
					appDao.date_aptn = etADate.getText().toString();
					appDao.time_aptn = etATime.getText().toString();
					appDao.desc_aptn = etADescription.getText().toString();

					if (cbAddAppointment.isChecked()) {
						appDao.alarm_aptn = "true";
					} else {
						appDao.alarm_aptn = "false";
					}
					// An empty title, date or time shows the matching alert and nothing is saved.
					if (!appDao.name_aptn.equalsIgnoreCase("")
							&& !appDao.name_aptn.equalsIgnoreCase(null)) {
						if (!appDao.date_aptn.equalsIgnoreCase("")
								&& !appDao.date_aptn.equalsIgnoreCase(null)) {
							if (!appDao.time_aptn.equalsIgnoreCase("")
									&& !appDao.time_aptn.equalsIgnoreCase(null)) {
								// getInstance starts at the current moment, so fields not set
								// here, such as milliseconds, keep their current values.
								Calendar cal = Calendar.getInstance(
										TimeZone.getDefault(),
										Locale.getDefault());
								cal.set(Calendar.DAY_OF_MONTH, selectedDate);
								// Calendar months are zero-based, so a stored month 3 becomes
								// index 2.
								cal.set(Calendar.MONTH, selectedMonth - 1);
								cal.set(Calendar.YEAR, selectedYear);
								// selectedHour and selectedMinute come from mTimeSetListener, or
								// from the stored time_aptn when the appointment was loaded.
								cal.set(Calendar.HOUR_OF_DAY, selectedHour);
								cal.set(Calendar.MINUTE, selectedMinute);
								cal.set(Calendar.SECOND, 0);
								long updatedTime = cal.getTimeInMillis();
								// A moment at or before currentTime only shows a toast and leaves
								// the record unsaved.
								if (updatedTime > currentTime) {

									// The returned id serves as both the receiver's extra and the
									// PendingIntent request code.
									int ID_Alarm_Edited = new AppointmentBL()
											.updateAppointmntRecord(appDao,
													GetEdit_ID);
									Intent intent = new Intent(
											AddAppointmentActivity.this,
											AppointmentAlarmReceiver.class);
									intent.putExtra("ALARM_ID_Appointment",
											ID_Alarm_Edited);
									// AlarmManager.set replaces any alarm already scheduled for an
									// equal PendingIntent, which here means the same receiver
									// class and the same request code.
									PendingIntent pendingIntent = PendingIntent
											.getBroadcast(
													AddAppointmentActivity.this,
													ID_Alarm_Edited, intent, 0);

									AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
									alarmManager.set(AlarmManager.RTC_WAKEUP,
											cal.getTimeInMillis(),
											pendingIntent);

									Toast.makeText(
											AddAppointmentActivity.this
													.getApplication(),
											"Appointment has updated successfully..",
											Toast.LENGTH_SHORT).show();

									System.out.println("iiiiiiii" + GetEdit_ID);
									// Returns to AppointmentActivity and finishes this screen.
									Intent In = new Intent(
											AddAppointmentActivity.this,
											AppointmentActivity.class);
									startActivity(In);
									finish();

								} else {
									Toast.makeText(
											getApplicationContext(),
											"Please Select the upcoming date and time...",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								showAlertDialog("Alert", "Please Enter The Time",
										"Ok", "", "AddAppointmentActivity", true);
							}
						} else {
							showAlertDialog("Alert", "Please Enter The Date",
									"Ok", "", "AddAppointmentActivity", true);
						}
					} else {
						showAlertDialog("Alert", "Please Enter The Title", "Ok",
								"", "AddAppointmentActivity", true);
					}
				} else {

					// A fresh record is built, so no loaded data carries into the insert.
					appDao = new AppointmentDao();
					appDao.name_aptn = etAName.getText().toString();
					appDao.location_aptn = etALocation.getText().toString();
					appDao.date_aptn = etADate.getText().toString();
					appDao.desc_aptn = etADescription.getText().toString();
					appDao.mobile_aptn = etAMobile.getText().toString();
					appDao.time_aptn = etATime.getText().toString();

					if (cbAddAppointment.isChecked()) {
						appDao.alarm_aptn = "true";
					} else {
						appDao.alarm_aptn = "false";
					}

					if (!appDao.name_aptn.equalsIgnoreCase("")
							&& !appDao.name_aptn.equalsIgnoreCase(null)) {
						if (!appDao.date_aptn.equalsIgnoreCase("")
								&& !appDao.date_aptn.equalsIgnoreCase(null)) {
							if (!appDao.time_aptn.equalsIgnoreCase("")
									&& !appDao.time_aptn.equalsIgnoreCase(null)) {
								Calendar cal = Calendar.getInstance(
										TimeZone.getDefault(),
										Locale.getDefault());
								cal.set(Calendar.DAY_OF_MONTH, selectedDate);
								cal.set(Calendar.MONTH, selectedMonth - 1);
								cal.set(Calendar.YEAR, selectedYear);
								cal.set(Calendar.HOUR_OF_DAY, selectedHour);
								cal.set(Calendar.MINUTE, selectedMinute);
								cal.set(Calendar.SECOND, 0);
								long insertedTime = cal.getTimeInMillis();
								if (insertedTime > currentTime) {
									// The id returned by insertIntoAppointment becomes the request
									// code, so alarms for records with different ids do not
									// replace each other.
									int ALARM_ID_Appointment = new AppointmentBL()
											.insertIntoAppointment(appDao);
									Intent intent = new Intent(
											AddAppointmentActivity.this,
											AppointmentAlarmReceiver.class);
									intent.putExtra("ALARM_ID_Appointment",
											ALARM_ID_Appointment);
									PendingIntent pendingIntent = PendingIntent
											.getBroadcast(
													AddAppointmentActivity.this,
													ALARM_ID_Appointment,
													intent, 0);

									AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
									alarmManager.set(AlarmManager.RTC_WAKEUP,
											cal.getTimeInMillis(),
											pendingIntent);

									// Opens AppointmentActivity after the save.
									Intent In = new Intent(
											AddAppointmentActivity.this,
											AppointmentActivity.class);
									Toast.makeText(getApplicationContext(),
											"Your Data is Sucessfully Saved",
											Toast.LENGTH_SHORT).show();
									startActivity(In);
								} else {
									Toast.makeText(
											getApplicationContext(),
											"Please Select the upcoming time...",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								showAlertDialog("Alert", "Please Enter The Time",
										"Ok", "", "AddAppointmentActivity", true);
							}
						} else {
							showAlertDialog("Alert", "Please Enter The Date",
									"Ok", "", "AddAppointmentActivity", true);
						}
					} else {
						showAlertDialog("Alert", "Please Enter The Title", "Ok",
								"", "AddAppointmentActivity", true);
					}

				}
			}
		});

	}

	/**
	 * Must run after setContentView, because findViewById returns null before the layout is set,
	 * and before onCreate attaches any listener.
	 */
	private void initializationControls() {

		etADate = (EditText) findViewById(R.id.etADate);
		etAName = (EditText) findViewById(R.id.etAName);
		etATime = (EditText) findViewById(R.id.etATime);
		etADescription = (EditText) findViewById(R.id.etADescription);
		etALocation = (EditText) findViewById(R.id.etALocation);
		etAMobile = (EditText) findViewById(R.id.etAMobile);
		btnASave = (Button) findViewById(R.id.btnASave);
		cbAddAppointment = (CheckBox) findViewById(R.id.cbAddAppointment);
		ivContactPicker = (ImageView) findViewById(R.id.ivContactPicker);

	}

	/**
	 * showDialog calls this once per id; the pickers open on the date and time captured in
	 * onCreate, the time picker in 12-hour mode, and other ids get null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, year, month,
					day);
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, mTimeSetListener, mHour,
					mMinute, false);

		}
		return null;
	}

	/**
	 * Pads the picker values to two digits, keeps them as numbers for the save handler and writes
	 * yyyy-MM-dd text, the pattern onCreate parses.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYeear,
				int selectedMonnth, int selectedDay) {
			// month from the picker is zero-based; pad the one-based value to two digits
			if (selectedMonnth < 9) {
				// Index 8 gives "09"; index 9 takes the else branch and gives "10".
				select_month = "0" + (selectedMonnth + 1);
			} else {
				select_month = "" + (selectedMonnth + 1);
			}
			// Day 7 gives "07"; day 10 stays "10".
			if (selectedDay <= 9) {
				select_day = "0" + selectedDay;
			} else {
				select_day = "" + selectedDay;
			}

			selectedDate = Integer.parseInt(select_day);
			selectedMonth = Integer.parseInt(select_month);
			selectedYear = selectedYeear;

			etADate.setText(selectedYear + "-" + select_month + "-"
					+ select_day);

		}
	};
	/**
	 * Receives 24-hour values, copies them into selectedHour and selectedMinute for the save
	 * handler and shows them as hh:mm a text.
	 */
	private OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int min) {
			hourSelected = hourOfDay;
			minuteSelected = min;
			// The toast prints the raw numbers, so 14 and 5 show as "14-5".
			Toast.makeText(
					getApplicationContext(),
					"Time selected is:" + hourSelected + "-"
							+ minuteSelected, Toast.LENGTH_LONG).show();

			selectedHour = hourSelected;
			selectedMinute = minuteSelected;

			// Only hour and minute reach the text; for 14 and 5 the field reads "02:05 PM" in an
			// English locale.
			Calendar cal = Calendar.getInstance(TimeZone.getDefault(),
					Locale.getDefault());
			cal.set(Calendar.HOUR_OF_DAY, selectedHour);
			cal.set(Calendar.MINUTE, selectedMinute);

			SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
			String formattedDate = df.format(cal.getTime());
			etATime.setText(formattedDate);
		}

	};

	/**
	 * True when the whole string is one or more letters or spaces, so "ab cd" matches and "ab2" or
	 * an empty string does not.
	 */
	public boolean nameValidator(String name) {
		Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
		Matcher ms = ps.matcher(name);
		return ms.matches();
	}

	/**
	 * True when the length is 10 to 13 characters inclusive, whatever the characters are; 9
	 * characters fail and 13 pass.
	 */
	private boolean isValidMobile(String phone2) {
		boolean check = false;
		if (phone2.length() >= 10 && phone2.length() <= 13) {
			check = true;
		} else {
			check = false;
		}
		return check;
	}

	/**
	 * The base call finishes this activity; AppointmentActivity is then started with no transition
	 * animation.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Intent In = new Intent(AddAppointmentActivity.this,
				AppointmentActivity.class);
		startActivity(In);
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks leave the form unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == RQS_PICKCONTACT) {
				// The returned URI points at the single chosen contact row.
				Uri returnUri = data.getData();
				Cursor cursor = getContentResolver().query(returnUri, null,
						null, null, null);

				if (cursor.moveToNext()) {
					int columnIndex_ID = cursor
							.getColumnIndex(ContactsContract.Contacts._ID);
					String contactID = cursor.getString(columnIndex_ID);

					int columnIndex_HASPHONENUMBER = cursor
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
					// HAS_PHONE_NUMBER is read as text and compared with "1"; a contact without a
					// number leaves the mobile field unchanged.
					if (cursor.getString(columnIndex_HASPHONENUMBER)
							.equalsIgnoreCase("1")) {
						// Looks up the phone rows for that contact id and uses only the first.
						Cursor cursorNum = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ "=" + contactID, null, null);
						if (cursorNum.moveToNext()) {

							int columnIndex_number = cursorNum
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
							stringNumber = cursorNum
									.getString(columnIndex_number);
							etAMobile.setText(stringNumber);
						}
						cursorNum.close();
					}

				} else {
					// An empty result shows a toast and fills nothing.
					Toast.makeText(getApplicationContext(), "NO data!",
							Toast.LENGTH_LONG).show();
				}
				cursor.close();
			}
		}
	}

	/**
	 * Hides the keyboard when one of the six form fields loses focus; gaining focus changes
	 * nothing.
	 */
	private class MyFocusChangeListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			if (v.getId() == R.id.etADate || v.getId() == R.id.etAName
					|| v.getId() == R.id.etATime
					|| v.getId() == R.id.etADescription
					|| v.getId() == R.id.etALocation
					|| v.getId() == R.id.etAMobile) {

				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
	}

}
