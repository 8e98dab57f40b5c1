/*
 * Drives AudioEngine as the engine does, with each call run on the GL thread through gl(), then
 * checks Robolectric's MediaPlayer and SoundPool shadows. Background music is traced through
 * preload, play, pause, resume, rewind, stop, volume and a file that cannot be read, and also
 * through the activity's pause and restart. Sound effects are checked for the sound ids they load
 * under, their loop and volume settings, and the -1 that playEffect returns while the game is in
 * the background. Each test starts a fresh game through GameTestBase first.
 */
package com.minelor.spartanwar.utils.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.minelor.spartanwar.GameTestBase;
import com.minelor.spartanwar.utils.data.DataUtils;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AudioEngineTest extends GameTestBase {
    /**
     * Filled by the create listener in creation order, so index 0 is the first track's player and
     * index 1 the second's.
     */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    private static String track(String name) {
        String path = DataUtils.RESOURCE_ROOT_DIRECTORY + "sound/" + name;
        // what the device's decoder would find in the file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return path;
    }

    /**
     * The list carries the value out of the lambda, and a checked exception is rethrown unchecked
     * so that onGLThread's finally still releases the waiting test.
     */
    private <T> T gl(final Callable<T> call) {
        final List<T> result = new ArrayList<T>();
        onGLThread(() -> {
            try {
                result.add(call.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get(0);
    }

    @Test
    public void backgroundMusicFollowsTheEngineAndTheActivity() {
        startGame();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        final String a = track("a.mp3"), b = track("b.mp3");
        assertFalse(gl(() -> { AudioEngine.preloadBackgroundMusic(a); return AudioEngine.isBackgroundMusicPlaying(); }));
        assertTrue(gl(() -> { AudioEngine.playBackgroundMusic(a, true); return AudioEngine.isBackgroundMusicPlaying(); }));
        assertEquals(1, players.size());
        assertTrue(players.get(0).isLooping());
        assertFalse(gl(() -> { AudioEngine.pauseBackgroundMusic(); return AudioEngine.isBackgroundMusicPlaying(); }));
        assertTrue(gl(() -> { AudioEngine.resumeBackgroundMusic(); return AudioEngine.isBackgroundMusicPlaying(); }));
        controller.pause().stop();
        // The activity's pause and restart pause and resume the music directly, with no call from
        // the GL thread.
        assertFalse(AudioEngine.isBackgroundMusicPlaying());
        controller.restart().resume();
        assertTrue(AudioEngine.isBackgroundMusicPlaying());

        // rewinding plays from the start; a stopped track is not resumed, but rewinding plays it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(gl(() -> { AudioEngine.rewindBackgroundMusic(); return AudioEngine.isBackgroundMusicPlaying(); }));
        assertEquals(0, players.get(0).getCurrentPosition());
        // resume does not restart a track that was stopped.
        assertFalse(gl(() -> { AudioEngine.stopBackgroundMusic(); AudioEngine.resumeBackgroundMusic(); return AudioEngine.isBackgroundMusicPlaying(); }));
        assertTrue(gl(() -> { AudioEngine.rewindBackgroundMusic(); return AudioEngine.isBackgroundMusicPlaying(); }));

        // the volume holds for the next track
        gl(() -> { AudioEngine.setBackgroundMusicVolume(0.3f); AudioEngine.playBackgroundMusic(b, false); return null; });
        assertEquals(2, players.size());
        assertEquals(0.3f, shadowOf(players.get(1)).getLeftVolume(), 0f);
        assertFalse(players.get(1).isLooping());
        // The volume set beforehand applies to the new player, and the old player is released,
        // which puts it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // a track that can not be read plays nothing
        assertFalse(gl(() -> { AudioEngine.playBackgroundMusic(a + ".none", true); return AudioEngine.isBackgroundMusicPlaying(); }));
    }

    @Test
    public void effectsPlayOnceLoadedAndNotInTheBackground() {
        startGame();
        final String a = DataUtils.RESOURCE_ROOT_DIRECTORY + "sound/a.ogg";
        final String b = DataUtils.RESOURCE_ROOT_DIRECTORY + "sound/b.ogg";
        // The effect player and its SoundPool are private, so they are reached by reflection to
        // read the recorded playbacks.
        Object effects = ReflectionHelpers.getStaticField(AudioEngine.class, "soundEffectPlayer");
        ShadowSoundPool pool = shadowOf(ReflectionHelpers.<android.media.SoundPool>getField(effects, "mSoundPool"));

        // Two preloads of the same path load it once, and a played effect gets a positive stream
        // id.
        int streamId = gl(() -> { AudioEngine.preloadEffect(a); AudioEngine.preloadEffect(a); return AudioEngine.playEffect(a, false); });
        assertTrue(streamId > 0);
        gl(() -> { AudioEngine.setEffectsVolume(0.5f); return AudioEngine.playEffect(b, true); });
        // a was loaded once (sound 1), b is sound 2, looping at the new volume
        assertEquals(1, pool.getPathPlaybacks(a).get(0).soundId);
        ShadowSoundPool.Playback loop = pool.getPathPlaybacks(b).get(0);
        assertEquals(2, loop.soundId);
        assertEquals(-1, loop.loop);
        assertEquals(0.5f, loop.leftVolume, 0f);
        // unloaded sounds load again when played
        gl(() -> { AudioEngine.unloadEffect(a); return AudioEngine.playEffect(a, false); });
        // Sound ids keep rising, so the reloaded a is sound 3, not 1.
        assertEquals(3, pool.getPathPlaybacks(a).get(1).soundId);

        controller.pause().stop();
        // In the background playEffect returns -1.
        assertEquals(-1, (int) gl(() -> AudioEngine.playEffect(a, false)));
    }
}
