package com.galrabex.dailyplanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Base of every screen: the side menu, opened from the action bar's home button, and the alert
 * dialog whose buttons call back onButtonYesClick and onButtonNoClick.
 */
public class BaseActivity extends Activity {

	/** The screens of the side menu, in the order of R.array.nav_drawer_items; Search follows. */
	private static final Class<?>[] MENU_SCREENS = { ActiveTaskActivity.class,
			InactiveTaskActivity.class, CompletedTaskActivity.class, AllTaskActvity.class,
			NoteActivity.class, AppointmentActivity.class };

	protected AlertDialog alertDialog;
	ListView sideMenu;

	/**
	 * Lays the side menu over the left of the screen's content, hidden until the home button is
	 * tapped. Call after setContentView.
	 */
	public void set(String[] navMenuTitles, final TypedArray navMenuIcons) {
		sideMenu = new ListView(this);
		sideMenu.setBackgroundColor(Color.WHITE);
		sideMenu.setVisibility(View.GONE);
		sideMenu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				navMenuTitles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView title = (TextView) super.getView(position, convertView, parent);
				title.setCompoundDrawablesWithIntrinsicBounds(navMenuIcons.getResourceId(position, 0), 0, 0, 0);
				title.setCompoundDrawablePadding(16);
				return title;
			}
		});
		sideMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sideMenu.setVisibility(View.GONE);
				if (position < MENU_SCREENS.length) {
					startActivity(new Intent(BaseActivity.this, MENU_SCREENS[position]));
					overridePendingTransition(0, 0);
					finish();
				} else {
					showSearchDatePicker();
				}
			}
		});
		((ViewGroup) findViewById(android.R.id.content)).addView(sideMenu,
				new FrameLayout.LayoutParams((int) (240 * getResources().getDisplayMetrics().density),
						FrameLayout.LayoutParams.MATCH_PARENT));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeActionContentDescription("Menu");
	}

	/** Asks for a date and lists that date's tasks, in the yyyy-MM-dd form tasks are stored in. */
	private void showSearchDatePicker() {
		Calendar today = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Intent In = new Intent(BaseActivity.this, SearchActivity.class);
				In.putExtra("Date_Key", String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
				startActivity(In);
			}
		}, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			sideMenu.setVisibility(sideMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows an alert; an empty noText leaves out the second button. The buttons call
	 * onButtonYesClick(from) and onButtonNoClick(from); cancelable lets Back or a tap outside
	 * close it without an answer.
	 */
	public void showAlertDialog(String title, String message, String yesText, String noText,
			final String from, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title)
				.setMessage(message).setCancelable(cancelable)
				.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onButtonYesClick(from);
					}
				});
		if (!noText.equals("")) {
			builder.setNegativeButton(noText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onButtonNoClick(from);
				}
			});
		}
		alertDialog = builder.create();
		alertDialog.show();
	}

	public void onButtonYesClick(String from) {
	}

	public void onButtonNoClick(String from) {
	}
}
