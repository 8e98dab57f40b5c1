/*
 * Plays a full-screen movie in a VideoView laid over the game layout, hiding the GL view while the
 * movie runs and showing it again when playback completes, fails or is stopped. playMovie removes
 * any earlier VideoView, then addVideoView attaches a new one, plus the skip button when skipping
 * is allowed, and starts it. removeVideoView is the shared teardown path, and the null mVideoView
 * it leaves is what isMovieFinished reports as finished. The skip button stays in the layout at
 * 0×0 and disabled until a tap on the video gives it wrap-content size and starts a fade-out,
 * whose end collapses it again; clicking it stops the movie.
 */
package com.minelor.spartanwar.utils.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.tango.R;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;

public class MoviePlayer implements MediaPlayer.OnErrorListener,
									MediaPlayer.OnCompletionListener,
									View.OnClickListener,
									Animation.AnimationListener,
									View.OnTouchListener {
	private static final boolean DEBUG = false;
	private static final String TAG = "MoviePlayer";
	
	private VideoView mVideoView = null;		// 如果视频为null，并不表示正在播放动画，可能只是没有播放过动画
	private ImageButton mSkipBtn = null;			 
	private Context mContext = null;
	/**
	 * Set by playMovie before addVideoView; removeVideoView reads it later to know whether
	 * mSkipBtn was added, so it must keep that value while a movie is attached.
	 */
	private boolean mHasSkip = false;
	private Animation skipFadeoutAnim = null;
	private RelativeLayout.LayoutParams videoViewLp = null;
	private RelativeLayout.LayoutParams skipBtnLp = null;
	/**
	 * True between onAnimationStart and onAnimationEnd of the fade; onTouch uses it to choose
	 * between cancelling the fade and starting it.
	 */
	private boolean isAnimating = false;
	
	public MoviePlayer(Context context) {
		mContext = context;
		
		// The video area takes the full screen width and height from DeviceInfo and is centred in
		// the game layout.
		videoViewLp = new RelativeLayout.LayoutParams(DeviceInfo.getScreenWidth(),
				   									  DeviceInfo.getScreenHeight());
		videoViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// The button begins at 0×0, so it sits in the layout without being seen; showSkipBtn
		// switches between this and wrap-content. Example: on a 1280-pixel-wide screen the right
		// margin is 1280 / 14 = 91 pixels after integer division.
		skipBtnLp = new RelativeLayout.LayoutParams(0, 0);
		skipBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		skipBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	
		skipBtnLp.rightMargin = DeviceInfo.getScreenWidth() / 14;
		skipBtnLp.bottomMargin = 15;
		
		skipFadeoutAnim = AnimationUtils.loadAnimation(mContext, R.anim.skip_fadeout_anim);
		// Keeps the button at the fade's last frame once it ends, until clearAnimation is called.
		skipFadeoutAnim.setFillAfter(true);
		// The listener is this object, so animation start and end drive isAnimating and the
		// button's collapse.
		skipFadeoutAnim.setAnimationListener(this);
		
		mSkipBtn = new ImageButton(mContext);
		mSkipBtn.setImageResource(R.drawable.skip);
		mSkipBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mSkipBtn.setBackgroundDrawable(context.getResources().
									   getDrawable(R.drawable.movie_skip_btn_shape));
		mSkipBtn.setOnClickListener(this);
	}
	
	//***********************************************************************
	// 监听触屏事件
	//***********************************************************************
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true only for down events while skipping is allowed, consuming them; every other
		// event returns false and is left to the VideoView.
		boolean isHandled = false;
		
		final int action = event.getAction();
		// The masked action is needed for ACTION_POINTER_DOWN, whose raw value also carries the
		// pointer index; the raw ACTION_DOWN test covers the first finger.
		final int actionMasked = event.getActionMasked();
		
		if (mHasSkip) {
			// 如果第一次按下时
			if (action == MotionEvent.ACTION_DOWN ||
				actionMasked == MotionEvent.ACTION_DOWN || 
				actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
				// A tap during the fade cancels it and collapses the button at once; a tap at any
				// other time shows the button and starts the fade again.
				if (isAnimating) {
					// 如果正在动画，取消动画
					mSkipBtn.clearAnimation();
					showSkipBtn(false);
				} else {
					// 否则，播放动画
					showSkipBtn(true);
					mSkipBtn.startAnimation(skipFadeoutAnim);
				}
				isHandled = true;
			}
		}
		
		return isHandled;
	}

	//***********************************************************************
	// 点击关闭视频动画
	//***********************************************************************
	@Override
	public void onClick(View v) {
		// 先清除动画
		mSkipBtn.clearAnimation();
		
		// 隐藏跳过按钮
		showSkipBtn(false);
		
		// 停止播放动画
		stop();
	}
	
	//***********************************************************************
	// 监听按钮动画开始移除事件
	//***********************************************************************
	@Override
	public void onAnimationStart(Animation animation) {
		// Fired when the fade begins.
		isAnimating = true;
	}
	
	//***********************************************************************
	// 监听按钮动画停止事件
	//***********************************************************************
	@Override
	public void onAnimationEnd(Animation animation) {
		isAnimating = false;
		// Collapsing and disabling together keep a button that has faded out from taking clicks.
		showSkipBtn(false);
	}
	
	//***********************************************************************
	// 监听按钮动画循环事件
	//***********************************************************************
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	//***********************************************************************
	// 播放电影
	// @param path			电影文件路径
	// @param hasSkip		是否可以跳过电影
	//***********************************************************************
	public void playMovie(String path, boolean hasSkip) {
		// 先停止之前的动画
		removeVideoView();
		
		// 是否允许跳过动画
		mHasSkip = hasSkip;
		
		// 重新添加VideoView
		addVideoView();
		
		// 开始播放视频
		mVideoView.setVideoPath(path);
		
		// setVideoPath must come before start; mVideoView was just created by addVideoView, so it
		// is non-null here.
		mVideoView.requestFocus();
		mVideoView.start();
		
		// 隐藏GLView
		GameActivity.gameActivity.mGLView.setVisibility(View.INVISIBLE);
	}
	
	//***********************************************************************
	// 移除VideoView
	//***********************************************************************
	private void removeVideoView() {
		// Does nothing when no VideoView is attached, so playMovie, onCompletion, stop and purge
		// can each call it without checking first.
		if (mVideoView != null) {
			// This is the mHasSkip of the movie being removed, because playMovie calls this method
			// before overwriting the flag.
			if (mHasSkip) {
				GameActivity.gameActivity.getGameLayout().removeView(mSkipBtn);
			}
			// The media playback is stopped before the view leaves the layout.
			mVideoView.stopPlayback();
			GameActivity.gameActivity.getGameLayout().removeView(mVideoView);
			// Clearing the field is what isMovieFinished reads as the movie being over.
			mVideoView = null;
			System.gc();
		}
	}
	
	//***********************************************************************
	// 添加VideoView
	//***********************************************************************
	private void addVideoView() {
		// A new VideoView is built for every movie; the old one was dropped by removeVideoView.
		mVideoView = new VideoView(mContext);
		
		GameActivity.gameActivity.getGameLayout().addView(mVideoView, videoViewLp);
		
		// Touch, error and completion events all return to this object, which is how the skip
		// button, failure handling and teardown get triggered.
		mVideoView.setOnTouchListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnCompletionListener(this);
		
		// 设置跳过按钮
		if (mHasSkip) {
			// The same mSkipBtn instance is added again for each skippable movie, with skipBtnLp
			// as its layout params.
			GameActivity.gameActivity.getGameLayout().addView(mSkipBtn, skipBtnLp);
		}
	}
	
	//***********************************************************************
	// 设置是否显示按钮
	// @param isShow		true为显示，false为隐藏
	//***********************************************************************
	private void showSkipBtn(boolean isShow) {
		// The cast needs the button to be in the RelativeLayout already; the object returned is
		// skipBtnLp itself, so the size set here carries over to the next time the button is
		// added.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSkipBtn.getLayoutParams();
		if (isShow) {
			lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		} else {
			lp.width = 0;
			lp.height = 0;
		}
		
		mSkipBtn.setLayoutParams(lp);
		mSkipBtn.setEnabled(isShow);
	}

	//***********************************************************************
	// 播放动画完成事件
	//***********************************************************************
	@Override
	public void onCompletion(MediaPlayer mp) {
		// 显示GLView
		GameActivity.gameActivity.mGLView.setVisibility(View.VISIBLE);
		
		// 释放VideoView
		removeVideoView();
	}

	//***********************************************************************
	// 播放失败事件
	//***********************************************************************
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Only these three codes are logged; any other value skips the log but still closes the
		// movie below.
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			DebugUtil.LogErr(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			DebugUtil.LogErr(TAG, "MEDIA_ERROR_SERVER_DIED");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			DebugUtil.LogErr(TAG, "MEDIA_ERROR_UNKNOWN");
			break;
		}
		// A movie that fails is closed the same way as one that finishes: the GL view is shown
		// again and the VideoView is removed (returning false would make VideoView show its own
		// error dialog instead).
		onCompletion(mp);
		return true;
	}
	
	//***********************************************************************
	// 是否结束播放了
	//***********************************************************************
	public boolean isMovieFinished() {
		// 由于动画结束时会清空VideoView，所以通过mVideoView是否为null也可以
		// 判断动画是否已经播放
		return mVideoView == null;
	}
	
	//***********************************************************************
	// 暂停动画
	//***********************************************************************
	public void pause() {
		// With no movie attached, pause and resume do nothing.
		if (mVideoView != null) {
			mVideoView.pause();
		}
	}
	
	//***********************************************************************
	// 回复暂停的动画
	//***********************************************************************
	public void resume() {
		if (mVideoView != null) {
			// On a paused VideoView, start continues from the paused position.
			mVideoView.start();
		}
	}
	
	//***********************************************************************
	// 关闭电影
	//***********************************************************************
	public void stop() {
		// The GL view is shown here because stopPlayback does not lead to onCompletion, which
		// would otherwise do it.
		if (mVideoView != null) {
			// 直接调用stopPlayback不会回调onCompletion事件
			mVideoView.stopPlayback();
			
			// 显示GLView
			GameActivity.gameActivity.mGLView.setVisibility(View.VISIBLE);
			
			// 释放VideoView
			removeVideoView();
		}
	}
	
	//***********************************************************************
	// 释放对象
	//***********************************************************************
	public void purge() {
		// Removes any attached movie while GameActivity's layout is still reachable, then drops
		// the context reference.
		removeVideoView();
		mContext = null;
	}
}
