package com.minelor.spartanwar.utils.audio;

// Compile-only placeholder: the audio work replaces this file.
import android.content.Context;
public class SoundPlayer {
    public SoundPlayer(Context c) {}
    public int playEffect(String p, boolean l) { return 0; }
    public void stopEffect(int i) {}
    public void pauseEffect(int i) {}
    public void resumeEffect(int i) {}
    public float getEffectsVolume() { return 0; }
    public void setEffectsVolume(float v) {}
    public void preloadEffect(String p) {}
    public void unloadEffect(String p) {}
    public void stopAllEffects() {}
    public void pauseAllEffects() {}
    public void resumeAllEffects() {}
    public void purge() {}
}
