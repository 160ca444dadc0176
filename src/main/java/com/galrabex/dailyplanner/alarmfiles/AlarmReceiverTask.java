/*
 * Full-screen alarm for a task. It loads the task for ALARM_ID_Task through TaskBL, shows its
 * description and name, takes a one-minute wake lock, disables the keyguard, vibrates for two
 * seconds and loops the raw ringtone on the music stream. Leaving by the OK button, onPause,
 * onStop or onDestroy finishes the activity and releases the player, and onDestroy also brings the
 * keyguard back.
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
import com.galrabex.dailyplanner.bl.TaskBL;
import com.galrabex.dailyplanner.classfle.AddTaskDao;

public class AlarmReceiverTask extends Activity {

	Button btnOk;
	Ringtone ringtone;
	Vibrator vibrator;
	TextView tvMessageTaskAlarm, tvNameTaskAlarm;
	PowerManager pm;
	WakeLock wl;
	MediaPlayer mMediaPlayer;
	/**
	 * Kept in a field because onDestroy must re-enable the lock that onCreate disabled.
	 */
	KeyguardManager.KeyguardLock keyguardLock;
	AddTaskDao addTaskDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskalarm);
		initializationControls();
		int ALARM_ID_Task = getIntent().getExtras().getInt("ALARM_ID_Task");
		// The id is read as an int, 0 if absent, and looked up as its text form.
		addTaskDao = new TaskBL().getDataWhereId(ALARM_ID_Task+"");
		tvMessageTaskAlarm.setText(addTaskDao.task_desc);
		tvNameTaskAlarm.setText(addTaskDao.task_name);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				mMediaPlayer.release();
			}
		});

		pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");

		// The 60000 ms timeout frees this wake lock without an explicit release.
		wl.acquire(60000);

		KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock =  keyguardManager.newKeyguardLock("TAG");
		// Keyguard disable lets the task alarm appear above the lock screen, until onDestroy.
		keyguardLock.disableKeyguard();

		// Vibrate the mobile phone
		Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(2000);

		// The player from create() is already prepared.
		mMediaPlayer = MediaPlayer.create(this, R.raw.ringtone);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// The tone repeats until one of the release calls stops it.
		mMediaPlayer.setLooping(true);
		mMediaPlayer.start();

	}

	@Override
	public void onStop(){
		super.onStop();
		finish();
		mMediaPlayer.release();
	}
	@Override
	public void onPause() {
		super.onPause();
		finish();
		mMediaPlayer.release();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
		mMediaPlayer.release();
		keyguardLock.reenableKeyguard();
	}

	/**
	 * Binds the task alarm's views, so it must run after setContentView.
	 */
	private void initializationControls() {
		tvMessageTaskAlarm = (TextView) findViewById(R.id.tvMessageTaskAlarm);
		tvNameTaskAlarm = (TextView) findViewById(R.id.tvNameTaskAlarm);
		btnOk = (Button) findViewById(R.id.btnOkTaskAlarm);
	}

}
