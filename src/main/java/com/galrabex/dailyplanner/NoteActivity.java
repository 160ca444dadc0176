/*
 * Lists the user's notes with a live search box, an add button and expandable rows that can edit
 * or delete a note. onCreate reads the optional notification extras, loads either one note or all
 * notes through NoteBL, and binds them through NoteTaskAdapter. Each keystroke in the search box
 * builds a filtered copy of the loaded list and sets a new adapter. Deleting a note from a row
 * reloads the data and then restarts the activity, so the fresh instance rebuilds the list from
 * storage.
 */
package com.galrabex.dailyplanner;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.galrabex.dailyplanner.bl.NoteBL;
import com.galrabex.dailyplanner.classfle.AddNoteDao;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;

public class NoteActivity extends BaseActivity
{
	Button btnAddNewNote, btnAddNote, btnSearchNote;
	ListView lvNote;
	/**
	 * Set once in onCreate. The search watcher always filters from this list, so each keystroke
	 * starts again from all loaded notes, not from the previous result.
	 */
	ArrayList<AddNoteDao> arrayList = new ArrayList<AddNoteDao>();
	TextView tvNoteEmpty;
	LinearLayout llNote;	
	EditText inputSearchNote;
	AddNoteDao addNoteDao;
	
	private TypedArray navMenuIcons;
	private String[] navMenuTitles;
	
	/**
	 * Both come from the launching intent's extras. When Notification_Note is true, only the note
	 * with Record_ID_Note is loaded. Without extras they keep false and 0, and every note is
	 * loaded.
	 */
	boolean Notification_Note = false;
	int Record_ID_Note = 0;	
	 
	private Calendar cal;
	private int day;
	private int month;
	private int year;
	
	String select_month = "";
	String select_day = "";
	String date = "";
	int NoteID = 0;
	
	private AdView madview;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note);
				
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons);
		getActionBar().setTitle("Notes");
		
		onInitializationControls();
		
		// getExtras() is null when the activity is started without extras, as happens in the
		// restart after a delete. The exception is caught and both fields keep their defaults.
		try 
		{
			Record_ID_Note = getIntent().getExtras().getInt("Record_ID_Note");
			Notification_Note = getIntent().getExtras().getBoolean("Notification_Note");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// Banner ad
		madview.setAdListener(new SpeedListener(NoteActivity.this));
		madview.loadAd(new AdRequest.Builder().build());
		
		// If loading throws, arrayList keeps its initial empty list and the empty state below is
		// shown. A null result from NoteBL also leads to the empty state.
		try
		{
			if(Notification_Note)
			{
				arrayList = new NoteBL().getNotificationRecord(String.valueOf(Record_ID_Note));
			}
			else
			{
				arrayList = new NoteBL().getNoteData();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// A null or empty result hides the list and its container and shows the empty-state text
		// instead.
		if(arrayList != null && arrayList.size() > 0)
		{
			lvNote.setAdapter(new NoteTaskAdapter(arrayList));
		}
		else
		{
			tvNoteEmpty.setVisibility(View.VISIBLE);
			lvNote.setVisibility(View.INVISIBLE);
			llNote.setVisibility(View.INVISIBLE);
		}
		
		// Opening the add screen also finishes this activity, so it is not left on the back stack
		// behind the editor.
		btnAddNewNote.setOnClickListener
		(
			new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) 
				{
					Intent In=new Intent(NoteActivity.this, AddNoteActivity.class);
					startActivity(In);
					finish();					
				}
			}
		);
		
		// The listener only hides the soft keyboard when the search box loses focus.
		View.OnFocusChangeListener ofcListener = new MyFocusChangeListener();
		inputSearchNote.setOnFocusChangeListener(ofcListener);	
		
		inputSearchNote.addTextChangedListener(new TextWatcher() 
		{
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) 
			{
				// Matching is a case-insensitive substring test on title, description, date and
				// time. A note passes when some field is at least as long as the query and some
				// field, not necessarily the same one, contains it. An empty query keeps every
				// note, since 0 fits any length and every string contains "". For example, "MEET"
				// keeps a note titled "Team meeting".
				int textlength = cs.length();
				
                ArrayList<AddNoteDao> tempArrayList = new ArrayList<AddNoteDao>();
                for(AddNoteDao c: arrayList)
                {
                	// Keep notes where any field contains the search text
                	if (
                			(
                				(textlength <= c.title_note.length() || textlength <= c.desc_note.length() || textlength <= c.date_note.length() || textlength <= c.time_note.length()) 
                				&& 
                				(c.title_note.toLowerCase().contains(cs.toString().toLowerCase()) || c.desc_note.toLowerCase().contains(cs.toString().toLowerCase()) || c.date_note.toLowerCase().contains(cs.toString().toLowerCase()) || c.time_note.toLowerCase().contains(cs.toString().toLowerCase()))
                			)
                		)
                    	
                    {
                        tempArrayList.add(c);
                    }
                }
                // Filtering swaps in a new adapter rather than calling refresh on the current one.
                NoteTaskAdapter noteAdapter = new NoteTaskAdapter(tempArrayList);
               
                lvNote.setAdapter(noteAdapter);
            
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
			}
		});
	}
	
	@Override
	public void onBackPressed() 
	{
		// After the default back handling, ActiveTaskActivity is started with its transition
		// animation suppressed. This activity is then finished, so Back always leads to the
		// active-task screen.
		super.onBackPressed();
		Intent In = new Intent(NoteActivity.this, ActiveTaskActivity.class);
		startActivity(In);
		overridePendingTransition(0, 0);
		finish();	
	}
	
	private void onInitializationControls() 
	{
		btnAddNewNote = (Button) findViewById(R.id.btnAddNote);
		lvNote = (ListView) findViewById(R.id.lvNote);
		inputSearchNote = (EditText) findViewById(R.id.inputSearchNote);
		btnAddNote  = (Button) findViewById(R.id.btnAddNote);
		tvNoteEmpty = (TextView) findViewById(R.id.tvNoteEmpty);
		llNote = (LinearLayout) findViewById(R.id.llNote);
		madview = (AdView) this.findViewById(R.id.ad);
	}
	
	
	/**
	 * Hides the keyboard only for the search field, and only when it loses focus.
	 */
	private class MyFocusChangeListener implements View.OnFocusChangeListener 
	  {
	    public void onFocusChange(View v, boolean hasFocus)
	    {
	    	if(v.getId() == R.id.inputSearchNote && !hasFocus)
		      {
		    		InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
		      }

	    }
	  }
	
	/**
	 * Binds each note to a row with a collapsed summary and an expandable detail panel. getItem
	 * and getItemId return fixed placeholders (null and 0), so the only per-row identity is the
	 * id_note stored as the row view's tag.
	 */
	public class NoteTaskAdapter extends BaseAdapter
	{
		ArrayList<AddNoteDao> arrayListAdd;
		
		public NoteTaskAdapter(ArrayList<AddNoteDao> addNoteDao)
		{
			this.arrayListAdd = addNoteDao;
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
			final AddNoteDao addNoteDao = arrayListAdd.get(position);
			
			// Rows are reused when the list scrolls, so every field, tag and listener below is set
			// again on each bind.
			if (convertView == null) 
			{
				convertView = getLayoutInflater().inflate(R.layout.notelistviewdata, null);
			}
			
			final LinearLayout llNoteTop = (LinearLayout) convertView.findViewById(R.id.llNoteTop);
			final LinearLayout llviewNoteData = (LinearLayout) convertView.findViewById(R.id.llviewNoteData);
			
			TextView tvNoteTitleListViewData = (TextView) convertView.findViewById(R.id.tvNoteTitleListViewData);
			TextView tvNoteDescriptionListViewData = (TextView) convertView.findViewById(R.id.tvNoteDescriptionListViewData);
			TextView tvNoteDateListViewData = (TextView) convertView.findViewById(R.id.tvNoteDateListViewData);			
			TextView tvNoteTimeListViewData = (TextView) convertView.findViewById(R.id.tvNoteTimeListViewData);
			
			TextView tvNoteTitleDialog = (TextView) convertView.findViewById(R.id.tvNoteTitleDialog);
			TextView tvNoteDescDialog = (TextView) convertView.findViewById(R.id.tvNoteDescDialog);
			TextView tvNoteDateDialog = (TextView) convertView.findViewById(R.id.tvNoteDateDialog);			
			TextView tvNoteTimeDialog = (TextView) convertView.findViewById(R.id.tvNoteTimeDialog);
			
						
			final Button btnEditNote = (Button) convertView.findViewById(R.id.btnEditNote);
			final Button btnDeleteNote = (Button) convertView.findViewById(R.id.btnDeleteNote);			
							
			tvNoteTitleListViewData.setText(addNoteDao.title_note);
			tvNoteDescriptionListViewData.setText(addNoteDao.desc_note);
			tvNoteDateListViewData.setText(addNoteDao.date_note);
			tvNoteTimeListViewData.setText(addNoteDao.time_note);
			
			tvNoteTitleDialog.setText(addNoteDao.title_note);
			tvNoteDescDialog.setText(addNoteDao.desc_note);
			tvNoteDateDialog.setText(addNoteDao.date_note);			
			tvNoteTimeDialog.setText(addNoteDao.time_note);
						
			convertView.setTag(addNoteDao.id_note);
			
			
			// A reused row may still be expanded from its previous note. Each bind therefore
			// resets the toggle tag to "0" (collapsed) and hides the detail panel.
			llNoteTop.setTag("0");
			llviewNoteData.setVisibility(View.GONE);
			
			llNoteTop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{	
					// The header tag holds the state: "0" means collapsed and "1" means expanded.
					// The edit and delete listeners are attached only when expanding, replacing
					// any left from an earlier expansion of the same view.
					if (llNoteTop.getTag().toString().equalsIgnoreCase("0"))
					{
						llviewNoteData.setVisibility(View.VISIBLE);
						btnEditNote.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) 
							{
								// Opens the editor in edit mode for this note's id. This activity
								// keeps running, and since its list is loaded only in onCreate,
								// the rows shown are not reloaded here.
								Intent In=new Intent(NoteActivity.this, AddNoteActivity.class);
								In.putExtra("Is_Edit", true);
								In.putExtra("Id", addNoteDao.id_note);
								startActivity(In);								
							}
						});
						
						btnDeleteNote.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) 
							{
								// The full note list is reloaded even if only a notification
								// record was shown, and the new adapter is set only when notes
								// remain. The activity then restarts itself without extras, so the
								// new instance loads every note or shows the empty state.
								new NoteBL().deleteFromAllNote(addNoteDao.id_note);
								arrayListAdd =  new NoteBL().getNoteData();
								
								Toast.makeText(getApplication(), "Your Note Has Been Deleted Successfully", Toast.LENGTH_SHORT).show();
								
								if(arrayListAdd != null && arrayListAdd.size() > 0)
								{
									lvNote.setAdapter(new NoteTaskAdapter(arrayListAdd));								
								}
								
								Intent In = new Intent(NoteActivity.this, NoteActivity.class);
								startActivity(In);
								overridePendingTransition(0, 0);
								finish();	
							}
						});					
						
						llNoteTop.setTag("1");
					}
					else
					{
						llviewNoteData.setVisibility(View.GONE);
						llNoteTop.setTag("0");
					}
					
					
				}
			});
			
			convertView.setTag(addNoteDao.id_note);
			// Clicks on the row itself are consumed without action; only the header expands or
			// collapses the row.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) 
				{
					
				}
			});         
				
			return convertView;
		}
		
		/**
		 * Replaces the backing list in place and redraws. Nothing in this file calls it; the
		 * search and delete paths create new adapters instead.
		 */
		public void refresh(ArrayList<AddNoteDao> addNoteDao)
	    {
			this.arrayListAdd = addNoteDao;
	        notifyDataSetChanged();
	    }
	}
}
