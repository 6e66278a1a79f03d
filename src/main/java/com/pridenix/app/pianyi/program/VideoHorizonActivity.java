/*
 * Plays video full-screen on a media player shared through a static field of FlyApplication,
 * drawing it on this screen's SurfaceView and keeping a seek bar and an elapsed/total time text in
 * step with it. Calls must come in order: findVideoId binds views and reads the starting play
 * state, then initSurfaceView registers a callback whose surfaceCreated runs preMediaplayer.
 * preMediaplayer attaches the player and calls initTimeAndBar, which sets the bar range and starts
 * a 100 ms refresh loop in mHandler. Tapping the surface toggles the control bars, and the open
 * button hands the position and play state back to the caller.
 */
package com.pridenix.app.pianyi.program;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.eatsaysolidsay.R;

public class VideoHorizonActivity extends Activity implements View.OnClickListener{
	/**
	 * Total length in milliseconds, copied from VideoDetailsActivity in initSurfaceView;
	 * getDuration asks the player only when this is not positive.
	 */
	protected int mDuration;
	 
	/**
	 * Holds milliseconds when read from the player, but the refresh handler divides it in place
	 * into whole seconds after setting the seek bar.
	 */
	protected int currentPosition = 0;    
	protected boolean isPlay;               
	protected static long CLICK_INTERVAL = 0;
	protected ImageButton back;
	protected ImageButton play;
	protected long	lastTimeonProgressChanged;
	protected TextView		timeVideo;
	protected boolean		isBeginPlayer;
	protected ImageButton open;
	protected Intent intent;
	protected RelativeLayout big;
	protected Message message;
	protected boolean isBig;
	protected SurfaceView surface;
	/**
	 * mHour, mMinute and mSecond hold the total length split by initTimeAndBar, with minutes and
	 * seconds each in 0 to 59; they form the right half of the time text.
	 */
	protected int mHour;
	protected int mMinute;
	protected int mSecond;
	/**
	 * Set to STATE_PLAY only by initTimeAndBar, so a seek-bar drag seeks only after playback setup
	 * has finished.
	 */
	protected int mCurrentState;
	protected SeekBar         seek;
	protected View includeTop, includeBotton;
 protected RelativeLayout playRe;
	RelativeLayout loading;
	public VideoHorizonActivity() {
	}
	
	/**
	 * Uses findViewById, so the layout must already be set. When isBeginPlayer is false, it keeps
	 * the shared player's position, or 0 if there is no player. Only the extra value "play" starts
	 * the screen in the playing state.
	 */
	protected void findVideoId(boolean isBeginPlayer, boolean isBig) {
		this.isBeginPlayer = isBeginPlayer;
		this.isBig = isBig;
		if (!isBeginPlayer) {
			if (FlyApplication.mediaPlayer != null) {
				currentPosition = FlyApplication.mediaPlayer.getCurrentPosition();
			} else {
				currentPosition = 0;
			}
		}
		includeBotton=findViewById(R.id.include_botton);
		surface = (SurfaceView) findViewById(R.id.surface);
		includeTop=findViewById(R.id.include_top);
		back=(ImageButton)includeTop.findViewById(R.id.back);
		seek = (SeekBar) includeBotton.findViewById(R.id.seekBar_horizon);
		play=(ImageButton)includeBotton.findViewById(R.id.play_horizon);
		timeVideo=(TextView)includeBotton.findViewById(R.id.time_herizon);
		open=(ImageButton)includeBotton.findViewById(R.id.open_horizon);
		big=(RelativeLayout)includeBotton.findViewById(R.id.big);
		loading = (RelativeLayout) findViewById(R.id.loadingh);
		playRe=(RelativeLayout)includeBotton.findViewById(R.id.playRe);
		big.setOnClickListener(this);
		play.setOnClickListener(this);
		open.setOnClickListener(this);
		surface.setOnClickListener(this);
		big.setOnClickListener(this);
		big.setOnClickListener(this);
		if ("play".equals(getIntent().getStringExtra("mediaplay"))) {
			isPlay = true;
			play.setBackgroundResource(R.drawable.programmedetails_vedio_btn_pause_normal);
		} else {
			isPlay = false;
			play.setBackgroundResource(R.drawable.programmedetails_vedio_btn_play_normal);
		}
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// mProgress is the last value the user dragged to, or 0 if the user never moved
				// the bar. Sending PROGRESS_CHANGED at once restarts the loop that
				// onStartTrackingTouch removed.
				if (mCurrentState == STATE_PLAY) {
					FlyApplication.mediaPlayer.seekTo(mProgress);
					mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 0);
				} 
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops the refresh loop so it does not move the thumb back while the user drags.
				mHandler.removeMessages(PROGRESS_CHANGED);
			}
			// Changed only for user changes, so the refresh loop's setProgress calls never
			// overwrite the seek target.
			private int mProgress;
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Throttle handling to at most once per CLICK_INTERVAL
				long time = System.currentTimeMillis();
				// With CLICK_INTERVAL at 0, every change passes. Each accepted change replaces
				// any queued refresh with one a second later.
				if (time - lastTimeonProgressChanged >= CLICK_INTERVAL) {
					lastTimeonProgressChanged = time;
					if (fromUser) {
						mProgress = progress;
					} 
					mHandler.removeMessages(PROGRESS_CHANGED);
					mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
				}
			}
		});
	
	}
	
	
	/**
	 * Values for msg.what; the handler acts only on PROGRESS_CHANGED and SURFACEISVISIABLE. The
	 * STATE_ values share numbers with these codes but are compared only with mCurrentState.
	 */
	protected final int PROGRESS_CHANGED = 0;
	protected final int PAUSE = 1;
	protected final int PLAY = 2;
	protected final int SURFACEISVISIABLE = 3;
	protected final int SEEKING = 4;
	protected final int STATE_ERROR = 0;
	protected final int STATE_IDLE = 1;
	protected final int STATE_PLAY = 2;
	/**
	 * True while the top and bottom bars are shown; each SURFACEISVISIABLE message flips it.
	 */
	protected boolean isVisiable = true;
	/**
	 * Must run after findVideoId, since it uses surface. Player setup waits for surfaceCreated
	 * because setDisplay needs a live holder.
	 */
	protected void initSurfaceView() {
		mDuration = VideoDetailsActivity.mDuration;
		surface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surface.getHolder().addCallback(new SurfaceHolder.Callback() {
					@Override
					public void surfaceChanged(SurfaceHolder holder,
							int format, int width, int height) {
					}
					@Override
					public void surfaceCreated(SurfaceHolder holder) {
						preMediaplayer();
					}
					@Override
					public void surfaceDestroyed(SurfaceHolder holder) {
					}
				});
	}
	
	/**
	 * An exception from setDisplay, start or pause skips initTimeAndBar, so the loading view stays
	 * visible and the refresh loop never starts.
	 */
	protected void preMediaplayer() {
		if (FlyApplication.mediaPlayer == null) {
			FlyApplication.mediaPlayer = new MediaPlayer();
		}
		try {
			FlyApplication.mediaPlayer.setDisplay(surface.getHolder());
			if (isPlay) {
				FlyApplication.mediaPlayer.start();
			} else {
				FlyApplication.mediaPlayer.pause();
			}
			initTimeAndBar();
		} catch (Exception e) {
			Log.e("media", "" + e);
		}
	}
	
	// Refreshes progress and time text, and toggles the control bars' visibility
	protected Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				if (FlyApplication.mediaPlayer != null) {
					currentPosition = FlyApplication.mediaPlayer.getCurrentPosition();
					seek.setProgress(currentPosition);
					// Example: 3,725,000 ms becomes 3725 s, then minute 62, hour 1, second 5, and
					// minute 62 % 60 = 2, giving "01:02:05".
					currentPosition /= 1000;
					int minute = currentPosition / 60;
					int hour = minute / 60;
					int second = currentPosition % 60;
					minute %= 60;
					// The format includes hours when the current position or the total reaches
					// an hour.
					if (hour > 0 || mHour > 0) {
						timeVideo.setText(String.format("%02d:%02d:%02d",hour, minute, second) + "/"
								+ String.format("%02d:%02d:%02d", mHour, mMinute, mSecond));
					} else {
						timeVideo.setText(String.format("%02d:%02d",minute, second) + "/"
								+ String.format("%02d:%02d", mMinute, mSecond));
					}
					// The refresh reschedules itself every 100 ms. It stops only when the player
					// is null or PROGRESS_CHANGED is removed, as on drag start, in leaveInfor and
					// in onDestroy.
					sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				} 
			break;
			case SURFACEISVISIABLE:
				if(isVisiable){
					isVisiable=false;
					includeBotton.setVisibility(View.INVISIBLE);
					includeTop.setVisibility(View.INVISIBLE);
				}else{
					isVisiable=true;
					includeBotton.setVisibility(View.VISIBLE);
					includeTop.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};
		@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.surface:
			// The toggle runs 300 ms after the tap, through the handler.
			message=new Message();
			message.what=SURFACEISVISIABLE;
			mHandler.sendMessageDelayed(message, 300);
			break;
		case R.id.play_horizon:
			// Checks the player's real state rather than isPlay, so the icon matches what the
			// player does after the tap.
			if (FlyApplication.mediaPlayer.isPlaying()) {
				FlyApplication.mediaPlayer.pause();
				play.setBackgroundResource(R.drawable.programmedetails_vedio_btn_play_normal);
			} else {
				FlyApplication.mediaPlayer.start();
				play.setBackgroundResource(R.drawable.programmedetails_vedio_btn_pause_normal);
			}
			break;
		case R.id.open_horizon:
			leaveInfor();
			break;
		}
	}
	
	
	
	/**
	 * Returns -1 when there is no player; otherwise caches the first positive length. In
	 * initTimeAndBar, -1 / 1000 is 0 in integer division, so the text shows "00:00/00:00".
	 */
	public int getDuration() {
		if (isInPlaybackState()) {
			if (mDuration > 0) {
				return mDuration;
			}
			mDuration = FlyApplication.mediaPlayer.getDuration();
			return mDuration;
		}
		mDuration = -1;
		return mDuration;
	}

	protected boolean isInPlaybackState() {
		return FlyApplication.mediaPlayer != null;
	}
	
	/**
	 * Puts the position in milliseconds as text under "mediaplay" and "true" or "false" under
	 * "play". It stops the refresh before finishing but does not release the shared player, so
	 * playback carries on for the caller.
	 */
	protected void leaveInfor() {
		intent=new Intent();
		intent.putExtra("mediaplay", FlyApplication.mediaPlayer.getCurrentPosition()+"");
		if (FlyApplication.mediaPlayer.isPlaying()) {
			isPlay = true;
		}else{
			isPlay=false;
		}
		intent.putExtra("play", isPlay+"");
		mHandler.removeMessages(PROGRESS_CHANGED);
		setResult(RESULT_OK, intent);
		finish();
	};
	
	/**
	 * Example: 125,000 ms gives i = 125, mMinute 2, mHour 0, mSecond 5, so the short form
	 * "00:00/02:05" is shown.
	 */
	protected void initTimeAndBar() {
		int i = getDuration();
		Log.e("onCompletion", "总时长：" + i);
		seek.setMax(i);
		i /= 1000;
		mMinute = i / 60;
		mHour = mMinute / 60;
		mSecond = i % 60;
		mMinute %= 60;
		if (mHour > 0) {
			timeVideo.setText(String.format("%02d:%02d:%02d",0, 0, 0)
					+ "/"
					+ String.format("%02d:%02d:%02d", mHour, mMinute, mSecond));
		} else {
			timeVideo.setText(String.format("%02d:%02d",
					0, 0)
					+ "/"
					+ String.format("%02d:%02d", mMinute, mSecond));
		}
		mCurrentState = STATE_PLAY;
		loading.setVisibility(View.INVISIBLE);
		// Starts the self-rescheduling progress refresh right away instead of waiting for a drag.
		mHandler.sendEmptyMessage(PROGRESS_CHANGED);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (FlyApplication.mediaPlayer == null) {
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending refresh and toggle messages so the handler does not touch views after the
		// activity is gone; the player itself is left in FlyApplication.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
