/*
 * Lists appointments, or the single appointment named by a notification, with an expandable detail
 * panel on each row, a search box, an add button and a banner ad. onCreate binds the views and
 * reads the notification extras. It then loads rows from AppointmentBL into an AppointmentAdapter,
 * or falls back to an empty-state message. Typing in the search box filters the full loaded list
 * into a new adapter. The delete button in an expanded row removes the record and restarts this
 * activity so everything is reloaded from onCreate.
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
import com.galrabex.dailyplanner.bl.AppointmentBL;
import com.galrabex.dailyplanner.classfle.AppointmentDao;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class AppointmentActivity extends BaseActivity {

	private AdView madview;

	Button btnAddApp;
	ListView lvApp;
	/**
	 * Starts empty and is replaced by the query result in onCreate; the search filter iterates
	 * this full list, not the filtered one.
	 */
	ArrayList<AppointmentDao> array = new ArrayList<AppointmentDao>();
	EditText inputSearchAppointment;
	Button btnSearchApp;
	Button btnAddApointment;

	/**
	 * These defaults (false, 0) stay in place when no extras are passed, which selects the
	 * all-appointments branch.
	 */
	boolean Notification_Apt = false;
	int Record_ID_Apt = 0;

	TextView tvAppointmentEmpty;
	LinearLayout llAppListViewHeader;

	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment);

		/*-----------------Slider Menu Code Start----------------*/

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// nav drawer icons from resources
		navMenuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_icons);

		set(navMenuTitles, navMenuIcons);

		/*-----------------Slider Menu Code End----------------*/

		getActionBar().setTitle("Appointment");

		// Binds every view used later in onCreate, so it has to come before the ad and list setup.
		initializationControls();

		try {
			// Any exception here, including a null extras bundle, is caught and the defaults are
			// kept, so the screen lists every appointment.
			Record_ID_Apt = getIntent().getExtras().getInt("Record_ID_Apt");
			Notification_Apt = getIntent().getExtras().getBoolean(
					"Notification_Apt");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Load the banner ad
		madview.setAdListener(new SpeedListener(this));
		madview.loadAd(new AdRequest.Builder().build());

		// A failing query leaves array empty, which falls through to the empty state below.
		try {
				// Notification mode fetches only the record whose id was passed, converted to a
				// String.
				if (Notification_Apt == true) {

					array = new AppointmentBL()
							.getNotificationAptRecord(String
									.valueOf(Record_ID_Apt));
				} else {
					array = new AppointmentBL().getAppointmentData();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null or empty result hides the list and its header row and shows the empty-state
		// message.
		if (array != null && array.size() > 0) {
			lvApp.setAdapter(new AppointmentAdapter(array));
		} else {

			tvAppointmentEmpty.setVisibility(LinearLayout.VISIBLE);
			lvApp.setVisibility(ListView.INVISIBLE);
			llAppListViewHeader.setVisibility(LinearLayout.INVISIBLE);

		}

		btnAddApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This activity is not finished here, so it stays running under the add screen.
				Intent In = new Intent(AppointmentActivity.this,
						AddAppointmentActivity.class);
				startActivity(In);
			}
		});

		final View.OnFocusChangeListener ofcListener = new MyFocusChangeListener();
		// applying the listener
		inputSearchAppointment.setOnFocusChangeListener(ofcListener);
		inputSearchAppointment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// get the text in the EditText
				int textLength = s.length();
				ArrayList<AppointmentDao> temp = new ArrayList<AppointmentDao>();
				for (AppointmentDao c : array) {
					// Case-insensitive substring search over name, description, date, location,
					// mobile and time. A row is tested only when the query is no longer than at
					// least one of those fields. For example, typing "555" keeps an appointment
					// whose mobile field contains "555" even if no other field does. An empty
					// query keeps every row, because every string contains "".
					if (textLength <= c.name_aptn.length()
							|| textLength <= c.desc_aptn.length()
							|| textLength <= c.date_aptn.length()
							|| textLength <= c.location_aptn.length()
							|| textLength <= c.mobile_aptn.length()
							|| textLength <= c.time_aptn.length()) {
						if (c.name_aptn.toLowerCase().contains(
								s.toString().toLowerCase())
								|| c.desc_aptn.toLowerCase().contains(
										s.toString().toLowerCase())
								|| c.date_aptn.toLowerCase().contains(
										s.toString().toLowerCase())
								|| c.location_aptn.toLowerCase().contains(
										s.toString().toLowerCase())
								|| c.mobile_aptn.toLowerCase().contains(
										s.toString().toLowerCase())
								|| c.time_aptn.toLowerCase().contains(
										s.toString().toLowerCase())
								|| c.mobile_aptn.toLowerCase().contains(
										s.toString().toLowerCase())) {
							temp.add(c);
						}

					}
				}

				// A fresh adapter is set on each text change; the old one is dropped rather than
				// refreshed.
				AppointmentAdapter adap = new AppointmentAdapter(temp);
				lvApp.setAdapter(adap);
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

	@Override
	public void onBackPressed() {
		// After the default back handling, opens ActiveTaskActivity with no transition and
		// finishes this screen.
		super.onBackPressed();
		Intent In = new Intent(AppointmentActivity.this,
				ActiveTaskActivity.class);
		startActivity(In);
		overridePendingTransition(0, 0);
		finish();
	}

	private void initializationControls() {

		btnAddApp = (Button) findViewById(R.id.btnAddAppointment);
		lvApp = (ListView) findViewById(R.id.lvApp);
		inputSearchAppointment = (EditText) findViewById(R.id.inputSearchAppointment);
		// Looks up the same view id as btnAddApp, so both fields refer to one button.
		btnAddApointment = (Button) findViewById(R.id.btnAddAppointment);
		tvAppointmentEmpty = (TextView) findViewById(R.id.tvAppointmentEmpty);
		llAppListViewHeader = (LinearLayout) findViewById(R.id.llAppListViewHeader);
		madview = (AdView) findViewById(R.id.ad);

	}

	/**
	 * Adapter over a list of appointments; getItem and getItemId return fixed values, so only
	 * getCount and getView read the list.
	 */
	private class AppointmentAdapter extends BaseAdapter {

		ArrayList<AppointmentDao> arrayListAdd;

		public AppointmentAdapter(ArrayList<AppointmentDao> appDao) {
			this.arrayListAdd = appDao;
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

			// convertView may be a recycled row, so all texts, tags and listeners below are set
			// again for this appointment.
			final AppointmentDao appDao = arrayListAdd.get(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.appointmentlistviewdata, null);
			}

			final LinearLayout llAppointmentTop = (LinearLayout) convertView
					.findViewById(R.id.llAppointmentTop);

			final LinearLayout llAppViewListData = (LinearLayout) convertView
					.findViewById(R.id.llAppViewListData);

			final TextView tvAppDateListViewData = (TextView) convertView
					.findViewById(R.id.tvAppDateListViewData);

			final TextView tvTimeListViewDataApp = (TextView) convertView
					.findViewById(R.id.tvTimeListViewDataApp);

			final TextView tvNameListViewAppData = (TextView) convertView
					.findViewById(R.id.tvNameListViewAppData);

			final TextView tvLocationListViewAppData = (TextView) convertView
					.findViewById(R.id.tvLocationListViewAppData);

			final TextView tvMobileListViewAppData = (TextView) convertView
					.findViewById(R.id.tvMobileListViewAppData);

			// Dialogue
			final TextView tvAppDateListViewDataDialog = (TextView) convertView
					.findViewById(R.id.tvAppDateListViewDataDialog);

			final TextView tvTimeListViewDataAppDialog = (TextView) convertView
					.findViewById(R.id.tvTimeListViewDataAppDialog);

			final TextView tvNameListViewAppDataDialog = (TextView) convertView
					.findViewById(R.id.tvNameListViewAppDataDialog);

			final TextView tvDescriptionListViewAppDataDialog = (TextView) convertView
					.findViewById(R.id.tvDescriptionListViewAppDataDialog);

			final TextView tvLocationListViewAppDataDialog = (TextView) convertView
					.findViewById(R.id.tvLocationListViewAppDataDialog);

			final TextView tvMobileListViewAppDataDialog = (TextView) convertView
					.findViewById(R.id.tvMobileListViewAppDataDialog);

			final Button btnEditViewAppointment = (Button) convertView
					.findViewById(R.id.btnEditViewAppointment);

			final Button btnDeleteViewAppointment = (Button) convertView
					.findViewById(R.id.btnDeleteViewAppointment);

			// Activity
			tvAppDateListViewData.setText(appDao.date_aptn);
			tvTimeListViewDataApp.setText(appDao.time_aptn);
			tvNameListViewAppData.setText(appDao.name_aptn);
			tvLocationListViewAppData.setText(appDao.location_aptn);
			tvMobileListViewAppData.setText(appDao.mobile_aptn);

			// Dialog
			tvAppDateListViewDataDialog.setText(appDao.date_aptn);
			tvTimeListViewDataAppDialog.setText(appDao.time_aptn);
			tvNameListViewAppDataDialog.setText(appDao.name_aptn);
			tvDescriptionListViewAppDataDialog.setText(appDao.desc_aptn);
			tvLocationListViewAppDataDialog.setText(appDao.location_aptn);
			tvMobileListViewAppDataDialog.setText(appDao.mobile_aptn);

			convertView.setTag(appDao.id_aptn);

			// "0" = details collapsed, "1" = details expanded
			llAppointmentTop.setTag("0");
			// Each bind starts with the details hidden and the tag at "0", so a recycled row never
			// shows another row's expanded state.
			llAppViewListData.setVisibility(View.GONE);

			llAppointmentTop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (llAppointmentTop.getTag().toString()
							.equalsIgnoreCase("0")) {
						llAppViewListData.setVisibility(LinearLayout.VISIBLE);

						// Edit and delete handlers are bound when the panel is expanded, each
						// capturing this row's appointment.
						btnEditViewAppointment
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent In = new Intent(
												AppointmentActivity.this,
												AddAppointmentActivity.class);
										// Opens the add screen in edit mode, passing the
										// appointment id as the "Id" extra.
										In.putExtra("Is_Edit", true);
										In.putExtra("Id", appDao.id_aptn);
										startActivity(In);
									}
								});						
						btnDeleteViewAppointment
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										new AppointmentBL()
												.deleteFromAppointment(appDao.id_aptn);
										// Assigns the adapter's own arrayListAdd field, which
										// shadows nothing in the activity; the activity's array
										// field is left unchanged.
										arrayListAdd = new AppointmentBL()
												.getAppointmentData();
										Toast.makeText(
												getApplication(),
												"Your Record Has Been Deleted Successfully",
												Toast.LENGTH_SHORT).show();
										if (arrayListAdd != null
												&& arrayListAdd.size() > 0) {
											lvApp.setAdapter(new AppointmentAdapter(
													arrayListAdd));
										}
										
										// Restarting rebuilds the list, the empty state and the
										// search source from onCreate, which also covers deleting
										// the last appointment.
										Intent In = new Intent(AppointmentActivity.this,
                                                AppointmentActivity.class);
                                        startActivity(In);
                                        overridePendingTransition(0, 0);
                                        finish();
									}
								});

						llAppointmentTop.setTag("1");

					} else {
						// Collapsing hides the panel but leaves the edit and delete listeners
						// attached.
						llAppViewListData.setVisibility(ListView.GONE);
						llAppointmentTop.setTag("0");
					}
				}
			});

			convertView.setTag(appDao.id_aptn);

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
		public void refresh(ArrayList<AppointmentDao> appDao) {
			this.arrayListAdd = appDao;
			notifyDataSetChanged();
		}

	}// AppointmentAdapter

	private class MyFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// Hides the soft keyboard only when the appointment search field loses focus.
			if (v.getId() == R.id.inputSearchAppointment && !hasFocus) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

		}
	}

}
