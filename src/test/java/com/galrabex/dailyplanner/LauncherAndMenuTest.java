/*
 * Tests the launcher screen and the parts BaseActivity adds to every screen: the side menu and the
 * alert used for the exit question. Menu items are chosen by calling onOptionsItemSelected with
 * the home id and clicking the item at a position. Dialog buttons are pressed directly, and the
 * main looper is idled so their callbacks run before the checks.
 */
package com.galrabex.dailyplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galrabex.dailyplanner.database.AppConstants;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

public class LauncherAndMenuTest extends PlannerTest {

	@Test
	public void launcherCreatesTheDatabaseAndShowsItsEmptyMessage() {
		// This folder does not exist yet, so the launcher must create it as well as the database
		// file inside it.
		AppConstants.DATABASE_PATH = folder.getRoot() + "/new/";
		ActiveTaskActivity launcher = open(ActiveTaskActivity.class, new Intent(Intent.ACTION_MAIN));
		assertTrue(new File(folder.getRoot(), "new/" + AppConstants.DATABASE_NAME).exists());
		assertEquals("Active Task", launcher.getActionBar().getTitle());
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.tvActiveTaskEmpty).getVisibility());
		assertTrue(launcher.findViewById(R.id.ad) instanceof AdView);
	}

	/** Taps the action bar's home button, then the side menu's item at that position. */
	private static void chooseMenuItem(BaseActivity screen, int position) {
		// The home button toggles the menu from GONE to VISIBLE.
		screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		ListView menu = screen.sideMenu;
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Seven items: the six screens of MENU_SCREENS, then Search.
		assertEquals(7, menu.getAdapter().getCount());
		// performItemClick runs the menu's item listener for this position, the same path as a
		// tap.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, 0);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Position 1 is MENU_SCREENS[1], so InactiveTaskActivity must start and the notes screen must
	 * finish.
	 */
	@Test
	public void menuItemOpensItsScreen() {
		NoteActivity notes = open(NoteActivity.class, new Intent());
		chooseMenuItem(notes, 1);
		assertEquals(InactiveTaskActivity.class.getName(), nextStarted(notes).getComponent().getClassName());
		assertTrue(notes.isFinishing());
	}

	@Test
	public void searchItemAsksForADateAndListsThatDatesTasks() {
		AllTaskActvity allTasks = open(AllTaskActvity.class, new Intent());
		// Position 6 equals MENU_SCREENS.length, so the listener takes the Search branch and shows
		// the date picker instead of starting a screen.
		chooseMenuItem(allTasks, 6);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so 2 is March. The listener adds one, giving "2031-03-07".
		dialog.updateDate(2031, 2, 7);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent search = nextStarted(allTasks);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("2031-03-07", search.getStringExtra("Date_Key"));
	}

	/**
	 * Back at the launcher must ask "Do you want to exit?". The negative button only closes the
	 * question: the launcher keeps running and starts nothing. The positive button must start the
	 * home screen's ACTION_MAIN intent with CATEGORY_HOME.
	 */
	@Test
	public void backAtTheLauncherAsksToExit() {
		ActiveTaskActivity launcher = open(ActiveTaskActivity.class, new Intent(Intent.ACTION_MAIN));
		launcher.onBackPressed();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(question).getMessage());
		question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(question.isShowing());
		assertFalse(launcher.isFinishing());
		assertNull(nextStarted(launcher));

		launcher.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent home = nextStarted(launcher);
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}
