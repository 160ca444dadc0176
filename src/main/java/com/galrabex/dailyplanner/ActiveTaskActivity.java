/*
 * Shows the tasks whose status is "Active Task" in a list, with an ad banner, a search box and a
 * button that opens AddTaskActivity. onCreate binds the views, opens the database, loads the tasks
 * through TaskBL and either installs an ActiveTaskAdapter or shows the empty-state text. Each
 * keystroke in the search box filters the loaded list case-insensitively and swaps in a fresh
 * adapter. Tapping a row's top section expands its details and wires edit and delete buttons;
 * deleting restarts this activity so the list is queried again. Back asks through the base class
 * dialog whether to leave for the home screen.
 */
package com.galrabex.dailyplanner;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

public class ActiveTaskActivity extends BaseActivity 
{
	private ListView activeTaskList;
	EditText inputSearchActiveTask;
	Button btnAddActiveTask;
	TextView tvActiveTaskEmpty;
	LinearLayout llActiveTask;
	/**
	 * Status value passed to TaskBL to select which tasks this screen lists.
	 */
	String status="Active Task";
	/**
	 * Full unfiltered query result; the search filter always reads from this list, so clearing the
	 * query brings every task back.
	 */
	ArrayList<AddTaskDao> arrayList;
	private AdView madview;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activetask);
		// Drawer titles and icons are handed to the base class set() for the navigation drawer.
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons);
		getActionBar().setTitle("Active Task");
		onInitializationControls();
		// The database is created and opened before the task query below runs.
		createDataBase();
		madview.setAdListener(new SpeedListener(this));
        madview.loadAd(new AdRequest.Builder().build());
		try {
			// If the query throws, arrayList stays null and the empty-state branch below is taken.
			arrayList=new TaskBL().getTasksWithStatus(status);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// With no tasks, the empty text is shown and both the list and its container are hidden.
    	if(arrayList!=null && arrayList.size()>0)
		{
    		activeTaskList.setAdapter(new ActiveTaskAdapter(arrayList));
		}
		else
		{	
			tvActiveTaskEmpty.setVisibility(View.VISIBLE);
			activeTaskList.setVisibility(View.INVISIBLE);
			llActiveTask.setVisibility(View.INVISIBLE);
		}
		// Opens the add screen with no transition animation and finishes this one.
		btnAddActiveTask.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent In=new Intent(ActiveTaskActivity.this,AddTaskActivity.class);
				startActivity(In);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		
		
		// Hides the soft keyboard when the search box loses focus.
		View.OnFocusChangeListener ofcListener = new MyFocusChangeListener();
		inputSearchActiveTask.setOnFocusChangeListener(ofcListener);
		inputSearchActiveTask.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,int arg3) 
			{
				int textlength=cs.length();
				ArrayList<AddTaskDao> tempArrayList=new ArrayList<AddTaskDao>();
				for(AddTaskDao c: arrayList)
			    {
			     // Cheap length check first: a 5-character query skips a task whose four fields
			     // are all shorter than 5, since none could contain it.
			     if (textlength <= c.task_name.length() || textlength<= c.task_desc.length() || textlength<= c.task_date.length() || textlength<= c.task_status.length())
			     {
			      // Case-insensitive substring match on any of four fields; "MEET" matches a name
			      // of "Team meeting". An empty query has length 0 and is contained in every
			      // string, so every task is kept.
			      if(c.task_name.toLowerCase().contains(cs.toString().toLowerCase())  || c.task_desc.toLowerCase().contains(cs.toString().toLowerCase()) || c.task_date.toLowerCase().contains(cs.toString().toLowerCase()) || c.task_status.toLowerCase().contains(cs.toString().toLowerCase()))
			      {  
			    	  tempArrayList.add(c);
			      }
			     }
			    }
			    // A new adapter is set per keystroke instead of reusing the current one.
			    ActiveTaskAdapter activeTaskAdapter =new ActiveTaskAdapter(tempArrayList);
			    activeTaskList.setAdapter(activeTaskAdapter); 
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	private void onInitializationControls() 
	{
		activeTaskList=(ListView)findViewById(R.id.lvActiveTask);
		inputSearchActiveTask=(EditText)findViewById(R.id.inputSearchActiveTask);
		btnAddActiveTask=(Button)findViewById(R.id.btnAddActiveTask);
		tvActiveTaskEmpty=(TextView)findViewById(R.id.tvActiveTaskEmpty);
		llActiveTask=(LinearLayout)findViewById(R.id.llActiveTask);
		madview=(AdView)findViewById(R.id.ad);
	}
	
	@Override
	public void onBackPressed()
	{	
		// The "Is_HomeActivity" tag comes back to onButtonYesClick and onButtonNoClick so they can
		// tell this dialog apart.
		showAlertDialog("Alert", "Do you want to exit?","YES" ,"NO","Is_HomeActivity",false);
	} 
	
	@Override
	public void onButtonYesClick(String from) 
	{	
		super.onButtonYesClick(from);
		if(from.equalsIgnoreCase("Is_HomeActivity"))
		{
				alertDialog.dismiss();
				// Launches the home screen as a new task; this activity is not finished, only
				// moved behind.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
		}
	}
	
	@Override
	public void onButtonNoClick(String from) 
	{
		super.onButtonNoClick(from);
		if(from.equalsIgnoreCase("Is_HomeActivity"))
		{	
				alertDialog.dismiss();
			
		}
	}
	
	/**
	 * Failures while creating or opening the database are only logged, so onCreate carries on to
	 * the query.
	 */
	public void createDataBase()
	{
		DatabaseHelper dbHelper = new DatabaseHelper(ActiveTaskActivity.this);
		try
		{	
			dbHelper.createDataBase();
			DatabaseHelper.openDataBase();
		} 
		catch (Exception e) 
		{
			Log.e("Database Error MSG", e + "");
		}
	}
	
	/**
	 * Builds list rows from arrayListAdd by position; each row has a summary top section and a
	 * hidden detail panel.
	 */
	public class ActiveTaskAdapter extends BaseAdapter
	{
		ArrayList<AddTaskDao> arrayListAdd;
		public ActiveTaskAdapter(ArrayList<AddTaskDao> addTaskDao)
		{
			arrayListAdd=addTaskDao;
		}
		
		@Override
		public int getCount() 
		{
			return arrayListAdd.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Rows may be recycled through convertView, so every field, tag and visibility below
			// is reset on each call.
			final AddTaskDao addTaskDao=arrayListAdd.get(position);
			if(convertView == null)
			{
				convertView=getLayoutInflater().inflate(R.layout.activetasklistdata, null);
			}
			final LinearLayout llActiveTaskTop=(LinearLayout)convertView.findViewById(R.id.llActiveTaskTop);
			final LinearLayout llviewActiveTaskData=(LinearLayout)convertView.findViewById(R.id.llviewActiveTaskData);
			TextView tvActiveTaskName=(TextView)convertView.findViewById(R.id.tvActiveTaskName);
			TextView tvActiveTaskDate=(TextView)convertView.findViewById(R.id.tvActiveTaskDate);
			TextView tvActiveTaskDescription=(TextView)convertView.findViewById(R.id.tvActiveTaskDescription);
			TextView tvActiveTaskTime=(TextView)convertView.findViewById(R.id.tvActiveTaskTime);
			TextView tvActiveTaskStatus=(TextView)convertView.findViewById(R.id.tvActiveTaskStatus);
			// The "Dialog" views are the expanded detail copy of the same task values.
			TextView tvActiveTaskNameDialog=(TextView)convertView.findViewById(R.id.tvActiveTaskNameDialog);
			TextView tvActiveTaskDescriptionDialog=(TextView)convertView.findViewById(R.id.tvActiveTaskDescriptionDialog);
			TextView tvActiveTaskDateDialog=(TextView)convertView.findViewById(R.id.tvActiveTaskDateDialog);
			TextView tvActiveTaskTimeDialog=(TextView)convertView.findViewById(R.id.tvActiveTaskTimeDialog);
			TextView tvActiveTaskStatusDialog=(TextView)convertView.findViewById(R.id.tvActiveTaskStatusDialog);
			final Button btnEditActiveTask=(Button)convertView.findViewById(R.id.btnEditActiveTask);
			final Button btnDeleteActiveTask=(Button)convertView.findViewById(R.id.btnDeleteActiveTask);
			tvActiveTaskName.setText(addTaskDao.task_name);
			tvActiveTaskDate.setText(addTaskDao.task_date);
			tvActiveTaskDescription.setText(addTaskDao.task_desc);
			tvActiveTaskTime.setText(addTaskDao.task_time);
			tvActiveTaskStatus.setText(addTaskDao.task_status);
			tvActiveTaskNameDialog.setText(addTaskDao.task_name);
			tvActiveTaskDescriptionDialog.setText(addTaskDao.task_desc);
			tvActiveTaskDateDialog.setText(addTaskDao.task_date);
			tvActiveTaskTimeDialog.setText(addTaskDao.task_time);
			tvActiveTaskStatusDialog.setText(addTaskDao.task_status);
			// The row view is tagged with the task id.
			convertView.setTag(addTaskDao.id_addtask);
			// Tag "0" means collapsed and "1" expanded; resetting here stops a recycled row from
			// keeping another task's open state.
			llActiveTaskTop.setTag("0");
			llviewActiveTaskData.setVisibility(View.GONE);
			llActiveTaskTop.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Toggles the detail panel; the edit and delete listeners are attached on
					// expand and capture the task bound to this row.
					if(llActiveTaskTop.getTag().toString().equalsIgnoreCase("0"))
					{
						llviewActiveTaskData.setVisibility(View.VISIBLE);
						btnEditActiveTask.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View arg0) 
							{
								Intent In=new Intent(ActiveTaskActivity.this,AddTaskActivity.class);
								// Opens the add screen in edit mode for this task id; this
								// activity stays open behind it.
								In.putExtra("Is_Edit", true);
								In.putExtra("Id", addTaskDao.id_addtask);
								startActivity(In);
							}
						});
						btnDeleteActiveTask.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View arg0) 
							{
								// Deletes the task by id, then reloads through getTaskData and
								// shows the new list if it has entries.
								new TaskBL().deleteFromAllTask(addTaskDao.id_addtask);
								arrayListAdd = new TaskBL().getTaskData();
								Toast.makeText(getApplication(), "Your Record Has Been Deleted Successfully", Toast.LENGTH_SHORT).show();
								if(arrayListAdd!=null && arrayListAdd.size()>0)
								{
									activeTaskList.setAdapter(new ActiveTaskAdapter(arrayListAdd));
								}
								// Restarting this activity without animation reruns onCreate, so
								// the list is rebuilt from a fresh status query.
								Intent In=new Intent(ActiveTaskActivity.this,ActiveTaskActivity.class);
								startActivity(In);
								overridePendingTransition(0, 0);
								finish();
							}
						});
						llActiveTaskTop.setTag("1");
					}else
					{
						llviewActiveTaskData.setVisibility(View.GONE);
						llActiveTaskTop.setTag("0");
					}
				}
			});
			 
			convertView.setTag(addTaskDao.id_addtask);
			// Row-level clicks are consumed with no action; only the top section toggles the
			// details.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{}
			});
			return convertView;
		}
		/*Pass Updated Data Into ArrayList*/
		public void refresh(ArrayList<AddTaskDao> addTaskDao) 
		{	
			// Swaps the backing list and asks the ListView to redraw its rows from it.
			arrayListAdd = addTaskDao;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Hides the keyboard only for the search field and only when it loses focus.
	 */
	private class MyFocusChangeListener implements View.OnFocusChangeListener 
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{ 
			if(v.getId() == R.id.inputSearchActiveTask && !hasFocus)
			{
				InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} 
		}
	}
}
