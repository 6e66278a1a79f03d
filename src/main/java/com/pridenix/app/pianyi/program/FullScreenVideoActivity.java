/*
 * Plays the shared video full-screen and keeps the screen on, reusing VideoHorizonActivity's
 * player setup. Both the on-screen back control and the hardware back key return RESULT_OK with
 * the player's current position, as a string under "mediaplay", before calling leaveInfor.
 */
package com.pridenix.app.pianyi.program;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.eatsaysolidsay.R;

/**
 * 
 * description:  全屏播放视频的界面
 */

public class FullScreenVideoActivity extends VideoHorizonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flags are set before super.onCreate and setContentView, so they are in place
		// when the content is first laid out.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h_video);
		findVideoId(false,true);
		
		initSurfaceView();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// getCurrentPosition gives milliseconds, and the value is passed as a string so
				// the caller can resume from it.
				intent.putExtra("mediaplay", FlyApplication.mediaPlayer.getCurrentPosition()+"");
				setResult(RESULT_OK, intent);
				leaveInfor();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putExtra("mediaplay", FlyApplication.mediaPlayer.getCurrentPosition()+"");
			setResult(RESULT_OK, intent);
			leaveInfor();
			handled = true;
		}else{
			// Keys other than back keep the superclass behaviour.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
