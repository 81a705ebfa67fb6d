/*
 * Checks the cold start: the Application is ApplicationManager, and the manifest's launcher
 * activity is LoginActivity, which then shows the phone, password and login views. It prints the
 * visible texts and writes a screenshot through AppTestBase's helpers.
 */
package com.obnolio.xiaoyimam;

import android.app.Activity;
import android.content.Intent;

import com.obnolio.xiaoyimam.activity.login.LoginActivity;
import com.obnolio.xiaoyimam.base.application.ApplicationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The start (S1): the application, then the launcher activity as the system starts it. Also the
 * README's start command: it prints the screen's texts and writes target/start-screen.png.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void appStartsToTheLoginScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationManager);
        // Takes the launch intent from the package manager, so the check follows the manifest's
        // launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // Once set up, the login activity is the one ApplicationManager hands back.
        assertSame(login, ApplicationManager.getInstance());
        assertNotNull(login.findViewById(R.id.et_input_phone));
        assertNotNull(login.findViewById(R.id.et_input_password));
        assertNotNull(login.findViewById(R.id.tv_login_btn));

        String text = screenText(login.getWindow().getDecorView());
        File png = screenshot(login, "start-screen");
        System.out.println("== Screen of " + login.getClass().getSimpleName() + " ==\n" + text
                + "== Picture: " + png.getAbsolutePath());
        // An empty file would mean the window drew nothing.
        assertTrue(png.length() > 0);
    }
}
