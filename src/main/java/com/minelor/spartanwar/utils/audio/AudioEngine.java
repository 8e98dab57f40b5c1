/*
 * Static facade that forwards audio calls to two players: a MusicPlayer for the background track
 * and a SoundPlayer for short effects. init must run first, since both players stay null until
 * then, and it also calls the native initJNI hook. Most methods forward straight to one player,
 * adding only debug logging. pause and resume act on both players, and purge releases them. After
 * purge the players are null again, so init has to run again before any other call.
 */
package com.minelor.spartanwar.utils.audio;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.DebugUtil;

public class AudioEngine {

    private final static String TAG = "AudioEngine";
    /**
     * A compile-time constant, so setting it false lets the compiler drop every debug-log branch.
     */
    private final static boolean DEBUG = true;

    /**
     * backgroundMusicPlayer plays the background music.
     * soundEffectPlayer plays the sound effects.
     * */
    private static MusicPlayer backgroundMusicPlayer = null;
    /**
     * Any call made before init, or after purge, dereferences null and throws
     * NullPointerException.
     */
    private static SoundPlayer soundEffectPlayer = null;

    /**
     * Initialize engine
     * */
    public static void init() {
        // Both players take GameActivity.gameActivity as their context, so that activity must
        // already be set when init runs.
        backgroundMusicPlayer = new MusicPlayer(GameActivity.gameActivity);
        soundEffectPlayer = new SoundPlayer(GameActivity.gameActivity);
        // The native hook runs last, only after both players exist.
        initJNI();
    }

    public static void preloadBackgroundMusic(String path){
        backgroundMusicPlayer.preloadBackgroundMusic(path);
    }

    public static void playBackgroundMusic(final String path, boolean isLoop) {
        if (DEBUG) DebugUtil.LogDebug(TAG, String.format("Java side call playBackgroundMusic, path: %s, isLoop: %s", path, isLoop));
        DebugUtil.LogErr(TAG, String.format("Java side call playBackgroundMusic, path: %s, isLoop: %s", path, isLoop));
        backgroundMusicPlayer.playBackgroundMusic(path, isLoop);
    }

    public static void stopBackgroundMusic() {
        if (DEBUG) DebugUtil.LogDebug(TAG, "Java side call stopBackgroundMusic");
        backgroundMusicPlayer.stopBackgroundMusic();
    }

    public static void pauseBackgroundMusic() {
        backgroundMusicPlayer.pauseBackgroundMusic();
    }

    public static void resumeBackgroundMusic() {
        backgroundMusicPlayer.resumeBackgroundMusic();
    }

    public static void rewindBackgroundMusic() {
        backgroundMusicPlayer.rewindBackgroundMusic();
    }

    public static boolean isBackgroundMusicPlaying() {
        boolean ret = backgroundMusicPlayer.isBackgroundMusicPlaying();
        if (DEBUG) DebugUtil.LogDebug(TAG, String.format("Java side call isBackgroundMusicPlaying: %s", ret));
        return ret;
    }

    public static float getBackgroundMusicVolume() {
        return backgroundMusicPlayer.getBackgroundVolume();
    }

    public static void setBackgroundMusicVolume(float gain) {
        backgroundMusicPlayer.setBackgroundVolume(gain);
    }

    /**
     * The return value is the SoundPlayer's ID for the new sound, which callers later pass to
     * stopEffect, pauseEffect or resumeEffect.
     */
    public static int playEffect(String path, boolean isLoop) {
        if (DEBUG) DebugUtil.LogDebug(TAG, String.format("Java side call playEffect, path: %s, isLoop: %s", path, isLoop));
        // when the app enter background ,stop play sound
        if(GameActivity.gameActivity.isEnterBackground){
            // A sentinel of -1 is returned in place of an ID, and no sound starts while the
            // activity is in the background.
            return -1;
        }
        return soundEffectPlayer.playEffect(path, isLoop);
    }

    public static void stopEffect(int soundID) {
        if (DEBUG) DebugUtil.LogDebug(TAG, "Java side call stopEffect");
        soundEffectPlayer.stopEffect(soundID);
    }

    public static void pauseEffect(int soundId) {
        soundEffectPlayer.pauseEffect(soundId);
    }

    public static void resumeEffect(int soundId) {
        soundEffectPlayer.resumeEffect(soundId);
    }

    public static float getEffectsVolume(){
        return soundEffectPlayer.getEffectsVolume();
    }

    public static void setEffectsVolume(float gain){
        soundEffectPlayer.setEffectsVolume(gain);
    }

    public static void preloadEffect(String path){
        soundEffectPlayer.preloadEffect(path);
    }

    public static void unloadEffect(String path){
        soundEffectPlayer.unloadEffect(path);
    }

    public static void stopAllEffects(){
        soundEffectPlayer.stopAllEffects();
    }

    public static void pauseAllEffects(){
        soundEffectPlayer.pauseAllEffects();
    }

    public static void resumeAllEffects() {
        soundEffectPlayer.resumeAllEffects();
    }

    /**
     * Music is only paused, but effects are stopped, so resume brings back the music and no
     * effects.
     */
    public static void pause() {
        backgroundMusicPlayer.pauseBackgroundMusic();
        soundEffectPlayer.stopAllEffects();
    }

    public static void resume() {
        backgroundMusicPlayer.resumeBackgroundMusic();
    }

    public static void purge() {
        // releaseJNI is queued on the GL view's event queue rather than called here. It therefore
        // runs later on that thread, after this method has already purged and cleared both
        // players.
        GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseJNI();
            }
        });
        backgroundMusicPlayer.purge();
        soundEffectPlayer.purge();
        // clear instances for next restart
        backgroundMusicPlayer = null;
        soundEffectPlayer = null;
    }

    /**
     * Both methods are declared native, so their bodies must come from a loaded native library.
     */
    private static native void initJNI();
    private static native void releaseJNI();
}
