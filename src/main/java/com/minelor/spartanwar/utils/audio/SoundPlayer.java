/*
 * Three collections hold the shared state: mPathSoundIds maps a path to its pool sound id from the
 * moment a load is requested, mLoadedSoundIds holds the ids the load listener has confirmed, and
 * mPathStreamIds lists the streams started per path. playEffect loads on demand; when the pool
 * refuses a sound that is still loading, it waits on this object's monitor until onLoadComplete
 * calls notifyAll. purge releases the pool and sets it to null, so no other method may be called
 * after it.
 */
package com.minelor.spartanwar.utils.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.minelor.spartanwar.utils.system.DebugUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Plays sound effects on a SoundPool. Each path is loaded once; the streams started for it are
 * kept by path, so the all-variants, unloadEffect and the volume reach them. The engine calls from
 * the GL thread and the activity from the UI thread, so every method is synchronized.
 */
public class SoundPlayer implements SoundPool.OnLoadCompleteListener {

    private final static String TAG = "SoundPlayer";
    private final static boolean DEBUG = true;

    private final static int MAX_STREAMS = 8;
    private final static int SOUND_PRIORITY = 1;
    private final static float SOUND_RATE = 1.0f;
    // how long playEffect waits for a sound that is still loading
    private final static long LOAD_TIMEOUT_MS = 1000;
    // answered when no stream could be started
    public final static int INVALID_STREAM_ID = -1;

    private Context mContext = null;
    private SoundPool mSoundPool = null;
    private final HashMap<String, Integer> mPathSoundIds = new HashMap<String, Integer>();
    private final HashMap<String, ArrayList<Integer>> mPathStreamIds = new HashMap<String, ArrayList<Integer>>();
    /**
     * Filled only by onLoadComplete; playEffect's wait ends once its sound id appears here.
     */
    private final HashSet<Integer> mLoadedSoundIds = new HashSet<Integer>();
    // 0 to 1, applied to playing streams and new ones
    private float mVolume = 1.0f;

    public SoundPlayer(Context context) {
        mContext = context;
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        mSoundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attributes).build();
        mSoundPool.setOnLoadCompleteListener(this);
    }

    @Override
    public synchronized void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 is the pool's success code.
        if (status == 0) {
            mLoadedSoundIds.add(sampleId);
        } else {
            DebugUtil.LogErr(TAG, "sound " + sampleId + " failed to load, status: " + status);
            // Dropping the failed id from the path map makes the next request for that path load
            // again and ends any playEffect wait for it.
            mPathSoundIds.values().remove(sampleId);
        }
        // Wakes a playEffect blocked in wait; that wait released the monitor, which lets this
        // synchronized callback run.
        notifyAll();
    }

    public synchronized void preloadEffect(String path) {
        loadEffect(path);
    }

    public synchronized int playEffect(String path, boolean isLoop) {
        int soundId = loadEffect(path);
        // loadEffect answers 0 when the pool refused the path, so nothing is played or recorded.
        if (soundId == 0) {
            return INVALID_STREAM_ID;
        }
        // A loop count of -1 repeats until stopped, 0 plays once; play answers 0 when no stream
        // started.
        int streamId = mSoundPool.play(soundId, mVolume, mVolume, SOUND_PRIORITY, isLoop ? -1 : 0, SOUND_RATE);
        if (streamId == 0) {
            // a sound just loaded is not ready yet: wait for it (on the GL thread, while the
            // listener answers on the UI thread) and try once more
            long end = System.currentTimeMillis() + LOAD_TIMEOUT_MS;
            // The wait ends when the sound is confirmed loaded, when its load failed and its path
            // mapping was dropped, or after 1000 ms.
            while (!mLoadedSoundIds.contains(soundId) && mPathSoundIds.containsValue(soundId)
                    && System.currentTimeMillis() < end) {
                try {
                    wait(end - System.currentTimeMillis());
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early; the second play attempt below still runs.
                    break;
                }
            }
            streamId = mSoundPool.play(soundId, mVolume, mVolume, SOUND_PRIORITY, isLoop ? -1 : 0, SOUND_RATE);
        }
        if (streamId == 0) {
            DebugUtil.LogErr(TAG, "playEffect: can not play " + path);
            return INVALID_STREAM_ID;
        }
        // Only streams that actually started are recorded under their path.
        ArrayList<Integer> streamIds = mPathStreamIds.get(path);
        if (streamIds == null) {
            streamIds = new ArrayList<Integer>();
            mPathStreamIds.put(path, streamIds);
        }
        streamIds.add(streamId);
        return streamId;
    }

    public synchronized void stopEffect(int streamId) {
        mSoundPool.stop(streamId);
        // Only the stream id is known here, so every path's list is searched for it.
        for (ArrayList<Integer> streamIds : mPathStreamIds.values()) {
            streamIds.remove(Integer.valueOf(streamId));
        }
    }

    public synchronized void pauseEffect(int streamId) {
        // Pausing and resuming leave the recorded stream lists as they are.
        mSoundPool.pause(streamId);
    }

    public synchronized void resumeEffect(int streamId) {
        mSoundPool.resume(streamId);
    }

    public synchronized void stopAllEffects() {
        for (ArrayList<Integer> streamIds : mPathStreamIds.values()) {
            for (int streamId : streamIds) {
                mSoundPool.stop(streamId);
            }
        }
        // A stream that ends on its own stays listed until stopEffect, stopAllEffects or
        // unloadEffect removes it.
        mPathStreamIds.clear();
    }

    public synchronized void pauseAllEffects() {
        for (ArrayList<Integer> streamIds : mPathStreamIds.values()) {
            for (int streamId : streamIds) {
                mSoundPool.pause(streamId);
            }
        }
    }

    public synchronized void resumeAllEffects() {
        for (ArrayList<Integer> streamIds : mPathStreamIds.values()) {
            for (int streamId : streamIds) {
                mSoundPool.resume(streamId);
            }
        }
    }

    public synchronized void unloadEffect(String path) {
        // The path's streams are stopped before its sound is unloaded.
        ArrayList<Integer> streamIds = mPathStreamIds.remove(path);
        if (streamIds != null) {
            for (int streamId : streamIds) {
                mSoundPool.stop(streamId);
            }
        }
        Integer soundId = mPathSoundIds.remove(path);
        if (soundId != null) {
            mSoundPool.unload(soundId);
            // Removed from the loaded set so it can no longer end a playEffect wait.
            mLoadedSoundIds.remove(soundId);
        }
    }

    public synchronized float getEffectsVolume() {
        return mVolume;
    }

    public synchronized void setEffectsVolume(float volume) {
        // Clamped to the range 0 to 1: 1.5 becomes 1.0 and -0.2 becomes 0.0, then applied to every
        // recorded stream.
        mVolume = Math.max(0.0f, Math.min(1.0f, volume));
        for (ArrayList<Integer> streamIds : mPathStreamIds.values()) {
            for (int streamId : streamIds) {
                mSoundPool.setVolume(streamId, mVolume, mVolume);
            }
        }
    }

    public synchronized void purge() {
        // Releasing the pool frees all its sounds and streams, so every map is cleared to match.
        mSoundPool.release();
        mSoundPool = null;
        mPathSoundIds.clear();
        mPathStreamIds.clear();
        mLoadedSoundIds.clear();
        mContext = null;
    }

    // answers the sound id of the path, loading it the first time; 0 when it can not be loaded
    private int loadEffect(String path) {
        // A path stays mapped while its load is still running, so repeated preloads or plays do
        // not load it twice.
        Integer soundId = mPathSoundIds.get(path);
        if (soundId != null) {
            return soundId;
        }
        if (DEBUG) DebugUtil.LogDebug(TAG, "loadEffect, path: " + path);
        // The load runs asynchronously: the id comes back at once, but the sound plays only after
        // onLoadComplete reports it.
        int id = mSoundPool.load(path, SOUND_PRIORITY);
        if (id == 0) {
            DebugUtil.LogErr(TAG, "can not load effect " + path);
        } else {
            mPathSoundIds.put(path, id);
        }
        return id;
    }
}
