/*
 * Tests the three BL classes against the SQLite file PlannerTest creates for each test. The checks
 * are: insert returns the new id, rows read back by id, status or date, update returns the id it
 * was given, and delete removes the row. Ids count up from 1 in each table and stay numeric past
 * ten rows. Unknown ids give empty lists, or objects whose id field is null. Creating the database
 * again keeps existing rows.
 */
package com.galrabex.dailyplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrabex.dailyplanner.bl.AppointmentBL;
import com.galrabex.dailyplanner.bl.NoteBL;
import com.galrabex.dailyplanner.bl.TaskBL;
import com.galrabex.dailyplanner.classfle.AddNoteDao;
import com.galrabex.dailyplanner.classfle.AddTaskDao;
import com.galrabex.dailyplanner.classfle.AppointmentDao;
import com.galrabex.dailyplanner.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DatabaseTest extends PlannerTest {

	/**
	 * The update goes through updateAllTaskRecord and the read-back through getAllTaskEdit. Both
	 * must agree on the same id that getDataWhereId used.
	 */
	@Test
	public void taskIsStoredReadBackUpdatedAndDeleted() {
		int id = insertTask("Buy milk", dayAt(1, 9, 0), "Active Task", "true");
		AddTaskDao stored = new TaskBL().getDataWhereId(id + "");
		assertEquals("Buy milk", stored.task_name);
		assertEquals("Buy milk details", stored.task_desc);
		assertEquals("true", stored.task_alarm);

		stored.task_name = "Buy bread";
		stored.task_status = "Task Completed";
		assertEquals(id, new TaskBL().updateAllTaskRecord(stored, id));
		AddTaskDao updated = new TaskBL().getAllTaskEdit(id);
		assertEquals("Buy bread", updated.task_name);
		assertEquals("Task Completed", updated.task_status);

		new TaskBL().deleteFromAllTask(id + "");
		assertTrue(new TaskBL().getTaskData().isEmpty());
	}

	/**
	 * insertIntoAllTask must return 0 when the row is not stored. A task with only a name set is
	 * expected to be refused, leaving the table empty.
	 */
	@Test
	public void aTaskThatIsNotStoredGetsNoId() {
		AddTaskDao task = new AddTaskDao();
		task.task_name = "Buy milk";
		assertEquals(0, new TaskBL().insertIntoAllTask(task));
		assertTrue(new TaskBL().getTaskData().isEmpty());
	}

	/**
	 * Two tasks today and one tomorrow. By status there are two active and one inactive. By date,
	 * only tomorrow's task matches. dayAt(1, 0, 0) is used only for its yyyy-MM-dd text.
	 */
	@Test
	public void tasksAreFoundByStatusAndByDate() {
		insertTask("Today active", dayAt(0, 23, 0), "Active Task", "true");
		insertTask("Today inactive", dayAt(0, 23, 0), "Inactive Task", "true");
		insertTask("Tomorrow active", dayAt(1, 9, 0), "Active Task", "false");

		assertEquals(2, new TaskBL().getTasksWithStatus("Active Task").size());
		ArrayList<AddTaskDao> inactive = new TaskBL().getTasksWithStatus("Inactive Task");
		assertEquals(1, inactive.size());
		assertEquals("Today inactive", inactive.get(0).task_name);

		ArrayList<AddTaskDao> tomorrow = new TaskBL().getSearchTask(date(dayAt(1, 0, 0)));
		assertEquals(1, tomorrow.size());
		assertEquals("Tomorrow active", tomorrow.get(0).task_name);
	}

	/**
	 * With only id 1 stored, id "42" must give an empty notification list. Each getDataWhereId
	 * must return an object whose id field is null, not null itself.
	 */
	@Test
	public void unknownIdFindsNothing() {
		insertTask("Buy milk", dayAt(1, 9, 0), "Active Task", "true");
		assertTrue(new TaskBL().getNotificationTaskRecord("42").isEmpty());
		assertNull(new TaskBL().getDataWhereId("42").id_addtask);
		assertNull(new NoteBL().getDataWhereId("42").id_note);
		assertNull(new AppointmentBL().getDataWhereId("42").id_aptn);
	}

	/**
	 * Ids are taken as max(id)+1. With text ordering, after "1" to "10" the max would be "9" and
	 * the eleventh insert would reuse 10. Integer columns make the ids run 1 to 12, all distinct,
	 * and id 11 must hold "Task 11".
	 */
	@Test
	public void everyIdStaysDistinctPastTenRows() {
		for (int i = 1; i <= 12; i++) {
			assertEquals(i, insertTask("Task " + i, dayAt(1, 9, 0), "Active Task", "true"));
		}
		Set<String> stored = new HashSet<>();
		for (AddTaskDao task : new TaskBL().getTaskData()) {
			stored.add(task.id_addtask);
		}
		assertEquals(12, stored.size());
		assertEquals("Task 11", new TaskBL().getDataWhereId("11").task_name);
	}

	/**
	 * The schema uses CREATE TABLE IF NOT EXISTS, so running createDataBase again on the same file
	 * keeps the stored row.
	 */
	@Test
	public void creatingTheDatabaseAgainKeepsItsRows() {
		insertTask("Buy milk", dayAt(1, 9, 0), "Active Task", "true");
		new DatabaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
		assertEquals(1, new TaskBL().getTaskData().size());
	}

	/**
	 * Inserting the same object twice stores two rows, ids 1 and 2. Updating id 1 must leave row
	 * 2's "Eggs" untouched. After deleting id 1, one row remains, and getAllNote(1) must return an
	 * object whose id is null.
	 */
	@Test
	public void noteIsStoredReadBackUpdatedAndDeleted() {
		AddNoteDao note = new AddNoteDao();
		note.title_note = "Shopping";
		note.desc_note = "Eggs";
		note.date_note = "2030-01-02";
		note.time_note = "09:30 AM";
		note.alarm_note = "false";
		int id = new NoteBL().insertIntoNote(note);
		assertEquals(2, new NoteBL().insertIntoNote(note));
		assertEquals("Eggs", new NoteBL().getNotificationRecord(id + "").get(0).desc_note);

		note.desc_note = "Eggs and flour";
		assertEquals(id, new NoteBL().updateAllNoteRecord(note, id));
		assertEquals("Eggs and flour", new NoteBL().getAllNote(id).desc_note);
		assertEquals("Eggs", new NoteBL().getAllNote(2).desc_note);

		new NoteBL().deleteFromAllNote(id + "");
		assertEquals(1, new NoteBL().getNoteData().size());
		assertNull(new NoteBL().getAllNote(id).id_note);
	}

	@Test
	public void appointmentIsStoredReadBackUpdatedAndDeleted() {
		AppointmentDao appointment = new AppointmentDao();
		appointment.name_aptn = "Dentist";
		appointment.mobile_aptn = "5550100";
		appointment.location_aptn = "Main Street";
		appointment.date_aptn = "2030-01-02";
		appointment.time_aptn = "09:30 AM";
		appointment.desc_aptn = "Checkup";
		appointment.alarm_aptn = "true";
		int id = new AppointmentBL().insertIntoAppointment(appointment);
		assertEquals("Main Street", new AppointmentBL().getNotificationAptRecord(id + "").get(0).location_aptn);

		AppointmentDao stored = new AppointmentBL().getAppointmentEditData(id);
		stored.location_aptn = "High Street";
		assertEquals(id, new AppointmentBL().updateAppointmntRecord(stored, id));
		assertEquals("High Street", new AppointmentBL().getDataWhereId(id + "").location_aptn);

		new AppointmentBL().deleteFromAppointment(id + "");
		assertTrue(new AppointmentBL().getAppointmentData().isEmpty());
	}
}
