/*
 * Robolectric tests of the note screens: the add form, the list and its filter, editing and
 * deleting. Each test starts from the empty database PlannerTest creates. It seeds notes through
 * NoteBL or the form, then checks the stored rows, the reminder minute in AlarmManager, and the
 * next started intent. The note form checks its fields in a different order from the appointment
 * form: title, then time, then date.
 */
package com.galrabex.dailyplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.galrabex.dailyplanner.bl.NoteBL;
import com.galrabex.dailyplanner.classfle.AddNoteDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

public class NoteScreensTest extends PlannerTest {

	/**
	 * Stores a note at the moment's date and time with the alarm flag "true", and returns
	 * insertIntoNote's result, the new note's id.
	 */
	static int insertNote(String title, Calendar moment) {
		AddNoteDao note = new AddNoteDao();
		note.title_note = title;
		note.desc_note = title + " text";
		note.date_note = date(moment);
		note.time_note = time(moment);
		note.alarm_note = "true";
		return new NoteBL().insertIntoNote(note);
	}

	/**
	 * Fills the form for tomorrow at 08:15 and saves. The test expects one row with the typed
	 * text, the time stored as "08:15 AM", a reminder at that minute, and the notes list started
	 * next.
	 */
	@Test
	public void addStoresTheNoteSchedulesItsReminderAndOpensTheList() {
		AddNoteActivity form = open(AddNoteActivity.class, new Intent());
		Calendar moment = dayAt(1, 8, 15);
		type(form, R.id.etNoteTitle, "Shopping");
		type(form, R.id.etNoteDesc, "Eggs");
		pickDate(form, R.id.etNoteDate, moment);
		pickTime(form, R.id.etNoteTime, moment);
		click(form, R.id.btnNoteSave);

		ArrayList<AddNoteDao> stored = new NoteBL().getNoteData();
		assertEquals(1, stored.size());
		assertEquals("Eggs", stored.get(0).desc_note);
		assertEquals(time(moment), stored.get(0).time_note);
		assertEquals(moment.getTimeInMillis() / 60000, scheduledMinute());
		assertEquals(NoteActivity.class.getName(), nextStarted(form).getComponent().getClassName());
	}

	/**
	 * Saving with fields missing must show an alert naming the first one in the order title, time,
	 * date. Once all three are set for yesterday at 10:00, the save must show the toast instead
	 * and store nothing.
	 */
	@Test
	public void saveChecksTitleTimeDateAndAnUpcomingMoment() {
		AddNoteActivity form = open(AddNoteActivity.class, new Intent());
		click(form, R.id.btnNoteSave);
		assertEquals("Please Enter The Title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		type(form, R.id.etNoteTitle, "Shopping");
		click(form, R.id.btnNoteSave);
		assertEquals("Please enter the time ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The time is picked before the date because this form asks for the time first.
		pickTime(form, R.id.etNoteTime, dayAt(-1, 10, 0));
		click(form, R.id.btnNoteSave);
		assertEquals("Please enter the Date", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		pickDate(form, R.id.etNoteDate, dayAt(-1, 10, 0));
		click(form, R.id.btnNoteSave);
		assertEquals("Please Select the upcoming time...", ShadowToast.getTextOfLatestToast());
		assertTrue(new NoteBL().getNoteData().isEmpty());
	}

	/**
	 * Two notes list as two items. The lowercase "birth" must leave only "Birthday", so the filter
	 * is expected to ignore case.
	 */
	@Test
	public void listShowsNotesAndItsFilterKeepsMatches() {
		insertNote("Shopping", dayAt(1, 9, 0));
		insertNote("Birthday", dayAt(1, 9, 0));
		NoteActivity notes = open(NoteActivity.class, new Intent());
		ListView list = notes.findViewById(R.id.lvNote);
		assertEquals(2, list.getAdapter().getCount());
		assertReusedRowCloses(notes, R.id.lvNote, R.id.llNoteTop, R.id.llviewNoteData);
		type(notes, R.id.inputSearchNote, "birth");
		assertEquals(1, list.getAdapter().getCount());
	}

	/**
	 * Editing through row 0's edit button must reload the title, save the new text onto the same
	 * id, keep 04:45 PM and a single row, and reschedule the reminder for tomorrow at 16:45.
	 */
	@Test
	public void editUpdatesTheSameNoteAndKeepsItsTime() {
		Calendar moment = dayAt(1, 16, 45);
		int id = insertNote("Shopping", moment);
		NoteActivity notes = open(NoteActivity.class, new Intent());
		openRow(notes, R.id.lvNote, 0, R.id.llNoteTop).findViewById(R.id.btnEditNote).performClick();

		AddNoteActivity form = open(AddNoteActivity.class, nextStarted(notes));
		assertEquals("Shopping", text(form, R.id.etNoteTitle));
		type(form, R.id.etNoteDesc, "Eggs and flour");
		click(form, R.id.btnNoteSave);

		AddNoteDao updated = new NoteBL().getAllNote(id);
		assertEquals("Eggs and flour", updated.desc_note);
		assertEquals(time(moment), updated.time_note);
		assertEquals(1, new NoteBL().getNoteData().size());
		assertEquals(moment.getTimeInMillis() / 60000, scheduledMinute());
	}

	/**
	 * The delete button must empty the table and start the notes list again.
	 */
	@Test
	public void deleteRemovesTheNote() {
		insertNote("Shopping", dayAt(1, 9, 0));
		NoteActivity notes = open(NoteActivity.class, new Intent());
		openRow(notes, R.id.lvNote, 0, R.id.llNoteTop).findViewById(R.id.btnDeleteNote).performClick();
		assertTrue(new NoteBL().getNoteData().isEmpty());
		assertEquals(NoteActivity.class.getName(), nextStarted(notes).getComponent().getClassName());
	}
}
