/*
 * Checks in the Robolectric sandbox that the application object is App and that the launcher
 * activity, once set up, has the expected app name and shows its fragment container.
 */
package com.lanrorex.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.cocos2dx.javascript.ADActivity;
import org.cocos2dx.javascript.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndLauncherComesUp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // setup runs through resume and makes the activity visible, so isShown can hold.
        ADActivity launcher = Robolectric.buildActivity(ADActivity.class).setup().get();
        assertEquals("PopStar", launcher.getString(R.string.app_name));
        assertTrue(launcher.findViewById(R.id.fragment_container).isShown());
    }
}
