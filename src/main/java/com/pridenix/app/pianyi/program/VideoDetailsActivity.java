/*
 * Video detail screen: the top part plays one video through the MediaPlayer kept in the static
 * FlyApplication.mediaPlayer, and the bottom part hosts one of three tab fragments (description,
 * merchant list, comments). onCreate binds the views, leaves the play controls disabled and
 * fetches the video URL in the background; the first play tap registers a surface callback and
 * prepares the player asynchronously, and onPrepared sets up the time label, seek bar and controls
 * before starting playback. A Handler loop then refreshes the label and seek bar every 100 ms. The
 * fullscreen button hands off to FullScreenVideoActivity for a result, and onActivityResult,
 * onRestart and the surface callbacks rebind the shared player when the user comes back. The back
 * key and onDestroy release the shared player.
 */
package com.pridenix.app.pianyi.program;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.VideoDescVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.SharedPreferenceUtil;
import com.pridenix.app.pianyi.util.ValidUtil;
import com.pridenix.eatsaysolidsay.R;

import net.tsz.afinal.FinalBitmap;

/**
 * @Description: 视频详情
 */
public class VideoDetailsActivity extends AbstractActivity implements
		OnClickListener {
	/** 启动时显示的页签 */
	public static final String RUN_TAG = "runTag";
	/**
	 * Tab codes handed to switchFragment; the RUN_TAG intent extra may carry one of them to pick
	 * the starting tab.
	 */
	public static final int FRAGMENT_TAG_DESC = 31;
	public static final int FRAGMENT_TAG_MERCHANT_LIST = 32;
	public static final int FRAGMENT_TAG_VIDEO_COMMENT = 33;

	/**
	 * Total length in ms, static so every instance shares it; getDuration fills it from the player
	 * and clear() resets it to 0 so the next video is measured again.
	 */
	protected static int mDuration;
	/**
	 * Minimum gap in ms between two seek bar progress changes that the listener acts on.
	 */
	protected static long CLICK_INTERVAL = 800;
	/** 视频链接 */
	protected String url = "";

	/**
	 * Scratch value for calculationTime: it first holds the player position in ms, then whole
	 * seconds after the in-place division.
	 */
	protected int currentPosition = 0;
	/**
	 * Handler message codes; mHandler acts on PROGRESS_CHANGED and SURFACEISVISIABLE.
	 */
	protected final int PROGRESS_CHANGED = 0;
	protected final int PAUSE = 1;
	protected final int PLAY = 2;
	protected final int SURFACEISVISIABLE = 3;
	protected final int SEEKING = 4;
	/**
	 * Player states stored in mCurrentState; seeks are applied only in STATE_PLAY, which
	 * initTimeAndBar sets, and the error listener sets STATE_ERROR.
	 */
	protected final int STATE_ERROR = 0;
	protected final int STATE_IDLE = 1;
	protected final int STATE_PLAY = 2;
	/** 当从大屏幕返回时为true */
	private boolean isBigBack = false;
	/**
	 * Whether to resume playing when the surface comes back after fullscreen; taken from the
	 * fullscreen result's "play" extra.
	 */
	private boolean isPlay = false;
	protected int mCurrentState;
	/**
	 * True until the first play tap, which prepares the player; later taps only toggle play and
	 * pause. The back key sets it true again.
	 */
	protected boolean firstIn = true;
	/**
	 * Time in ms of the last seek bar change the listener handled, compared against
	 * CLICK_INTERVAL.
	 */
	protected long lastTimeonProgressChanged;
	/** 底部控制栏是否可见 */
	protected boolean isVisiable = true;
	private String ownerId = "";
	/**
	 * Total duration split into hours, minutes and seconds by initTimeAndBar and reused on every
	 * calculationTime tick as the right half of the label.
	 */
	private int mMinute;
	private int mSecond;
	private int mHour;
	/**
	 * Image loader for the cover picture, and a decoded default picture.
	 */
	FinalBitmap fb;
	Bitmap bp;
	/**
	 * Loaded in onRestart from the preference of the same name; while true, a play tap only
	 * toggles the existing player instead of preparing a new one.
	 */
	private boolean isOtherBack = false;

	private Button mMerchantBtn;
	private Button mDetailBtn;
	private Button mCommentBtn;
	private ImageView mBarMerchant;
	private ImageView mBarDetail;
	private ImageView mBarComment;
	private SurfaceView mSurface;
	private RelativeLayout mLoading;
	private ImageButton mPlayBtn;
	private ImageButton mBigBtn;
	private SeekBar mSeekBar;
	private TextView mTime;
	/**
	 * A new Message is built on each surface tap, since a Message still queued can't be enqueued a
	 * second time.
	 */
	private Message message;
	private int runTag;
	/**
	 * Position parsed from the fullscreen result's "mediaplay" extra.
	 */
	protected int currentPosition2 = 0;
	/**
	 * PROGRESS_CHANGED re-posts itself every 100 ms, so the time display keeps updating until
	 * removeMessages(PROGRESS_CHANGED) is called on seek start, fullscreen or clear(), or the
	 * screen is destroyed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:// 进度条发生变化 因为存在时延,所以会有卡的感觉
				calculationTime();
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;
			case SURFACEISVISIABLE:// 切换底部控制栏可见性
				// Each surface tap flips the bottom bar between INVISIBLE, which keeps its layout
				// space, and VISIBLE.
				if (isVisiable) {
					isVisiable = false;
					mIncludeLayout.setVisibility(View.INVISIBLE);
				} else {
					isVisiable = true;
					mIncludeLayout.setVisibility(View.VISIBLE);
				}

				break;
			}
		};
	};
	private LinearLayout mIncludeLayout;
	private String videoId;
	private ImageView mImageView;
	private String imageUrl;
	private String videoName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the screen on for as long as this window is shown, so playback is not cut by the
		// display timeout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕一直处于打开状态
		super.onCreate(savedInstanceState);
		templateButtonRight.setVisibility(View.GONE);
		titleView.setText("视频详情");
		setContentView(R.layout.activity_video_details);
		imageUrl = getIntent().getStringExtra("imageUrl");
		initView();
		// Play controls start disabled; only the play button listens until the player is prepared.
		initPlayView(true, false, 0);
		// Until this request succeeds, url keeps its initial value, so a play tap before then is
		// judged on that value by ValidUtil.validUrl.
		getVideoUrl();
	}

	/**
	 * Binds the tab buttons, reads the video and owner ids and opens the starting tab: with an
	 * empty ownerId the merchant tab is shown and is the default, otherwise it is hidden and the
	 * description tab is the default and highlighted. It also sets up the cover loader and clears
	 * the two saved return-state preferences.
	 */
	private void initView() {

		mDetailBtn = (Button) findViewById(R.id.bt_video_desc);
		mDetailBtn.setOnClickListener(this);
		mMerchantBtn = (Button) findViewById(R.id.bt_merchant_list);
		mMerchantBtn.setOnClickListener(this);
		mCommentBtn = (Button) findViewById(R.id.bt_video_comment);
		mCommentBtn.setOnClickListener(this);

		mBarComment = (ImageView) findViewById(R.id.bar_comment);
		mBarDetail = (ImageView) findViewById(R.id.bar_detail);
		mBarMerchant = (ImageView) findViewById(R.id.bar_merachest);
		videoId = getIntent().getStringExtra("videoId");
		ownerId = getIntent().getStringExtra("ownerId");
		// The "ownerId" extra must be present, because equals is called on the value directly.
		if (ownerId.equals("")) {
			mMerchantBtn.setVisibility(View.VISIBLE);
			mBarMerchant.setVisibility(View.VISIBLE);
			runTag = getIntent().getIntExtra(RUN_TAG,
					VideoDetailsActivity.FRAGMENT_TAG_MERCHANT_LIST);
			switchFragment(runTag);
		} else {
			mMerchantBtn.setVisibility(View.GONE);
			mBarMerchant.setVisibility(View.GONE);
			runTag = getIntent().getIntExtra(RUN_TAG,
					VideoDetailsActivity.FRAGMENT_TAG_DESC);
			switchFragment(runTag);
			mDetailBtn.setTextColor(getResources().getColor(R.color.text_red));
			mBarDetail
					.setBackgroundResource(R.drawable.programmedetails_tabs_current);
		}
		fb = FinalBitmap.create(getApplicationContext());
		bp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.default_pictrue);
		// Removing both keys means onRestart on this fresh screen does not take a stale
		// return-from-other-screen path.
		SharedPreferenceUtil.removeString(this, "isOtherBack");
		SharedPreferenceUtil.removeString(this, "video_current");
	}

	/**
	 * When the "isOtherBack" preference is set, the play button is enabled with the play icon, a
	 * surface callback is registered to rebind the shared player, and the controls are enabled;
	 * both keys are then removed so the next restart takes the plain path. Otherwise the controls
	 * are put back into their disabled state.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		isOtherBack = SharedPreferenceUtil.getBoolean(this, "isOtherBack");
		if (isOtherBack) {
			Log.d("current1", SharedPreferenceUtil.getInt(this, "video_current")
					+ "ttt");
			mPlayBtn.setEnabled(true);
			mPlayBtn.setBackgroundResource(R.drawable.programmedetails_vedio_btn_play_normal);
			initPlayView(false, false,
					SharedPreferenceUtil.getInt(this, "video_current"));
			initBackSurfaceView();
			mPlayBtn.setOnClickListener(this);
			addVideoListener();
			SharedPreferenceUtil.removeString(this, "isOtherBack");
			SharedPreferenceUtil.removeString(this, "video_current");
		} else {
			initPlayView(true, false, 0);
			// Once playback has been started, the controls that initPlayView disabled come back.
			if (!firstIn) {
				addVideoListener();
			}
		}
	}

	/**
	 * One handler serves the surface, play, fullscreen and the three tab buttons.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// A tap on the video queues a control-bar toggle 300 ms later.
		case R.id.surface_vertical:
			message = new Message();
			message.what = SURFACEISVISIABLE;

			mHandler.sendMessageDelayed(message, 300);
			break;
		case R.id.play_vertical:// 当第一次播放一次时为true

			// After a return from another screen the player already exists, so the tap only
			// toggles play and pause.
			if (isOtherBack) {
				changePlayBtn();
			} else if (ValidUtil.validUrl(url).equals("")) {
				mImageView.setVisibility(View.GONE);
				// The first tap hides the cover, shows the loading overlay and the pause icon, and
				// prepares the player; onPrepared later starts playback and enables the other
				// controls.
				if (firstIn) {
					mLoading.setVisibility(View.VISIBLE);
					mPlayBtn.setBackgroundResource(R.drawable.programmedetails_vedio_btn_pause_normal);
					firstIn = false;
					initSurfaceView();
					preMediaPlay();
				} else {
					changePlayBtn();
				}
			} else {
				showShortToastMessage("视频链接无效");
			}
			break;
		// Stops the refresh loop and pauses before opening fullscreen; the "mediaplay" extra tells
		// FullScreenVideoActivity whether playback was running, and the answer returns through
		// onActivityResult.
		case R.id.big_button:
			mHandler.removeMessages(PROGRESS_CHANGED);
			Intent intent = new Intent();
			if (FlyApplication.mediaPlayer.isPlaying()) {
				intent.putExtra("mediaplay", "play");
				FlyApplication.mediaPlayer.pause();
			} else {
				intent.putExtra("mediaplay", "pause");
			}
			intent.setClass(this, FullScreenVideoActivity.class);
			startActivityForResult(intent, 0);
			break;
		// Each tab button turns its own text red, gives its own bar the current-tab background,
		// greys the other two and replaces the content fragment.
		case R.id.bt_video_desc:
			mDetailBtn.setTextColor(getResources().getColor(R.color.text_red));
			mCommentBtn.setTextColor(getResources()
					.getColor(R.color.year_gray));
			mMerchantBtn.setTextColor(getResources().getColor(
					R.color.year_gray));
			mBarDetail
					.setBackgroundResource(R.drawable.programmedetails_tabs_current);
			mBarComment.setBackgroundResource(0);
			mBarMerchant.setBackgroundResource(0);
			switchFragment(FRAGMENT_TAG_DESC);
			break;
		case R.id.bt_merchant_list:
			mMerchantBtn.setTextColor(getResources().getColor(R.color.text_red));
			mDetailBtn.setTextColor(getResources()
					.getColor(R.color.year_gray));
			mCommentBtn.setTextColor(getResources()
					.getColor(R.color.year_gray));
			mBarDetail.setBackgroundResource(0);
			mBarComment.setBackgroundResource(0);
			mBarMerchant
					.setBackgroundResource(R.drawable.programmedetails_tabs_current);
			switchFragment(FRAGMENT_TAG_MERCHANT_LIST);
			break;
		case R.id.bt_video_comment:
			mCommentBtn.setTextColor(getResources().getColor(R.color.text_red));
			mDetailBtn.setTextColor(getResources()
					.getColor(R.color.year_gray));
			mMerchantBtn.setTextColor(getResources().getColor(
					R.color.year_gray));
			mBarDetail.setBackgroundResource(0);
			mBarComment
					.setBackgroundResource(R.drawable.programmedetails_tabs_current);
			mBarMerchant.setBackgroundResource(0);
			switchFragment(FRAGMENT_TAG_VIDEO_COMMENT);
			break;
		}
	}

	/**
	 * 设置暂停/播放按钮
	 */
	public void changePlayBtn() {
		// Toggles the shared player and swaps the icon only when isPlaying confirms the new state,
		// so the icon follows the player even if pause or start had no effect.
		if (FlyApplication.mediaPlayer.isPlaying()) {
			FlyApplication.mediaPlayer.pause();
			if (!FlyApplication.mediaPlayer.isPlaying()) {
				mPlayBtn.setBackgroundResource(R.drawable.programmedetails_vedio_btn_play_normal);
			}
		} else {
			FlyApplication.mediaPlayer.start();
			if (FlyApplication.mediaPlayer.isPlaying()) {

				mPlayBtn.setBackgroundResource(R.drawable.programmedetails_vedio_btn_pause_normal);
			}
		}
	}

	/**
	 * 添加播放视频的监听
	 */
	public void addVideoListener() {
		// Undoes the disabled state that initPlayView sets; called once the player is prepared or
		// rebound to a surface.
		mBigBtn.setClickable(true);
		mSeekBar.setEnabled(true);
		mSurface.setClickable(true);
		mBigBtn.setOnClickListener(this);
		mSurface.setOnClickListener(this);
	}

	/** acitvity切换到fragment **/
	private void switchFragment(int fragmentTag) {
		// A new fragment instance is created on every call, so a tab's fragment is rebuilt each
		// time it is selected.
		Fragment frg = null;
		switch (fragmentTag) {
		case FRAGMENT_TAG_DESC: // 产品详情
			frg = new VideoDescFragment();
			break;
		case FRAGMENT_TAG_MERCHANT_LIST: // 代理商
			frg = new VideoMerchantFragment();
			break;
		case FRAGMENT_TAG_VIDEO_COMMENT: // 评论
			frg = new VideoCommentFragment();
			break;
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_video_content, frg).commit();
	}

	/**
	 * 获取视频链接
	 */
	public void getVideoUrl() {
		// before fetches the VideoDescVo for videoId; after, on response code "0000", stores the
		// playback URL and name and loads the cover image, passing FlyApplication.DEFAULT_PIC for
		// both image arguments.
		new ItktAsyncTask<Void, Void, VideoDescVo>() {
			@Override
			public VideoDescVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getVideoDesc(videoId);
			}

			@Override
			public void after(VideoDescVo result) {
				if (result.getRescode().equals("0000")) {
					url = result.getVideoUrl();
					fb.display(mImageView, imageUrl, FlyApplication.DEFAULT_PIC, FlyApplication.DEFAULT_PIC);
					videoName = result.getVideoName();
				}
			}

			// A failed request leaves url at its previous value.
			@Override
			public void exception() {

			}
		}.execute();
	}

	/**
	 * 产品视频页面控件初始化
	 * 
	 * @param isBeginPlayer
	 *            当从别的界面返回时可能是在播放时，也可能在暂停时
	 */
	public void initPlayView(boolean isBeginPlayer, boolean isBig,
			int currentPossiton) {
		// Looks the player views up again on each call and puts them in the pre-playback state:
		// fullscreen button, seek bar and surface taps off, play button listening.
		mPlayBtn = (ImageButton) findViewById(R.id.play_vertical);
		mBigBtn = (ImageButton) findViewById(R.id.big_button);
		mSeekBar = (SeekBar) findViewById(R.id.seekBar_vertical);
		mTime = (TextView) findViewById(R.id.time);
		mSurface = (SurfaceView) findViewById(R.id.surface_vertical);
		mLoading = (RelativeLayout) findViewById(R.id.loading_vertical);
		mIncludeLayout = (LinearLayout) findViewById(R.id.include_botton);
		mImageView = (ImageView) findViewById(R.id.video_image);
		mBigBtn.setClickable(false);
		mSeekBar.setEnabled(false);
		mSurface.setClickable(false);
		mPlayBtn.setOnClickListener(this);
	}

	/**
	 * 首次初始化SurfaceView控件，当播点击播放时调用
	 */
	public void initSurfaceView() {
		// PUSH_BUFFERS is the surface type old Android versions need for MediaPlayer video output;
		// newer versions set it themselves.
		mSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurface.getHolder().addCallback(new Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Acts only when returning from fullscreen: it rebinds the player to the new
				// surface, re-enables the controls, resumes or pauses to match the fullscreen
				// result and restarts the time display. Clearing isBigBack first keeps a later
				// surface recreation from doing this again.
				if (isBigBack) {
					isBigBack = false;
					FlyApplication.mediaPlayer
							.setDisplay(mSurface.getHolder());
					addVideoListener();
					if (isPlay) {
						FlyApplication.mediaPlayer.start();
					} else {
						FlyApplication.mediaPlayer.pause();
					}
					initTimeAndBar();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}
		});

	}

	/**
	 * 加载完成后 初始化时间条
	 */
	public void initTimeAndBar() {
		// The seek bar range is the duration in ms, so progress values and seekTo positions share
		// one unit. Example: 3,725,000 ms gives 3725 s, mMinute 62, mHour 1, mSecond 5, then
		// mMinute 2, shown as 00:00:00/01:02:05.
		int i = getDuration();
		mSeekBar.setMax(i);
		i /= 1000;
		mMinute = i / 60;
		mHour = mMinute / 60;
		mSecond = i % 60;
		mMinute %= 60;
		// A total under an hour uses mm:ss; for example 125,000 ms shows 00:00/02:05.
		if (mHour > 0) {
			mTime.setText(String.format("%02d:%02d:%02d", 0, 0, 0) + "/"
					+ String.format("%02d:%02d:%02d", mHour, mMinute, mSecond));
		} else {
			mTime.setText(String.format("%02d:%02d", 0, 0) + "/"
					+ String.format("%02d:%02d", mMinute, mSecond));
		}
		// Marks the player seekable, hides the loading overlay and starts the 100 ms refresh loop.
		mCurrentState = STATE_PLAY;
		mLoading.setVisibility(View.INVISIBLE);
		mHandler.sendEmptyMessage(PROGRESS_CHANGED);// 开始更新时间条
	}

	/**
	 * Returns the cached mDuration once it is positive; otherwise it asks the player and stores
	 * the answer, so a zero or negative value is asked for again on the next call. With no player
	 * it sets and returns -1.
	 */
	public int getDuration() {
		if (null != FlyApplication.mediaPlayer) {

			if (mDuration > 0) {

				return mDuration;
			} else {

				mDuration = FlyApplication.mediaPlayer.getDuration();

				return mDuration;
			}
		} else {
			return mDuration = -1;
		}
	}

	/** 计算并显示当前播放时间和进度 */
	protected void calculationTime() {
		// Creates a player if the shared one was cleared, so getCurrentPosition always has an
		// object to call.
		if (null == FlyApplication.mediaPlayer) {
			FlyApplication.mediaPlayer = new MediaPlayer();
		}
		currentPosition = FlyApplication.mediaPlayer.getCurrentPosition();

		mSeekBar.setProgress(currentPosition);

		// Same ms to h:m:s split as initTimeAndBar. The hh:mm:ss format is used once the current
		// position or the total reaches an hour.
		currentPosition /= 1000;

		// Example: 75,400 ms becomes 75 s, minute 1, hour 0, second 15, shown as 01:15 against an
		// under-hour total.
		int minute = currentPosition / 60;

		int hour = minute / 60;

		int second = currentPosition % 60;

		minute %= 60;

		if (hour > 0 || mHour > 0) {
			mTime.setText(String.format("%02d:%02d:%02d", hour, minute, second)
					+ "/"
					+ String.format("%02d:%02d:%02d", mHour, mMinute, mSecond));
		} else {
			mTime.setText(String.format("%02d:%02d", minute, second) + "/"
					+ String.format("%02d:%02d", mMinute, mSecond));
		}

	}

	/**
	 * 从其他界面返回后重新绑定显示并初始化时间条
	 */
	protected void preMediaplayer() {
		// Rebinds the shared player to this screen's surface and redraws the time bar; any
		// exception is only logged.
		if (null == FlyApplication.mediaPlayer) {
			FlyApplication.mediaPlayer = new MediaPlayer();
		}
		try {
			FlyApplication.mediaPlayer.setDisplay(mSurface.getHolder());
			initTimeAndBar();
		} catch (Exception e) {
			Log.e("media", "" + e);
		}
	}

	/**
	 * 从其他界面返回时使用
	 */
	protected void initBackSurfaceView() {
		int duration = mDuration;
		mSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The player is attached in surfaceCreated, so it is bound only after the new surface
		// exists.
		mSurface.getHolder().addCallback(new Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				preMediaplayer();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}
		});

	}

	/**
	 * 视频播放前的准备工作
	 */

	public void preMediaPlay() {
		// reset returns the shared player to the idle state, so setDataSource is allowed even if
		// it played before; prepareAsync returns at once, and onPrepared finishes the setup.
		if (null == FlyApplication.mediaPlayer) {
			FlyApplication.mediaPlayer = new MediaPlayer();
		}

		try {
			FlyApplication.mediaPlayer.reset();

			FlyApplication.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 多媒体流
			FlyApplication.mediaPlayer.setDisplay(mSurface.getHolder());

			FlyApplication.mediaPlayer.setDataSource(url);
			FlyApplication.mediaPlayer.setLooping(false);
			FlyApplication.mediaPlayer.prepareAsync();
			FlyApplication.mediaPlayer
					.setOnInfoListener(new OnInfoListener() {
						@Override
						public boolean onInfo(MediaPlayer mp, int what,
								int extra) {
							switch (what) {
							// Shows the loading overlay while the player buffers and hides it when
							// buffering ends; returning true marks the info as handled.
							case MediaPlayer.MEDIA_INFO_BUFFERING_START:
								mLoading.setVisibility(View.VISIBLE);
								break;
							case MediaPlayer.MEDIA_INFO_BUFFERING_END:
								mLoading.setVisibility(View.INVISIBLE);
								break;
							}
							return true;
						}
					});

			FlyApplication.mediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Later seek gestures are then ignored; returning false lets MediaPlayer also
					// call its completion listener.
					mCurrentState = STATE_ERROR;
					return false;
				}
			});
			FlyApplication.mediaPlayer
					.setOnPreparedListener(new OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							// Once prepared, the time bar and controls are set up and the seek
							// listener is installed before playback starts.
							initTimeAndBar();
							addVideoListener();
							mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								private int mProgress;

								@Override
								public void onStopTrackingTouch(
										SeekBar seekBar) {
									// Seeks only in STATE_PLAY, then restarts the refresh loop at
									// once.
									if (mCurrentState == STATE_PLAY) {
										FlyApplication.mediaPlayer
												.seekTo(mProgress);
										mHandler.sendEmptyMessageDelayed(
												PROGRESS_CHANGED, 0);
									}
								}

								@Override
								public void onStartTrackingTouch(
										SeekBar seekBar) {
									// The refresh loop stops while the thumb is dragged, so ticks
									// don't move it back to the playing position.
									mHandler.removeMessages(PROGRESS_CHANGED);
								}

								@Override
								public void onProgressChanged(
										SeekBar seekBar, int progress,
										boolean fromUser) {
									// A user change is always kept for the seek. Otherwise changes
									// within CLICK_INTERVAL (800 ms) of the last handled one are
									// ignored. Each handled change replaces any queued progress
									// tick with one 1 s later.
									if (fromUser) {
										mProgress = progress;
									}
									long time = System.currentTimeMillis();
									if (time
											- lastTimeonProgressChanged < CLICK_INTERVAL) {
										return;
									}
									lastTimeonProgressChanged = time;
									mHandler.removeMessages(PROGRESS_CHANGED);
									mHandler.sendEmptyMessageDelayed(
											PROGRESS_CHANGED, 1000);
								}
							});
							mp.start();
						}
					});
		} catch (Exception e) {
			Log.e("media", "" + e);

		}
	}

	/**
	 * 当退出activity时
	 */
	protected void clear() {

		// Releases the shared player and drops the reference, so the next play creates a new one;
		// mDuration goes back to 0, so the next video's length is read fresh, and the refresh loop
		// is stopped.
		if (null != FlyApplication.mediaPlayer) {
			mDuration = 0;
			FlyApplication.mediaPlayer.release();
			mHandler.removeMessages(PROGRESS_CHANGED);
			FlyApplication.mediaPlayer = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with data is handled: a "play" extra of "true" means resume playing, and
		// the position arrives as a number string in "mediaplay". isBigBack makes the surface
		// callback rebind the player when the surface is created again.
		switch (resultCode) {
		case RESULT_OK:
			if (data != null) {

				String current = data.getStringExtra("mediaplay");
				if ("true".equals(data.getStringExtra("play"))) {
					isPlay = true;
					mPlayBtn.setBackgroundResource(R.drawable.programmedetails_vedio_btn_pause_normal);
				} else {
					isPlay = false;
					mPlayBtn.setBackgroundResource(R.drawable.programmedetails_vedio_btn_play_normal);
				}
				// The "mediaplay" extra must hold a decimal integer; parseInt throws on null or on
				// other text.
				currentPosition2 = Integer.parseInt(current);
				isBigBack = true;

			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back or Home releases the player, resets firstIn and finishes the screen; the method
		// returns false for every key, reporting it as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			clear();
			firstIn = true;
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// However the screen closes, the shared player is released with it.
		clear();
		// Removes every pending message, including a queued control-bar toggle, so none runs on
		// the destroyed screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
