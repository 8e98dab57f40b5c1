package com.minelor.spartanwar.utils.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.minelor.spartanwar.utils.system.DebugUtil;

/**
 * Plays one background music track on a MediaPlayer. Paths are files of the game data, as the
 * engine gives them. The engine calls from the GL thread and the activity from the UI thread, so
 * every method is synchronized.
 */
public class MusicPlayer {

    private final static String TAG = "MusicPlayer";
    private final static boolean DEBUG = true;

    private Context mContext = null;
    private MediaPlayer mBackgroundMediaPlayer = null;
    private String mCurrentPath = null;
    // paused by pauseBackgroundMusic, so resumeBackgroundMusic may start it again
    private boolean mIsPaused = false;
    // stopped players must be prepared again before they can start
    private boolean mIsStopped = false;
    // 0 to 1, kept across tracks
    private float mVolume = 1.0f;

    public MusicPlayer(Context context) {
        mContext = context;
    }

    public synchronized void preloadBackgroundMusic(String path) {
        if (mBackgroundMediaPlayer != null && path != null && path.equals(mCurrentPath)) {
            return;
        }
        releasePlayer();
        mBackgroundMediaPlayer = createMediaPlayer(path);
        mCurrentPath = mBackgroundMediaPlayer == null ? null : path;
    }

    public synchronized void playBackgroundMusic(String path, boolean isLoop) {
        // the preloaded track is played when the path is the same, else the new one is loaded
        preloadBackgroundMusic(path);
        if (mBackgroundMediaPlayer == null) {
            DebugUtil.LogErr(TAG, "playBackgroundMusic: can not play " + path);
            return;
        }
        mBackgroundMediaPlayer.setLooping(isLoop);
        startFromBeginning();
    }

    public synchronized void stopBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && !mIsStopped) {
            mBackgroundMediaPlayer.stop();
            mIsStopped = true;
            mIsPaused = false;
        }
    }

    public synchronized void pauseBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            mBackgroundMediaPlayer.pause();
            mIsPaused = true;
        }
    }

    public synchronized void resumeBackgroundMusic() {
        // only what was paused starts again
        if (mBackgroundMediaPlayer != null && mIsPaused) {
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        }
    }

    public synchronized void rewindBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            startFromBeginning();
        }
    }

    public synchronized boolean isBackgroundMusicPlaying() {
        return mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying();
    }

    public synchronized float getBackgroundVolume() {
        return mVolume;
    }

    public synchronized void setBackgroundVolume(float volume) {
        mVolume = Math.max(0.0f, Math.min(1.0f, volume));
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.setVolume(mVolume, mVolume);
        }
    }

    public synchronized void purge() {
        releasePlayer();
        mContext = null;
    }

    private void startFromBeginning() {
        try {
            if (mIsStopped) {
                mBackgroundMediaPlayer.prepare();
                mIsStopped = false;
            }
            mBackgroundMediaPlayer.seekTo(0);
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        } catch (Exception e) {
            DebugUtil.LogException(TAG, e);
        }
    }

    private MediaPlayer createMediaPlayer(String path) {
        if (DEBUG) DebugUtil.LogDebug(TAG, "createMediaPlayer, path: " + path);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setVolume(mVolume, mVolume);
        } catch (Exception e) {
            DebugUtil.LogErr(TAG, "can not load background music " + path);
            DebugUtil.LogException(TAG, e);
            mediaPlayer.release();
            return null;
        }
        mIsPaused = false;
        mIsStopped = false;
        return mediaPlayer;
    }

    private void releasePlayer() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.release();
            mBackgroundMediaPlayer = null;
        }
        mCurrentPath = null;
        mIsPaused = false;
        mIsStopped = false;
    }
}
