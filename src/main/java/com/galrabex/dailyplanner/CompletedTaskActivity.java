/*
 * Shows the tasks whose status equals the status field in a list that can be searched, and shows
 * an empty-state message when nothing loads. onCreate sets up the drawer and the banner ad, loads
 * arrayList once through TaskBL, and wires the add button and the search box. Each keystroke
 * builds a new CompletedTaskAdapter over the matching part of arrayList, and arrayList itself is
 * never changed. Rows expand in place to show details with edit and delete buttons. Delete, add
 * and back each leave this screen by starting an activity and calling finish.
 */
package com.galrabex.dailyplanner;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrabex.dailyplanner.AD.SpeedListener;
import com.galrabex.dailyplanner.bl.TaskBL;
import com.galrabex.dailyplanner.classfle.AddTaskDao;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * The layout set in onCreate must contain every id looked up in initializationControls, because
 * findViewById returns null for a missing id and the later calls on those fields would then throw.
 */
public class CompletedTaskActivity extends BaseActivity {
	private TypedArray navMenuIcons;
	private String[] navMenuTitles;
	Button btnAddCompletedTask;
	EditText inputSearchCompletedTask;
	TextView tvCompletedTaskEmpty;
	ListView lvCompletedTask;
	private AdView madview;
	/**
	 * Holds the full loaded list that the search filter always reads from, so deleting characters
	 * from the query widens the results again; it starts empty rather than null so a failed load
	 * leaves an empty list.
	 */
	ArrayList<AddTaskDao> arrayList = new ArrayList<AddTaskDao>();
	LinearLayout llCompletedTask;
	/**
	 * This is the status passed to TaskBL.getTasksWithStatus. Changing it changes which tasks this
	 * screen loads.
	 */
	String status = "Task Completed";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.completed_task);
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons);

		getActionBar().setTitle("Completed Task");
		// Must run before madview or any other view field is touched below.
		initializationControls();
		// The listener is attached before loadAd so it is already in place when the load reports
		// back.
		madview.setAdListener(new SpeedListener(this));
		madview.loadAd(new AdRequest.Builder().build());
		// A failed load is only logged. arrayList then stays empty and the screen falls into the
		// empty state below.
		try {
			arrayList = new TaskBL().getTasksWithStatus(status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null or empty result sets no adapter at all, and hides both the list and its container
		// behind the empty text.
		if (arrayList != null && arrayList.size() > 0) {
			lvCompletedTask.setAdapter(new CompletedTaskAdapter(arrayList));
		} else {
			tvCompletedTaskEmpty.setVisibility(View.VISIBLE);
			lvCompletedTask.setVisibility(View.INVISIBLE);
			llCompletedTask.setVisibility(View.INVISIBLE);
		}
		// Opens AddTaskActivity with no extras, unlike the row edit button which passes Is_Edit
		// and Id, then finishes this screen; overridePendingTransition(0, 0) turns off the switch
		// animation.
		btnAddCompletedTask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent In = new Intent(CompletedTaskActivity.this,
						AddTaskActivity.class);
				startActivity(In);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		// Hides the soft keyboard when the search box loses focus.
		OnFocusChangeListener ofcListener = new MyFocusChangeListener();
		inputSearchCompletedTask.setOnFocusChangeListener(ofcListener);
		inputSearchCompletedTask.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {

				// A task is skipped when the query is longer than all four of name, description,
				// date and status, since none could then contain it; otherwise it is kept if any
				// of the four contains the query, compared in lower case. All four fields must be
				// non-null, because length() is called on each. An empty query has length 0, and
				// every string contains "", so all tasks come back. Example: query "ab" against
				// name "a", description "", date "x", status "y" fails the length test and is
				// dropped.
				int textlength = cs.length();
				ArrayList<AddTaskDao> tempArrayList = new ArrayList<AddTaskDao>();
				for (AddTaskDao c : arrayList) {
					if ((textlength > c.task_name.length()
							&& textlength > c.task_desc.length()
							&& textlength > c.task_date.length() && textlength > c.task_status
								.length())) {
					} else if ((c.task_name.toLowerCase().contains(cs
							.toString().toLowerCase()))
							|| (c.task_desc.toLowerCase().contains(cs
									.toString().toLowerCase()))
							|| (c.task_date.toLowerCase().contains(cs
									.toString().toLowerCase()))
							|| (c.task_status.toLowerCase().contains(cs
									.toString().toLowerCase()))) {
						tempArrayList.add(c);
					}
				}
				// A new adapter is set on every change instead of calling refresh, which keeps
				// arrayList as the untouched source for the next keystroke.
				CompletedTaskAdapter completedTaskAdapter = new CompletedTaskAdapter(
						tempArrayList);
				lvCompletedTask.setAdapter(completedTaskAdapter);
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initializationControls() {
		lvCompletedTask = (ListView) findViewById(R.id.lvCompletedTask);
		inputSearchCompletedTask = (EditText) findViewById(R.id.inputSearchCompletedTask);
		btnAddCompletedTask = (Button) findViewById(R.id.btnAddCompletedTask);
		tvCompletedTaskEmpty = (TextView) findViewById(R.id.tvCompletedTaskEmpty);
		llCompletedTask = (LinearLayout) findViewById(R.id.llCompletedTask);
		madview = (AdView) findViewById(R.id.ad);
	}

	/**
	 * After the default back handling, goes to ActiveTaskActivity with no animation and finishes
	 * this screen.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		Intent In = new Intent(CompletedTaskActivity.this,
				ActiveTaskActivity.class);
		startActivity(In);
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * getItem and getItemId return null and 0 for every position, so row data is read only by
	 * position from arrayListAdd. The task id reaches the buttons through the captured addTaskDao.
	 */
	public class CompletedTaskAdapter extends BaseAdapter {
		ArrayList<AddTaskDao> arrayListAdd;

		public CompletedTaskAdapter(ArrayList<AddTaskDao> addTaskDao) {
			arrayListAdd = addTaskDao;
		}

		@Override
		public int getCount() {
			return arrayListAdd.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are looked up again on every call, even when convertView is reused. The tag
			// and visibility reset below make a recycled row start collapsed.
			final AddTaskDao addTaskDao = (AddTaskDao) arrayListAdd
					.get(position);
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.completedtasklistdata, null);
			final LinearLayout llCompletedTaskTop = (LinearLayout) convertView
					.findViewById(R.id.llCompletedTaskTop);
			final LinearLayout llViewCompletedTaskData = (LinearLayout) convertView
					.findViewById(R.id.llViewCompletedTaskData);
			TextView tvCompletedTaskName = (TextView) convertView
					.findViewById(R.id.tvCompletedTaskName);
			TextView tvCompletedTaskDate = (TextView) convertView
					.findViewById(R.id.tvCompletedTaskDate);
			TextView tvCompletedTaskDescription = (TextView) convertView
					.findViewById(R.id.tvCompletedTaskDescription);
			TextView tvCompletedTaskTime = (TextView) convertView
					.findViewById(R.id.tvCompletedTaskTime);
			TextView tvCompletedTaskStatus = (TextView) convertView
					.findViewById(R.id.tvCompletedTaskStatus);
			TextView tvCompletedTaskNameDialog = (TextView) convertView
					.findViewById(R.id.tvCompletedTaskNameDialog);
			TextView tvCompletedTaskDescriptionDialog = (TextView) convertView
					.findViewById(R.id.tvCompletedTaskDescriptionDialog);
			TextView tvCompletedTaskDateDialog = (TextView) convertView
					.findViewById(R.id.tvCompletedTaskDateDialog);
			TextView tvCompletedTaskTimeDialog = (TextView) convertView
					.findViewById(R.id.tvCompletedTaskTimeDialog);
			TextView tvCompletedTaskStatusDialog = (TextView) convertView
					.findViewById(R.id.tvCompletedTaskStatusDialog);
			final Button btnEditCompletedTask = (Button) convertView
					.findViewById(R.id.btnEditCompletedTask);
			Button btnDeleteCompletedTask = (Button) convertView
					.findViewById(R.id.btnDeleteCompletedTask);

			tvCompletedTaskName.setText(addTaskDao.task_name);
			tvCompletedTaskDate.setText(addTaskDao.task_date);
			tvCompletedTaskDescription.setText(addTaskDao.task_desc);
			tvCompletedTaskTime.setText(addTaskDao.task_time);
			tvCompletedTaskStatus.setText(addTaskDao.task_status);
			tvCompletedTaskNameDialog.setText(addTaskDao.task_name);
			tvCompletedTaskDescriptionDialog.setText(addTaskDao.task_desc);
			tvCompletedTaskDateDialog.setText(addTaskDao.task_date);
			tvCompletedTaskTimeDialog.setText(addTaskDao.task_time);
			tvCompletedTaskStatusDialog.setText(addTaskDao.task_status);
			convertView.setTag(addTaskDao.id_addtask);
			// Tag "0" = details collapsed, "1" = details expanded
			llCompletedTaskTop.setTag("0");
			llViewCompletedTaskData.setVisibility(View.GONE);

			// The edit and delete listeners are attached only on an expanding click, so each
			// expansion binds them again to this row's addTaskDao.
			llCompletedTaskTop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (llCompletedTaskTop.getTag().toString()
							.equalsIgnoreCase("0")) {
						llViewCompletedTaskData.setVisibility(View.VISIBLE);
						btnEditCompletedTask
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View view) {
										Intent In = new Intent(
												CompletedTaskActivity.this,
												AddTaskActivity.class);
										In.putExtra("Is_Edit", true);
										In.putExtra("Id",
												addTaskDao.id_addtask);
										startActivity(In);
									}
								});
						btnEditCompletedTask
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View view) {
										Intent In = new Intent(
												CompletedTaskActivity.this,
												AddTaskActivity.class);
										In.putExtra("Is_Edit", true);
										In.putExtra("Id",
												addTaskDao.id_addtask);
										startActivity(In);
									}
								});
						btnDeleteCompletedTask
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View view) {
										// Deletes by id, then restarts this activity, which
										// reloads the list through getTasksWithStatus(status). The
										// adapter set just before the restart is built from
										// getTaskData, not from the status filter.
										TaskBL mydb = new TaskBL();
										mydb.deleteFromAllTask(addTaskDao.id_addtask);
										arrayListAdd = new TaskBL()
												.getTaskData();
										Toast.makeText(
												CompletedTaskActivity.this
														.getApplication(),
												"Your Record Has Been Deleted Successfully",
												Toast.LENGTH_SHORT).show();
										if (arrayListAdd != null
												&& arrayListAdd.size() > 0) {
											lvCompletedTask
													.setAdapter(new CompletedTaskAdapter(
															arrayListAdd));
										}
										Intent In = new Intent(
												CompletedTaskActivity.this,
												CompletedTaskActivity.class);
										startActivity(In);
										overridePendingTransition(0, 0);
										finish();
									}
								});
						llCompletedTaskTop.setTag("1");
					} else {
						llViewCompletedTaskData.setVisibility(View.GONE);
						llCompletedTaskTop.setTag("0");
					}

				}
			});

			convertView.setTag(addTaskDao.id_addtask);
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
				}
			});
			return convertView;
		}

		/**
		 * Swaps the backing list and asks the list view to redraw from it, without creating a new
		 * adapter.
		 */
		public void refresh(ArrayList<AddTaskDao> addTaskDao) {
			arrayListAdd = addTaskDao;
			notifyDataSetChanged();
		}
	}

	/**
	 * The id check limits the keyboard hiding to the search box, even if this listener is set on
	 * other views.
	 */
	private class MyFocusChangeListener implements OnFocusChangeListener {

		public void onFocusChange(View v, boolean hasFocus) {

			if (v.getId() == R.id.inputSearchCompletedTask && !hasFocus) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}
}
