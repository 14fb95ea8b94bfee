/*
 * Starts the launch activity in a fresh Robolectric run and checks that it opens the login screen
 * and finishes itself.
 */
package com.teltario.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teltario.shop.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startLoggedOutOpensLogin() {
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // setup() has already resumed the activity, so the call to finish() shows up here only as
        // isFinishing.
        assertEquals(true, start.isFinishing());
    }
}
