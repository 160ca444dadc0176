/*
 * Full-screen alarm for a note. It loads the note for ALARM_ID_Note through NoteBL.getAllNote,
 * shows its description and title, holds its own one-minute wake lock, disables the keyguard,
 * vibrates for two seconds and loops the raw ringtone on the music stream. The OK button, onPause,
 * onStop and onDestroy each finish the activity and release the player, and onDestroy also
 * re-enables the keyguard.
 */
package com.galrabex.dailyplanner.alarmfiles;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrabex.dailyplanner.R;
import com.galrabex.dailyplanner.bl.NoteBL;
import com.galrabex.dailyplanner.classfle.AddNoteDao;

public class AlarmReceiverNote extends Activity {

	Button btnOk;
	Ringtone ringtone;
	Vibrator vibrator;
	TextView tvMessageNoteAlarm, tvNameNoteAlarm;
	PowerManager pm;
	WakeLock wl;
	MediaPlayer mMediaPlayer;
	/**
	 * This is held as a field so that onDestroy re-enables the same lock that onCreate disabled.
	 */
	KeyguardManager.KeyguardLock keyguardLock;
	AddNoteDao addNoteDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notealarm);
		initializationControls();
		int ALARM_ID_Note = getIntent().getExtras().getInt("ALARM_ID_Note");
		// Unlike the other alarm screens, this passes the int id to getAllNote instead of a string
		// id to getDataWhereId.
		addNoteDao = new NoteBL().getAllNote(ALARM_ID_Note);
		tvMessageNoteAlarm.setText(addNoteDao.desc_note);
		tvNameNoteAlarm.setText(addNoteDao.title_note);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				mMediaPlayer.release();
			}
		});

		pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");

		// The lock is released by its own 60000 ms timeout, and the screen stays on for that
		// minute.
		wl.acquire(60000);

		KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock =  keyguardManager.newKeyguardLock("TAG");
		// Disabling the keyguard lets the alarm show over the lock screen without unlocking first;
		// onDestroy enables it again.
		keyguardLock.disableKeyguard();

		// Vibrate the mobile phone
		Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(2000);

		// create() hands back a prepared player for the raw resource.
		mMediaPlayer = MediaPlayer.create(this, R.raw.ringtone);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Looping keeps playing until a release call ends it.
		mMediaPlayer.setLooping(true);
		mMediaPlayer.start();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
		mMediaPlayer.release();
		keyguardLock.reenableKeyguard();
	}

	@Override
	protected void onPause() {
		super.onPause();
		finish();
		mMediaPlayer.release();
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
		mMediaPlayer.release();
	}

	/**
	 * Needs the notealarm layout set first, since the views come from it.
	 */
	private void initializationControls() {
		tvMessageNoteAlarm = (TextView) findViewById(R.id.tvMessageNoteAlarm);
		tvNameNoteAlarm = (TextView) findViewById(R.id.tvNameNoteAlarm);
		btnOk = (Button) findViewById(R.id.btnOkNoteAlarm);
	}

}
