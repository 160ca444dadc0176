/*
 * Lists the tasks whose status equals the status field, with a search box and an empty-state
 * message. onCreate sets up the drawer and the banner ad, loads list through TaskBL, and wires the
 * add button and the filter. Each keystroke puts a new InactiveTaskAdapter over the matching part
 * of list. Expanding a row shows details with edit and delete buttons, and deleting restarts the
 * screen so it reloads. Back and add leave for another activity and finish this one.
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

public class InactiveTaskActivity extends BaseActivity {
	private TypedArray navMenuIcons;
	private String[] navMenuTitles;
	Button btnAddInactiveTask;
	EditText inputsearchInactiveTask;
	private AdView madview;
	ListView lvInactiveTask;
	TextView tvInactiveTaskEmpty;
	/**
	 * Null until onCreate assigns it; the search filter iterates it on every keystroke, so it must
	 * be non-null once typing starts.
	 */
	ArrayList<AddTaskDao> list;
	LinearLayout llInactiveTask;
	/**
	 * This is the status passed to TaskBL.getTasksWithStatus. It decides which tasks this screen loads.
	 */
	String status = "Inactive Task";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inactive_task);
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons);

		getActionBar().setTitle("Inactive Task");
		// Must come before madview and the other view fields are used below.
		initializationContent();
		madview.setAdListener(new SpeedListener(this));
		madview.loadAd(new AdRequest.Builder().build());
		// No exception from this load is caught here, so a failure propagates out of onCreate. A
		// null or empty result takes the empty-state branch and leaves the list without an
		// adapter.
		list = new TaskBL().getTasksWithStatus(status);
		if (list != null && list.size() > 0) {
			lvInactiveTask.setAdapter(new InactiveTaskAdapter(list));
		} else {
			tvInactiveTaskEmpty.setVisibility(View.VISIBLE);
			lvInactiveTask.setVisibility(View.INVISIBLE);
			llInactiveTask.setVisibility(View.INVISIBLE);
		}
		// Starts AddTaskActivity without the Is_Edit and Id extras that the row edit button sends,
		// then finishes this screen with the animation turned off.
		btnAddInactiveTask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent In = new Intent(InactiveTaskActivity.this,
						AddTaskActivity.class);
				startActivity(In);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		// Hides the soft keyboard once the search box loses focus.
		OnFocusChangeListener ofcListener = new MyFocusChangeListener();
		inputsearchInactiveTask.setOnFocusChangeListener(ofcListener);
		inputsearchInactiveTask.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				// Drops a task when the query is longer than each of its name, description, date
				// and status. Otherwise it keeps the task if any of those four contains the query,
				// ignoring case. All four must be non-null. An empty query keeps every task, since
				// any string contains "". Example: the query "done" is kept for status "Done"
				// through the lower-case match.
				int textlength = cs.length();
				ArrayList<AddTaskDao> tempArrayList = new ArrayList<AddTaskDao>();
				for (AddTaskDao c : list) {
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
				// Each change sets a fresh adapter, so list is never narrowed and clearing the
				// query restores every task.
				InactiveTaskAdapter InactiveTaskAdapter = new InactiveTaskAdapter(
						tempArrayList);
				lvInactiveTask.setAdapter(InactiveTaskAdapter);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initializationContent() {
		lvInactiveTask = (ListView) findViewById(R.id.lvInactiveTask);
		inputsearchInactiveTask = (EditText) findViewById(R.id.inputSearchInactiveTask);
		btnAddInactiveTask = (Button) findViewById(R.id.btnAddInactiveTask);
		tvInactiveTaskEmpty = (TextView) findViewById(R.id.tvInactiveTaskEmpty);
		llInactiveTask = (LinearLayout) findViewById(R.id.llInactiveTask);
		madview = (AdView) findViewById(R.id.ad);
	}

	/**
	 * Runs the default back handling, then opens ActiveTaskActivity with no animation and finishes
	 * this one.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		Intent In = new Intent(InactiveTaskActivity.this,
				ActiveTaskActivity.class);
		startActivity(In);
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * getItem and getItemId give null and 0 for every position; rows read their data only by
	 * position from arrayListAdd.
	 */
	private class InactiveTaskAdapter extends BaseAdapter {
		ArrayList<AddTaskDao> arrayListAdd;

		public InactiveTaskAdapter(ArrayList<AddTaskDao> addTaskDao) {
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
			// Lookups and text are redone on every call, including on reuse of convertView. The
			// tag and visibility reset below make each row start collapsed.
			final AddTaskDao addTaskDao = (AddTaskDao) arrayListAdd
					.get(position);
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.inactivetasklistdata, null);
			final LinearLayout llInactiveTaskTop = (LinearLayout) convertView
					.findViewById(R.id.llInactiveTaskTop);
			final LinearLayout llInactiveTaskviewData = (LinearLayout) convertView
					.findViewById(R.id.llInactiveTaskviewData);
			TextView tvInActiveTaskName = (TextView) convertView
					.findViewById(R.id.tvInActiveTaskName);
			TextView tvInActiveTaskDate = (TextView) convertView
					.findViewById(R.id.tvInActiveTaskDate);
			TextView tvInActiveTaskDescription = (TextView) convertView
					.findViewById(R.id.tvInActiveTaskDescription);
			TextView tvInActiveTaskTime = (TextView) convertView
					.findViewById(R.id.tvInActiveTaskTime);
			TextView tvInActiveTaskStatus = (TextView) convertView
					.findViewById(R.id.tvInActiveTaskStatus);
			TextView tvInactiveNameDialog = (TextView) convertView
					.findViewById(R.id.tvInactiveNameDialog);
			TextView tvInactiveDescriptionDialog = (TextView) convertView
					.findViewById(R.id.tvInactiveDescriptionDialog);
			TextView tvInactiveDateDialog = (TextView) convertView
					.findViewById(R.id.tvInactiveDateDialog);
			TextView tvInactiveTimeDialog = (TextView) convertView
					.findViewById(R.id.tvInactiveTimeDialog);
			TextView tvInactiveStatusDialog = (TextView) convertView
					.findViewById(R.id.tvInactiveStatusDialog);
			final Button btnEditInactiveTask = (Button) convertView
					.findViewById(R.id.btnEditInactiveTask);
			Button btnDeleteInactiveTask = (Button) convertView
					.findViewById(R.id.btnDeleteInactiveTask);
			tvInActiveTaskName.setText(addTaskDao.task_name);
			tvInActiveTaskDate.setText(addTaskDao.task_date);
			tvInActiveTaskDescription.setText(addTaskDao.task_desc);
			tvInActiveTaskTime.setText(addTaskDao.task_time);
			tvInActiveTaskStatus.setText(addTaskDao.task_status);
			tvInactiveNameDialog.setText(addTaskDao.task_name);
			tvInactiveDescriptionDialog.setText(addTaskDao.task_desc);
			tvInactiveDateDialog.setText(addTaskDao.task_date);
			tvInactiveTimeDialog.setText(addTaskDao.task_time);
			tvInactiveStatusDialog.setText(addTaskDao.task_status);
			convertView.setTag(addTaskDao.id_addtask);
			// Tag "0" = details collapsed, "1" = details expanded
			llInactiveTaskTop.setTag("0");
			llInactiveTaskviewData.setVisibility(View.GONE);

			// Expanding binds the edit and delete buttons to this row's addTaskDao; collapsing
			// only hides the details and resets the tag to "0".
			llInactiveTaskTop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (llInactiveTaskTop.getTag().toString()
							.equalsIgnoreCase("0")) {
						llInactiveTaskviewData.setVisibility(View.VISIBLE);
						btnEditInactiveTask
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View view) {
										Intent In = new Intent(
												InactiveTaskActivity.this,
												AddTaskActivity.class);
										In.putExtra("Is_Edit", true);
										In.putExtra("Id",
												addTaskDao.id_addtask);
										startActivity(In);
									}
								});
						btnDeleteInactiveTask
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View view) {
										// Deletes by id, then sets an adapter built from
										// getTaskData, which is not filtered by status, before
										// restarting this activity. The restart reloads only the
										// tasks with this screen's status.
										TaskBL mydb = new TaskBL();
										mydb.deleteFromAllTask(addTaskDao.id_addtask);
										arrayListAdd = new TaskBL()
												.getTaskData();
										Toast.makeText(
												InactiveTaskActivity.this
														.getApplication(),
												"Your Record Has Been Deleted Successfully",
												Toast.LENGTH_SHORT).show();
										if (arrayListAdd != null
												&& arrayListAdd.size() > 0) {
											lvInactiveTask
													.setAdapter(new InactiveTaskAdapter(
															arrayListAdd));
										}
										Intent In = new Intent(
												InactiveTaskActivity.this,
												InactiveTaskActivity.class);
										startActivity(In);
										overridePendingTransition(0, 0);
										finish();
									}
								});
						llInactiveTaskTop.setTag("1");
					} else {
						llInactiveTaskviewData.setVisibility(View.GONE);
						llInactiveTaskTop.setTag("0");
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
		 * Replaces the backing list and notifies the list view, keeping the same adapter instance.
		 */
		public void refresh(ArrayList<AddTaskDao> addTaskDao) {
			arrayListAdd = addTaskDao;
			notifyDataSetChanged();
		}
	}

	/**
	 * The id check keeps the keyboard hiding to the search box alone.
	 */
	private class MyFocusChangeListener implements OnFocusChangeListener {

		public void onFocusChange(View v, boolean hasFocus) {

			if (v.getId() == R.id.inputSearchInactiveTask && !hasFocus) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}
}
