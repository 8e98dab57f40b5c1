/*
 * Static front end over a single MoviePlayer that init creates and purge releases; init must run
 * first, since every other call dereferences moviePlayer. playMovie and stop hand their work to
 * the UI thread through runOnUiThread, while pause, resume and isMovieFinished call the player
 * directly on the caller's thread. playMovie marks the start as pending until the posted task
 * runs, so isMovieFinished cannot report finished in that gap, and isMovieFinished clears
 * needPlayMovie once it does report finished. purge queues the native release on the GL thread and
 * drops the player right away.
 */
package com.minelor.spartanwar.utils.video;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.io.File;

public class VideoEngine {
	private static final boolean DEBUG = false;
	private static final String TAG = "VideoEngine";
	
	private static MoviePlayer moviePlayer = null;
	/**
	 * Set on every playMovie request, even when the file is missing, and cleared only when
	 * isMovieFinished returns true.
	 */
	public static boolean needPlayMovie = false;
	/**
	 * Volatile because the UI thread clears it while the thread that called playMovie reads it in
	 * isMovieFinished.
	 */
	private static volatile boolean isMoviePending = false;
	
	//***********************************************************************
	// 初始化Video引擎
	//***********************************************************************
	public static void init() {
		moviePlayer = new MoviePlayer(GameActivity.gameActivity);
		initJNI();
	}
	
	//***********************************************************************
	// 播放电影
	// @param path			电影文件路径
	// @param hasSkip		是否可以跳过动画
	//***********************************************************************
	public static void playMovie(final String path, final boolean hasSkip) {
		// For a missing file nothing gets attached, so the next isMovieFinished call returns true
		// and clears this flag again.
		needPlayMovie = true;
		
		// 判断视频文件是否存在
		File file = new File(path);
		if (file.exists()) {
			// Playback is posted to the UI thread and starts later. Until this runs,
			// isMovieFinished answers false.
			isMoviePending = true;
			GameActivity.gameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					moviePlayer.playMovie(path, hasSkip);
					// Cleared only after playMovie has attached the VideoView, so the pending flag
					// and the player never both read as finished while a start is under way.
					isMoviePending = false;
				}
			});
		} else {
			DebugUtil.LogErr(TAG, path + " does not exists!");
		}
	}
	
	//***********************************************************************
	// 动画是否播放完毕
	//***********************************************************************
	public static boolean isMovieFinished() {
		// Example: right after playMovie, pending is true, so the result is false; once the
		// VideoView is attached it stays false; after completion, error or stop removes the view,
		// it becomes true.
		boolean isFinished = !isMoviePending && moviePlayer.isMovieFinished(); 
		
		// 如果动画播放完毕，修改needPlayMovie的值
		if (isFinished) {
			needPlayMovie = false;
		}
		
		return isFinished;
	}
	
	//***********************************************************************
	// 动画暂停
	//***********************************************************************
	public static void pause() {
		moviePlayer.pause();
	}
	
	//***********************************************************************
	// 动画继续播放
	//***********************************************************************
	public static void resume() {
		moviePlayer.resume();
	}
	
	//***********************************************************************
	// 停止播放
	//***********************************************************************
	public static void stop() {
		// The stop is posted, so the VideoView is removed later on the UI thread and
		// isMovieFinished can still return false just after this returns.
		GameActivity.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				moviePlayer.stop();
			}
		});
	}
	
	//***********************************************************************
	// 释放Video引擎
	//***********************************************************************
	public static void purge() {
		// releaseJNI runs later on the GL thread, while the player is purged at once on the
		// calling thread.
		GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				releaseJNI();
			}
		});
		moviePlayer.purge();
		moviePlayer = null;
	}
	
	//***********************************************************************
	// JNI相关函数
	//***********************************************************************
	private native static void initJNI();
	/**
	 * initJNI and releaseJNI are native; releaseJNI is called only through the GL-thread queue in
	 * purge.
	 */
	private native static void releaseJNI();
}
