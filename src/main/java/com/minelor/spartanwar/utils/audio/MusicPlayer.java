package com.minelor.spartanwar.utils.audio;

// Compile-only placeholder: the audio work replaces this file.
import android.content.Context;
public class MusicPlayer {
    public MusicPlayer(Context c) {}
    public void preloadBackgroundMusic(String p) {}
    public void playBackgroundMusic(String p, boolean l) {}
    public void stopBackgroundMusic() {}
    public void pauseBackgroundMusic() {}
    public void resumeBackgroundMusic() {}
    public void rewindBackgroundMusic() {}
    public boolean isBackgroundMusicPlaying() { return false; }
    public float getBackgroundVolume() { return 0; }
    public void setBackgroundVolume(float v) {}
    public void purge() {}
}
