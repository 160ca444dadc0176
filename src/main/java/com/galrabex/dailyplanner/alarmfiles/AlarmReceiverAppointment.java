/*
 * Full-screen alarm for an appointment. It loads the record named by ALARM_ID_Appointment through
 * AppointmentBL, shows its description and name, vibrates for two seconds and loops the raw
 * ringtone on the music stream. The OK button and each of onPause, onStop and onDestroy finish the
 * activity and release the player, so the ringing ends once the screen is left.
 */
package com.galrabex.dailyplanner.alarmfiles;

import android.app.Activity;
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
import com.galrabex.dailyplanner.bl.AppointmentBL;
import com.galrabex.dailyplanner.classfle.AppointmentDao;

public class AlarmReceiverAppointment extends Activity {

	Button btnOk;
	Ringtone ringtone;
	Vibrator vibrator;
	TextView tvMessageAppointmentAlarm, tvNameAppointmentAlarm;
	PowerManager pm;
	WakeLock wl;
	MediaPlayer mMediaPlayer;
	AppointmentDao appDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointmentalarm);
		initializationControls();
		int ALARM_ID_Appointment = getIntent().getExtras().getInt("ALARM_ID_Appointment");
		// The int extra is looked up as text, and getInt gives 0 when it is absent.
		appDao = new AppointmentBL().getDataWhereId(ALARM_ID_Appointment+"");
		tvMessageAppointmentAlarm.setText(appDao.desc_aptn);
		tvNameAppointmentAlarm.setText(appDao.name_aptn);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				mMediaPlayer.release();
			}
		});
		Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		vibrator.vibrate(2000);

		// MediaPlayer.create returns an already prepared player, so start can follow with no
		// prepare call.
		mMediaPlayer = MediaPlayer.create(this, R.raw.ringtone);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Looping keeps the tone going until a release call stops it.
		mMediaPlayer.setLooping(true);
		mMediaPlayer.start();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
		mMediaPlayer.release();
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
	 * Looks up the three views from the appointmentalarm layout, which setContentView must load
	 * first.
	 */
	private void initializationControls() {
		tvMessageAppointmentAlarm = (TextView) findViewById(R.id.tvMessageAppointmentAlarm);
		tvNameAppointmentAlarm = (TextView) findViewById(R.id.tvNameAppointmentAlarm);
		btnOk = (Button) findViewById(R.id.btnOkAppointmentAlarm);
	}

}
