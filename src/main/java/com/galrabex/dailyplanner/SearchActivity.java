/*
 * Shows the tasks that TaskBL returns for the date passed in the "Date_Key" extra, as expandable
 * rows with edit and delete actions. onCreate reads the date, loads the tasks once and binds them
 * through SearchTaskAdapter. The adapter's delete handler reuses the activity's get_date to reload
 * that same date's tasks after a removal. Each row's expanded state lives in its header tag, which
 * is reset on every bind.
 */
package com.galrabex.dailyplanner;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrabex.dailyplanner.bl.TaskBL;
import com.galrabex.dailyplanner.classfle.AddTaskDao;

import java.util.ArrayList;
import java.util.Calendar;

public class SearchActivity extends BaseActivity
{
	ListView lvSearch;
	ArrayList<AddTaskDao> arrayList;
	private TypedArray navMenuIcons;
	private String[] navMenuTitles;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private Calendar cal;
	private int day;
	private int month;
	private int year;
	private int mHour;
	private int mMinute; 
	String select_month="", select_day="";
	public int hourSelected;
	public int minuteSelected;
	boolean bool = false;
	
	/**
	 * Used both for the first load and for the reload after a delete.
	 */
	String get_date = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons);
		
		initializationControls();
		
		// getExtras() is null when the activity is started without extras. The exception is
		// caught, and get_date keeps its initial value, which is passed to getSearchTask
		// unchanged.
		try 
		{
			get_date = (String) getIntent().getExtras().getSerializable("Date_Key");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// If the query throws, arrayList stays null and the check below skips binding.
		try
		{
			arrayList  = new TaskBL().getSearchTask(get_date);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// With no tasks no adapter is set, so the list stays blank and no empty-state view is
		// shown.
		if(arrayList != null && arrayList.size() > 0)
		{
			lvSearch.setAdapter(new SearchTaskAdapter(arrayList));
		}
		
	}
	
	private void initializationControls() 
	{
		lvSearch = (ListView) findViewById(R.id.lvSearchTask);
	}
	/**
	 * Like the note adapter, it returns placeholder item and id values and keeps the task id only
	 * as the row view's tag.
	 */
	public class SearchTaskAdapter extends BaseAdapter
	{
		ArrayList<AddTaskDao> arrayListAdd;
		
		public SearchTaskAdapter(ArrayList<AddTaskDao> addTaskDao)
		{
			this.arrayListAdd = addTaskDao;
		}
		
		@Override
		public int getCount() 
		{
			return arrayListAdd.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			final AddTaskDao addTaskDao = arrayListAdd.get(position);
			
			// Reused rows keep their old contents and listeners, so everything below is rebound
			// for the current task.
			if (convertView == null) 
			{
				convertView = getLayoutInflater().inflate(R.layout.viewsearchlistdata, null);					
			}
			
			
			final LinearLayout llSearchTaskTop = (LinearLayout) convertView.findViewById(R.id.llSearchTaskTop);
			final LinearLayout llviewSearchTaskData = (LinearLayout) convertView.findViewById(R.id.llviewSearchTaskData);
			
			TextView tvSearchTaskName = (TextView) convertView.findViewById(R.id.tvSearchTaskName);
			TextView tvSearchTaskDate = (TextView) convertView.findViewById(R.id.tvSearchTaskDate);
			TextView tvSearchTaskDescription = (TextView) convertView.findViewById(R.id.tvSearchTaskDescription);
			TextView tvSearchTaskTime = (TextView) convertView.findViewById(R.id.tvSearchTaskTime);
			TextView tvSearchTaskStatus = (TextView) convertView.findViewById(R.id.tvSearchTaskStatus);
			
			TextView tvSearchTaskNameDialog = (TextView) convertView.findViewById(R.id.tvSearchTaskNameDialog);
			TextView tvSearchTaskDescriptionDialog = (TextView) convertView.findViewById(R.id.tvSearchTaskDescriptionDialog);
			TextView tvSearchTaskDateDialog = (TextView) convertView.findViewById(R.id.tvSearchTaskDateDialog);
			TextView tvSearchTaskTimeDialog = (TextView) convertView.findViewById(R.id.tvSearchTaskTimeDialog);
			TextView tvSearchTaskStatusDialog = (TextView) convertView.findViewById(R.id.tvSearchTaskStatusDialog);
			
			final Button btnEditSearchTask = (Button) convertView.findViewById(R.id.btnEditSearchTask);
			final Button btnDeleteSearchTask = (Button) convertView.findViewById(R.id.btnDeleteSearchTask);			
							
			tvSearchTaskName.setText(addTaskDao.task_name);
			tvSearchTaskDate.setText(addTaskDao.task_date);
			tvSearchTaskDescription.setText(addTaskDao.task_desc);
			tvSearchTaskTime.setText(addTaskDao.task_time);
			tvSearchTaskStatus.setText(addTaskDao.task_status);
									
			tvSearchTaskNameDialog.setText(addTaskDao.task_name);
			tvSearchTaskDescriptionDialog.setText(addTaskDao.task_desc);			
			tvSearchTaskDateDialog.setText(addTaskDao.task_date);			
			tvSearchTaskTimeDialog.setText(addTaskDao.task_time);
			tvSearchTaskStatusDialog.setText(addTaskDao.task_status);
						
			convertView.setTag(addTaskDao.id_addtask);			
			
			// A reused row may still be expanded, so each bind collapses it and marks the tag "0".
			llSearchTaskTop.setTag("0");
			llviewSearchTaskData.setVisibility(View.GONE);
			
			llSearchTaskTop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{	
					// "0" means collapsed and "1" means expanded. The edit and delete listeners
					// are set only when expanding, replacing earlier ones on a reused view.
					if (llSearchTaskTop.getTag().toString().equalsIgnoreCase("0"))
					{
						llviewSearchTaskData.setVisibility(View.VISIBLE);
						btnEditSearchTask.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) 
							{
								// Opens the task editor in edit mode for this id. The search
								// results are loaded only in onCreate, so they are not reloaded
								// here.
								Intent In=new Intent(SearchActivity.this, AddTaskActivity.class);
								In.putExtra("Is_Edit", true);
								In.putExtra("Id", addTaskDao.id_addtask);
								startActivity(In);
								
							}
						});
						
						btnDeleteSearchTask.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) 
							{
								// After deletion the date's tasks are loaded again and shown, an
								// empty list included.
								new TaskBL().deleteFromAllTask(addTaskDao.id_addtask);
								arrayListAdd =  new TaskBL().getSearchTask(get_date);
								
								Toast.makeText(getApplication(), "Your Record Has Been Deleted Successfully", Toast.LENGTH_SHORT).show();
																
								lvSearch.setAdapter(new SearchTaskAdapter(arrayListAdd));
							}
						});					
						llSearchTaskTop.setTag("1");
					}
					else
					{
						llviewSearchTaskData.setVisibility(View.GONE);
						llSearchTaskTop.setTag("0");
					}
				}
			});           
				
			convertView.setTag(addTaskDao.id_addtask);
			// The row click does nothing; expansion is handled only by the header.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) 
				{
					
				}
			});           
                
			return convertView;
		}
		
		/**
		 * Replaces the backing list and redraws. The delete path sets a new adapter instead of
		 * calling this.
		 */
		public void refresh(ArrayList<AddTaskDao> addTaskDao)
	    {
			this.arrayListAdd = addTaskDao;
	        notifyDataSetChanged();
	    }
	}

}
