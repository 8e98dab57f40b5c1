/*
 * Tests that a movie started from the GL thread is laid over the game as a VideoView, with a skip
 * button when one is asked for, and hides the GL view while it plays. It also tests that the movie
 * follows pause and resume, and that a skip, completion, error or stop each close it. A missing
 * file counts as finished at once. The one-element finished array lets the GL-thread lambdas pass
 * the result out to the test. assertClosed checks the closed state: the GL view is visible again,
 * the game layout is back to one child, and the engine reports finished.
 */
package com.minelor.spartanwar.utils.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.minelor.spartanwar.GameTestBase;
import com.minelor.spartanwar.utils.data.DataUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

public class VideoEngineTest extends GameTestBase {
    private final boolean[] finished = new boolean[1];

    private void play(final String path, final boolean hasSkip) {
        onGLThread(() -> {
            VideoEngine.playMovie(path, hasSkip);
            finished[0] = VideoEngine.isMovieFinished();
        });
    }

    private boolean isMovieFinished() {
        onGLThread(() -> finished[0] = VideoEngine.isMovieFinished());
        return finished[0];
    }

    private String movie() throws Exception {
        File file = new File(DataUtils.RESOURCE_ROOT_DIRECTORY + "movie/intro.mp4");
        // An empty file is enough to satisfy the existence check, because the shadowed VideoView
        // never decodes it.
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file.getPath();
    }

    private View top() {
        // The last child is the topmost one: the skip button when there is one, otherwise the
        // video.
        return activity.getGameLayout().getChildAt(activity.getGameLayout().getChildCount() - 1);
    }

    private void assertClosed() {
        assertEquals(View.VISIBLE, activity.mGLView.getVisibility());
        assertEquals(1, activity.getGameLayout().getChildCount());
        assertTrue(isMovieFinished());
    }

    @Test
    public void movieShowsOverTheGameAndSkips() throws Exception {
        startGame();
        play(movie(), true);
        // not finished while its playback waits for the UI thread
        assertFalse(finished[0]);
        ImageButton skip = (ImageButton) top();
        // The video is added right above the game layout's first child.
        VideoView video = (VideoView) activity.getGameLayout().getChildAt(1);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(View.INVISIBLE, activity.mGLView.getVisibility());
        assertFalse(isMovieFinished());

        onGLThread(VideoEngine::pause);
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        onGLThread(VideoEngine::resume);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        long now = SystemClock.uptimeMillis();
        // Touching the video shows the skip button: its width becomes -2 (WRAP_CONTENT), and it is
        // enabled and animated.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(-2, skip.getLayoutParams().width);
        assertTrue(skip.isEnabled() && skip.getAnimation() != null);
        skip.performClick();
        assertClosed();
    }

    @Test
    public void completionErrorAndStopCloseTheMovie() throws Exception {
        startGame();
        play(movie(), false);
        // The listeners are called directly through the shadow; a null MediaPlayer is enough for
        // them.
        shadowOf((VideoView) top()).getOnCompletionListener().onCompletion(null);
        assertClosed();
        // Each close must restore the state fully, because the same movie is played again right
        // after.
        play(movie(), false);
        shadowOf((VideoView) top()).getOnErrorListener().onError(null, 1, 0);
        assertClosed();
        play(movie(), false);
        onGLThread(VideoEngine::stop);
        assertClosed();
    }

    @Test
    public void missingMovieCountsAsFinished() {
        startGame();
        play(DataUtils.RESOURCE_ROOT_DIRECTORY + "movie/none.mp4", true);
        assertTrue(finished[0]);
        // needPlayMovie stays false, so nothing is put over the game.
        assertFalse(VideoEngine.needPlayMovie);
        assertEquals(View.VISIBLE, activity.mGLView.getVisibility());
    }
}
