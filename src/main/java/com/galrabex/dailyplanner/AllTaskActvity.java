/*
 * Shows the stored tasks, or the single task named by a notification, in an expandable list with
 * live text search, an add button and a banner ad. onCreate opens the database and binds the
 * views. It then reads the notification extras and loads rows through TaskBL into a
 * CurrentTaskAdapter, or shows the empty-state text when there are none. Each row toggles a
 * details panel whose edit and delete buttons are bound when it opens, and a delete reloads by
 * restarting this activity. The search watcher builds a new adapter from the full loaded list on
 * every keystroke.
 */
package com.galrabex.dailyplanner;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.galrabex.dailyplanner.database.DatabaseHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class AllTaskActvity extends BaseActivity {

	private AdView madview;

	Button btnAddAllTask;
	LinearLayout llAllTask;
	private ListView currentTaskList;
	LayoutInflater inflater;
	/**
	 * Full result set loaded in onCreate; the search filter always reads from this list, so
	 * shortening the query widens the results again.
	 */
	ArrayList<AddTaskDao> arrayListAdd;
	String description = "";
	EditText inputSearch;

	/**
	 * These defaults (false, 0, "") stay in place when the activity is started without extras,
	 * which selects the all-tasks branch below.
	 */
	boolean Notification_Task = false;
	int Record_ID_Task = 0;

	TextView tvAllTaskEmpty;
	String Task_Status = "";

	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alltask);
		// Runs before any TaskBL query further down in onCreate.
		createDataBase();

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// nav drawer icons from resources
		navMenuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_icons);

		set(navMenuTitles, navMenuIcons);

		// Must run before madview, tvAllTaskEmpty, llAllTask and the list are used later in
		// onCreate.
		initializationControls();

		try {

			// With no extras, getExtras() returns null; the resulting NullPointerException is
			// caught and the field defaults are kept.
			Record_ID_Task = getIntent().getExtras().getInt("Record_ID_Task");
			Notification_Task = getIntent().getExtras().getBoolean(
					"Notification_Task");

			Task_Status = (String) getIntent().getExtras().getSerializable(
					"Task_Status");

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// Load the banner ad
		madview.setAdListener(new SpeedListener(this));
		madview.loadAd(new AdRequest.Builder().build());

		// Notification mode loads only the record whose id was passed, converted to a String, and
		// uses the passed status as the action bar title.
		if (Notification_Task == true) {
			arrayListAdd = new TaskBL()
					.getNotificationTaskRecord(String.valueOf(Record_ID_Task));
			getActionBar().setTitle(Task_Status);
		} else {
			getActionBar().setTitle("All Task");
			arrayListAdd = new TaskBL().getTaskData();
		}

		// A null or empty result hides the list and its header and shows the empty-state text
		// instead.
		if (arrayListAdd != null && arrayListAdd.size() > 0) {
			currentTaskList
					.setAdapter(new CurrentTaskAdapter(arrayListAdd));
		} else {
			tvAllTaskEmpty.setVisibility(LinearLayout.VISIBLE);
			currentTaskList.setVisibility(ListView.INVISIBLE);
			llAllTask.setVisibility(LinearLayout.INVISIBLE);

		}

		btnAddAllTask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent In = new Intent(AllTaskActvity.this,
						AddTaskActivity.class);
				startActivity(In);
				overridePendingTransition(0, 0);
				// Finishing means this list is not kept running behind the add screen.
				finish();
			}
		});

		final View.OnFocusChangeListener ofcListener = new MyFocusChangeListener();
		// applying the listener
		inputSearch.setOnFocusChangeListener(ofcListener);
		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// get the text in the EditText
				int textlength = s.length();
				ArrayList<AddTaskDao> tempArrayList = new ArrayList<AddTaskDao>();
				for (AddTaskDao c : arrayListAdd) {
					// Case-insensitive substring search across name, description, date and status.
					// A row is tested only if the query is no longer than at least one of those
					// fields. For example, typing "Mee" keeps a task named "Team meeting", because
					// "team meeting" contains "mee". An empty query keeps every row, since its
					// length 0 passes the length test and every string contains "".
					if (textlength <= c.task_name.length()
							|| textlength <= c.task_desc.length()
							|| textlength <= c.task_date.length()
							|| textlength <= c.task_status.length()) {
						if (c.task_name.toLowerCase().contains(
								s.toString().toLowerCase())
								|| c.task_desc.toLowerCase().contains(
										s.toString().toLowerCase())
								|| c.task_date.toLowerCase().contains(
										s.toString().toLowerCase())
								|| c.task_status.toLowerCase().contains(
										s.toString().toLowerCase())) {
							tempArrayList.add(c);
						}

					}
				}
				// A new adapter is built for each change of the text rather than calling refresh.
				CurrentTaskAdapter currentTaskAdapter = new CurrentTaskAdapter(
						tempArrayList);
				currentTaskList.setAdapter(currentTaskAdapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initializationControls() {

		currentTaskList = (ListView) findViewById(R.id.lvAllTask);
		inflater = getLayoutInflater();
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		btnAddAllTask = (Button) findViewById(R.id.btnAddAllTask);
		tvAllTaskEmpty = (TextView) findViewById(R.id.tvAllTaskEmpty);
		llAllTask = (LinearLayout) findViewById(R.id.llAllTask);
		madview = (AdView) findViewById(R.id.ad);

	}

	/**
	 * Errors from creating or opening the database are only logged, so the screen still builds
	 * with whatever TaskBL returns.
	 */
	public void createDataBase() {
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		try {
			dbHelper.createDataBase();
			DatabaseHelper.openDataBase();

		} catch (Exception e) {
			Log.e("Database Error MSG", "" + e);
		}
	}

	/**
	 * Adapter over one list of tasks; getItem and getItemId return fixed values, so only getCount
	 * and getView read the list.
	 */
	public class CurrentTaskAdapter extends BaseAdapter {

		ArrayList<AddTaskDao> arrayListAdd;

		public CurrentTaskAdapter(ArrayList<AddTaskDao> addTaskDao) {
			this.arrayListAdd = addTaskDao;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// convertView may be a recycled row, so every text, tag and listener below is set
			// again for this position's task.
			final AddTaskDao addTaskDao = arrayListAdd.get(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.alltasklistdata, null);
			}

			final LinearLayout llTopAllTask = (LinearLayout) convertView
					.findViewById(R.id.llTopAllTask);

			final LinearLayout llViewAllTaskData = (LinearLayout) convertView
					.findViewById(R.id.llViewAllTaskData);

			// Activity
			final TextView tvTaskName = (TextView) convertView
					.findViewById(R.id.tvTaskName);

			final TextView tvTaskDate = (TextView) convertView
					.findViewById(R.id.tvTaskDate);

			final TextView tvTaskDescription = (TextView) convertView
					.findViewById(R.id.tvTaskDescription);

			final TextView tvTaskTime = (TextView) convertView
					.findViewById(R.id.tvTaskTime);

			final TextView tvTaskStatus = (TextView) convertView
					.findViewById(R.id.tvTaskStatus);

			// Dialogue

			final TextView tvTaskNameDialog = (TextView) convertView
					.findViewById(R.id.tvTaskNameDialog);

			final TextView tvTaskDescriptionDialog = (TextView) convertView
					.findViewById(R.id.tvTaskDescriptionDialog);

			final TextView tvTaskDateDialog = (TextView) convertView
					.findViewById(R.id.tvTaskDateDialog);

			final TextView tvTaskTimeDialog = (TextView) convertView
					.findViewById(R.id.tvTaskTimeDialog);

			final TextView tvTaskStatusDialog = (TextView) convertView
					.findViewById(R.id.tvTaskStatusDialog);

			final Button btnEdit = (Button) convertView
					.findViewById(R.id.btnEditAllTask);

			final Button btnDelete = (Button) convertView
					.findViewById(R.id.btnDeleteAllTask);

			tvTaskName.setText(addTaskDao.task_name);
			tvTaskDate.setText(addTaskDao.task_date);
			tvTaskDescription.setText(addTaskDao.task_desc);
			tvTaskTime.setText(addTaskDao.task_time);
			tvTaskStatus.setText(addTaskDao.task_status);

			tvTaskNameDialog.setText(addTaskDao.task_name);
			tvTaskDescriptionDialog.setText(addTaskDao.task_desc);
			tvTaskDateDialog.setText(addTaskDao.task_date);
			tvTaskTimeDialog.setText(addTaskDao.task_time);
			tvTaskStatusDialog.setText(addTaskDao.task_status);

			convertView.setTag(addTaskDao.id_addtask);

			// "0" = details collapsed, "1" = details expanded
			llTopAllTask.setTag("0");
			// Each bind starts collapsed, so a recycled row never keeps another row's expanded
			// state or tag.
			llViewAllTaskData.setVisibility(View.GONE);

			llTopAllTask.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (llTopAllTask.getTag().toString()
							.equalsIgnoreCase("0")) {
						llViewAllTaskData.setVisibility(LinearLayout.VISIBLE);
						// Edit and delete handlers are attached when the panel is expanded, each
						// capturing this row's task.
						btnEdit.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent In = new Intent(AllTaskActvity.this,
										AddTaskActivity.class);
								In.putExtra("Is_Edit", true);
								In.putExtra("Id", addTaskDao.id_addtask);
								startActivity(In);
							}
						});

						btnDelete.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								new TaskBL()
										.deleteFromAllTask(addTaskDao.id_addtask);
								// Assigns the adapter's own arrayListAdd field, which shadows the
								// activity field of the same name.
								arrayListAdd = new TaskBL().getTaskData();
								Toast.makeText(getApplication(),
										"Task Has Been Deleted Successfully",
										Toast.LENGTH_SHORT).show();
								if (arrayListAdd != null
										&& arrayListAdd.size() > 0) {
									currentTaskList
											.setAdapter(new CurrentTaskAdapter(
													arrayListAdd));
								}

								// Restarting rebuilds the list, the empty state and the search
								// source from onCreate, which also covers deleting the last task.
								Intent In = new Intent(AllTaskActvity.this,
										AllTaskActvity.class);
								startActivity(In);
								overridePendingTransition(0, 0);
								finish();

							}
						});
						llTopAllTask.setTag("1");
					} else {
						llViewAllTaskData.setVisibility(ListView.GONE);
						llTopAllTask.setTag("0");
					}
				}
			});

			convertView.setTag(addTaskDao.id_addtask);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			return convertView;
		}

		/**
		 * Swaps the backing list and asks the attached ListView to redraw its rows.
		 */
		public void refresh(ArrayList<AddTaskDao> addTaskDao) {
			this.arrayListAdd = addTaskDao;
			notifyDataSetChanged();
		}

	}

	@Override
	public void onBackPressed() {
		// After the default back handling, opens ActiveTaskActivity with no transition and
		// finishes this screen.
		super.onBackPressed();
		Intent In = new Intent(AllTaskActvity.this, ActiveTaskActivity.class);
		startActivity(In);
		overridePendingTransition(0, 0);
		finish();
	}

	private class MyFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// Hides the soft keyboard only when the search field loses focus.
			if (v.getId() == R.id.inputSearch && !hasFocus) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

		}
	}

}
