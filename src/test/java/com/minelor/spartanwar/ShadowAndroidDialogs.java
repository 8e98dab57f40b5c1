package com.minelor.spartanwar;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part: Robolectric's showDialog creates a dialog through onCreateDialog(int) alone,
 * while Android's goes through onCreateDialog(int, Bundle), the form GameActivity answers. This
 * lets Android's own showDialog run (robolectric.properties names it).
 */
@Implements(Activity.class)
public class ShadowAndroidDialogs extends ShadowActivity {

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        return reflector(AndroidActivity.class, realActivity).showDialog(id, args);
    }

    @ForType(Activity.class)
    interface AndroidActivity {
        @Direct
        boolean showDialog(int id, Bundle args);
    }
}
