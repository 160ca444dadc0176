/*
 * Robolectric tests of the appointment screens: the add form, the list with its filter, editing,
 * deleting and the contact picker. Each test starts from the empty database PlannerTest creates.
 * It seeds rows through AppointmentBL or the form, drives views by their ids, and idles the main
 * looper after each tap. It then checks the stored rows, the alarm scheduled with AlarmManager,
 * and the intent the screen started. Contacts7 answers the contacts queries so the picker's result
 * can be turned into a phone number.
 */
package com.galrabex.dailyplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.widget.ListView;

import com.galrabex.dailyplanner.bl.AppointmentBL;
import com.galrabex.dailyplanner.classfle.AppointmentDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

public class AppointmentScreensTest extends PlannerTest {

	/**
	 * Stores an appointment at the moment's date and time, with a fixed mobile and location and
	 * the alarm flag "true". It returns what insertIntoAppointment returns, which the edit test
	 * passes back to getDataWhereId as the row's id.
	 */
	static int insertAppointment(String name, Calendar moment) {
		AppointmentDao appointment = new AppointmentDao();
		appointment.name_aptn = name;
		appointment.mobile_aptn = "5550100";
		appointment.location_aptn = "Main Street";
		appointment.date_aptn = date(moment);
		appointment.time_aptn = time(moment);
		appointment.desc_aptn = name + " visit";
		appointment.alarm_aptn = "true";
		return new AppointmentBL().insertIntoAppointment(appointment);
	}

	/**
	 * Fills every field for tomorrow at 11:05 and saves. The test expects exactly one stored row,
	 * a reminder at that same minute, and the list screen started next.
	 */
	@Test
	public void addStoresTheAppointmentSchedulesItsReminderAndOpensTheList() {
		AddAppointmentActivity form = open(AddAppointmentActivity.class, new Intent());
		Calendar moment = dayAt(1, 11, 5);
		type(form, R.id.etAName, "Dentist");
		type(form, R.id.etAMobile, "5550100");
		type(form, R.id.etALocation, "Main Street");
		type(form, R.id.etADescription, "Checkup");
		pickDate(form, R.id.etADate, moment);
		pickTime(form, R.id.etATime, moment);
		click(form, R.id.btnASave);

		ArrayList<AppointmentDao> stored = new AppointmentBL().getAppointmentData();
		assertEquals(1, stored.size());
		assertEquals("Main Street", stored.get(0).location_aptn);
		assertEquals(date(moment), stored.get(0).date_aptn);
		// Both sides are minutes since the epoch. dayAt cleared seconds and milliseconds, so an
		// alarm set for the picked 11:05 gives the same quotient as the moment itself.
		assertEquals(moment.getTimeInMillis() / 60000, scheduledMinute());
		assertEquals(AppointmentActivity.class.getName(), nextStarted(form).getComponent().getClassName());
	}

	/**
	 * Each save with a field missing must show an alert naming the first missing one, checked in
	 * the order title, date, time. Yesterday at 10:00 passes all three checks but gets the toast,
	 * and nothing is stored.
	 */
	@Test
	public void saveChecksTitleDateTimeAndAnUpcomingMoment() {
		AddAppointmentActivity form = open(AddAppointmentActivity.class, new Intent());
		click(form, R.id.btnASave);
		assertEquals("Please Enter The Title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		type(form, R.id.etAName, "Dentist");
		click(form, R.id.btnASave);
		assertEquals("Please Enter The Date", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The date is picked before the time, so the third save still lacks only the time and must
		// name it.
		pickDate(form, R.id.etADate, dayAt(-1, 10, 0));
		click(form, R.id.btnASave);
		assertEquals("Please Enter The Time", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		pickTime(form, R.id.etATime, dayAt(-1, 10, 0));
		click(form, R.id.btnASave);
		assertEquals("Please Select the upcoming time...", ShadowToast.getTextOfLatestToast());
		assertTrue(new AppointmentBL().getAppointmentData().isEmpty());
	}

	/**
	 * Two stored rows must show as two list items. Typing the lowercase "dent" must leave only the
	 * row for "Dentist", so the filter is expected to ignore case.
	 */
	@Test
	public void listShowsAppointmentsAndItsFilterKeepsMatches() {
		insertAppointment("Dentist", dayAt(1, 9, 0));
		insertAppointment("Bank", dayAt(1, 9, 0));
		AppointmentActivity appointments = open(AppointmentActivity.class, new Intent());
		ListView list = appointments.findViewById(R.id.lvApp);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0's opened details must close when its view is reused for row 1.
		assertReusedRowCloses(appointments, R.id.lvApp, R.id.llAppointmentTop, R.id.llAppViewListData);
		type(appointments, R.id.inputSearchAppointment, "dent");
		assertEquals(1, list.getAdapter().getCount());
	}

	/**
	 * Taps row 0's edit button and opens the form with the intent that button started. It changes
	 * only the location and saves. The same id must then hold the new location and the untouched
	 * 01:20 PM time, there must still be one row, and the reminder must be rescheduled for
	 * tomorrow at 13:20.
	 */
	@Test
	public void editUpdatesTheSameAppointmentAndKeepsItsTime() {
		Calendar moment = dayAt(1, 13, 20);
		int id = insertAppointment("Dentist", moment);
		AppointmentActivity appointments = open(AppointmentActivity.class, new Intent());
		openRow(appointments, R.id.lvApp, 0, R.id.llAppointmentTop).findViewById(R.id.btnEditViewAppointment).performClick();

		AddAppointmentActivity form = open(AddAppointmentActivity.class, nextStarted(appointments));
		assertEquals("Dentist", text(form, R.id.etAName));
		type(form, R.id.etALocation, "High Street");
		click(form, R.id.btnASave);

		AppointmentDao updated = new AppointmentBL().getDataWhereId(id + "");
		assertEquals("High Street", updated.location_aptn);
		assertEquals(time(moment), updated.time_aptn);
		assertEquals(1, new AppointmentBL().getAppointmentData().size());
		assertEquals(moment.getTimeInMillis() / 60000, scheduledMinute());
	}

	@Test
	public void deleteRemovesTheAppointment() {
		insertAppointment("Dentist", dayAt(1, 9, 0));
		AppointmentActivity appointments = open(AppointmentActivity.class, new Intent());
		openRow(appointments, R.id.lvApp, 0, R.id.llAppointmentTop).findViewById(R.id.btnDeleteViewAppointment).performClick();
		assertTrue(new AppointmentBL().getAppointmentData().isEmpty());
	}

	/** Stands in for the phone's contacts: contact 7 has the number 555 0199. */
	public static class Contacts7 extends ContentProvider {
		/**
		 * Answers two kinds of query. On the phone table it returns a cursor with one number
		 * column, holding "555 0199" only when the selection is exactly Phone.CONTACT_ID + "=7",
		 * and no rows otherwise. Any other uri gets an _ID and HAS_PHONE_NUMBER cursor, with the
		 * row "7", "1" only for the contacts uri ending in 7.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.equals(Phone.CONTENT_URI)) {
				MatrixCursor numbers = new MatrixCursor(new String[] { Phone.NUMBER });
				// The comparison is on the literal selection text, so a query that puts the id in
				// a ? placeholder and passes it in args gets no row.
				if ((Phone.CONTACT_ID + "=7").equals(selection)) {
					numbers.addRow(new Object[] { "555 0199" });
				}
				return numbers;
			}
			MatrixCursor contact = new MatrixCursor(new String[] { Contacts._ID, Contacts.HAS_PHONE_NUMBER });
			if (uri.equals(Uri.withAppendedPath(Contacts.CONTENT_URI, "7"))) {
				contact.addRow(new Object[] { "7", "1" });
			}
			return contact;
		}

		/**
		 * The remaining overrides only fill ContentProvider's abstract methods. onCreate returns
		 * true so the provider's creation succeeds.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The picker icon must ask for ACTION_PICK on the contacts uri. The test then hands the form
	 * contact 7's uri as an OK result. The form is expected to look that contact up and put its
	 * number, "555 0199", into the mobile field.
	 */
	@Test
	public void contactPickerFillsTheMobileField() {
		// Registered under the contacts authority before the form opens, so the form's contacts
		// lookups reach Contacts7.
		Robolectric.buildContentProvider(Contacts7.class).create(ContactsContract.AUTHORITY);
		AddAppointmentActivity form = open(AddAppointmentActivity.class, new Intent());
		click(form, R.id.ivContactPicker);
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(Contacts.CONTENT_URI, pick.intent.getData());

		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, "7")));
		assertEquals("555 0199", text(form, R.id.etAMobile));
	}
}
