/*
 * Drives the task screens under Robolectric: the add and edit form, the active, inactive,
 * completed and all-task lists, and the date search screen. It checks the results through TaskBL
 * reads and the scheduled alarm. Tests either save rows through the form or insert them with
 * insertTask, then act on list rows opened with openRow. The status string ("Active Task",
 * "Inactive Task" or "Task Completed") decides which status list shows a row, while the all-task
 * list shows every row.
 */
package com.galrabex.dailyplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrabex.dailyplanner.bl.TaskBL;
import com.galrabex.dailyplanner.classfle.AddTaskDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

public class TaskScreensTest extends PlannerTest {

	@Test
	public void addStoresTheTaskSchedulesItsReminderAndOpensAllTask() {
		AddTaskActivity form = open(AddTaskActivity.class, new Intent());
		Calendar moment = dayAt(1, 14, 30);
		fillTaskForm(form, "Buy milk", moment);
		click(form, R.id.rdInactive);
		click(form, R.id.btnTask);

		ArrayList<AddTaskDao> stored = new TaskBL().getTaskData();
		assertEquals(1, stored.size());
		assertEquals("Inactive Task", stored.get(0).task_status);
		// Date and time are stored as separate strings, formatted by the same date and time
		// helpers the test uses.
		assertEquals(date(moment), stored.get(0).task_date);
		assertEquals(time(moment), stored.get(0).task_time);
		assertEquals("true", stored.get(0).task_alarm);
		// The moment is reduced to whole minutes since the epoch, so 14:30:00 and 14:30:45 on the
		// same day give the same value.
		assertEquals(moment.getTimeInMillis() / 60000, scheduledMinute());
		// A successful save opens the all-task list.
		assertEquals(AllTaskActvity.class.getName(), nextStarted(form).getComponent().getClassName());
	}

	@Test
	public void aNewTaskIsActiveUnlessAnotherStatusIsChosen() {
		AddTaskActivity form = open(AddTaskActivity.class, new Intent());
		fillTaskForm(form, "Buy milk", dayAt(1, 14, 30));
		click(form, R.id.btnTask);
		// With no status radio clicked, the saved status is "Active Task".
		assertEquals("Active Task", new TaskBL().getTaskData().get(0).task_status);
	}

	@Test
	public void saveChecksNameDateTimeAndAnUpcomingMoment() {
		AddTaskActivity form = open(AddTaskActivity.class, new Intent());
		click(form, R.id.btnTask);
		assertEquals("Please enter task name.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		type(form, R.id.etTname, "Buy milk");
		click(form, R.id.btnTask);
		assertEquals("Please enter date.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// A date one day back passes the date check; the past moment is caught only after the time
		// is also filled.
		pickDate(form, R.id.etTdate, dayAt(-1, 10, 0));
		click(form, R.id.btnTask);
		assertEquals("Please enter time.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		pickTime(form, R.id.etTtime, dayAt(-1, 10, 0));
		click(form, R.id.btnTask);
		// A past moment is rejected with a toast rather than a dialog, and no row is written.
		assertEquals("Please Select the upcoming date and time...", ShadowToast.getTextOfLatestToast());
		assertTrue(new TaskBL().getTaskData().isEmpty());
	}

	@Test
	public void eachListShowsItsOwnTasks() {
		insertTask("Active one", dayAt(1, 9, 0), "Active Task", "true");
		insertTask("Inactive one", dayAt(1, 9, 0), "Inactive Task", "true");
		insertTask("Completed one", dayAt(1, 9, 0), "Task Completed", "true");

		assertOnlyRow(open(ActiveTaskActivity.class, new Intent()), R.id.lvActiveTask, R.id.tvActiveTaskName, "Active one");
		assertOnlyRow(open(InactiveTaskActivity.class, new Intent()), R.id.lvInactiveTask, R.id.tvInActiveTaskName, "Inactive one");
		assertOnlyRow(open(CompletedTaskActivity.class, new Intent()), R.id.lvCompletedTask, R.id.tvCompletedTaskName, "Completed one");
		ListView all = open(AllTaskActvity.class, new Intent()).findViewById(R.id.lvAllTask);
		// The all-task list counts rows of every status, three here.
		assertEquals(3, all.getAdapter().getCount());
	}

	private static void assertOnlyRow(Activity screen, int list, int name, String expected) {
		ListView listView = screen.findViewById(list);
		assertEquals(1, listView.getAdapter().getCount());
		// Passing null as convertView makes the adapter build a fresh row view for position 0.
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals(expected, ((TextView) row.findViewById(name)).getText().toString());
	}

	@Test
	public void filterKeepsTheTasksThatContainItsText() {
		insertTask("Buy milk", dayAt(1, 9, 0), "Active Task", "true");
		insertTask("Call Anna", dayAt(1, 9, 0), "Active Task", "true");
		AllTaskActvity allTasks = open(AllTaskActvity.class, new Intent());
		// "MILK" matches "Buy milk", so the filter ignores case; clearing the text brings back
		// both rows.
		type(allTasks, R.id.inputSearch, "MILK");
		ListView list = allTasks.findViewById(R.id.lvAllTask);
		assertEquals(1, list.getAdapter().getCount());
		type(allTasks, R.id.inputSearch, "");
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void editUpdatesTheSameTaskAndKeepsItsTime() {
		Calendar moment = dayAt(1, 14, 30);
		// insertTask returns the new row id, which is used to reread the same row after the edit.
		int id = insertTask("Buy milk", moment, "Active Task", "true");
		ActiveTaskActivity list = open(ActiveTaskActivity.class, new Intent());
		View row = openRow(list, R.id.lvActiveTask, 0, R.id.llActiveTaskTop);
		// Opening a row shows its details panel, which holds the edit and delete buttons.
		assertEquals(View.VISIBLE, row.findViewById(R.id.llviewActiveTaskData).getVisibility());
		row.findViewById(R.id.btnEditActiveTask).performClick();

		// The edit button's started intent is fed to a new form, so the form loads the chosen
		// task.
		AddTaskActivity form = open(AddTaskActivity.class, nextStarted(list));
		assertEquals("Buy milk", text(form, R.id.etTname));
		type(form, R.id.etTname, "Buy bread");
		click(form, R.id.rdCompleted);
		click(form, R.id.btnTask);

		// getDataWhereId takes the id as a String, so it is concatenated with "".
		AddTaskDao updated = new TaskBL().getDataWhereId(id + "");
		assertEquals("Buy bread", updated.task_name);
		assertEquals("Task Completed", updated.task_status);
		assertEquals(time(moment), updated.task_time);
		// A count of 1 shows that the edit updated the row in place instead of adding a new one.
		assertEquals(1, new TaskBL().getTaskData().size());
		// Only the name and status were changed, so the alarm is still at the original minute.
		assertEquals(moment.getTimeInMillis() / 60000, scheduledMinute());
	}

	@Test
	public void deleteFromEachListRemovesItsTask() {
		insertTask("Active one", dayAt(1, 9, 0), "Active Task", "true");
		insertTask("Inactive one", dayAt(1, 9, 0), "Inactive Task", "true");
		insertTask("Completed one", dayAt(1, 9, 0), "Task Completed", "true");
		// Each status list deletes its row 0, and the test expects "Another" to be the one row
		// left.
		insertTask("Another", dayAt(1, 9, 0), "Active Task", "true");

		openRow(open(ActiveTaskActivity.class, new Intent()), R.id.lvActiveTask, 0, R.id.llActiveTaskTop)
				.findViewById(R.id.btnDeleteActiveTask).performClick();
		openRow(open(InactiveTaskActivity.class, new Intent()), R.id.lvInactiveTask, 0, R.id.llInactiveTaskTop)
				.findViewById(R.id.btnDeleteInactiveTask).performClick();
		openRow(open(CompletedTaskActivity.class, new Intent()), R.id.lvCompletedTask, 0, R.id.llCompletedTaskTop)
				.findViewById(R.id.btnDeleteCompletedTask).performClick();
		// Each delete shows the same toast; only the latest one is read.
		assertEquals("Your Record Has Been Deleted Successfully", ShadowToast.getTextOfLatestToast());
		ArrayList<AddTaskDao> left = new TaskBL().getTaskData();
		assertEquals(1, left.size());
		assertEquals("Another", left.get(0).task_name);

		openRow(open(AllTaskActvity.class, new Intent()), R.id.lvAllTask, 0, R.id.llTopAllTask)
				.findViewById(R.id.btnDeleteAllTask).performClick();
		assertTrue(new TaskBL().getTaskData().isEmpty());
	}

	@Test
	public void aReusedRowShowsNoDetailsOfTheTaskBefore() {
		Calendar day = dayAt(1, 9, 0);
		// Two rows per status give each list a second row whose view can be built from a reused
		// first one.
		for (String status : new String[] { "Active Task", "Inactive Task", "Task Completed" }) {
			insertTask("First", day, status, "true");
			insertTask("Second", day, status, "true");
		}
		assertReusedRowCloses(open(ActiveTaskActivity.class, new Intent()), R.id.lvActiveTask, R.id.llActiveTaskTop, R.id.llviewActiveTaskData);
		assertReusedRowCloses(open(InactiveTaskActivity.class, new Intent()), R.id.lvInactiveTask, R.id.llInactiveTaskTop, R.id.llInactiveTaskviewData);
		assertReusedRowCloses(open(CompletedTaskActivity.class, new Intent()), R.id.lvCompletedTask, R.id.llCompletedTaskTop, R.id.llViewCompletedTaskData);
		assertReusedRowCloses(open(AllTaskActvity.class, new Intent()), R.id.lvAllTask, R.id.llTopAllTask, R.id.llViewAllTaskData);
		// The search screen reads the day to list from the "Date_Key" extra, in the stored date
		// format.
		assertReusedRowCloses(open(SearchActivity.class, new Intent().putExtra("Date_Key", date(day))),
				R.id.lvSearchTask, R.id.llSearchTaskTop, R.id.llviewSearchTaskData);
	}

	@Test
	public void searchListsTheDatesTasksAndDeletesFromThem() {
		Calendar day = dayAt(2, 9, 0);
		insertTask("First", day, "Active Task", "true");
		insertTask("Second", day, "Inactive Task", "true");
		// A task on a different day must not appear in the search for this day.
		insertTask("Other day", dayAt(3, 9, 0), "Active Task", "true");
		SearchActivity search = open(SearchActivity.class,
				new Intent().putExtra("Date_Key", date(day)));
		ListView list = search.findViewById(R.id.lvSearchTask);
		assertEquals(2, list.getAdapter().getCount());

		openRow(search, R.id.lvSearchTask, 0, R.id.llSearchTaskTop).findViewById(R.id.btnDeleteSearchTask).performClick();
		// Deleting from the search list updates its adapter at once, without reopening the screen.
		assertEquals(1, list.getAdapter().getCount());
		openRow(search, R.id.lvSearchTask, 0, R.id.llSearchTaskTop).findViewById(R.id.btnDeleteSearchTask).performClick();
		assertEquals(0, list.getAdapter().getCount());
		// Only the "Other day" task remains in the database.
		assertEquals(1, new TaskBL().getTaskData().size());
	}
}
