/*
 * Checks that the manifest's application is MyApplication, that SplashActivity opens a showing
 * consent dialog with an agree button, and what the base_host resource holds.
 */
package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends JobTestBase {

    @Test
    public void appStartsFromItsManifestAndAsksForConsent() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The latest dialog is the consent dialog the splash screen showed on setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btn_agree));
        // This reads the resource string, not MyApplication.BASE_HOST, which startServer
        // overwrites before each test.
        assertEquals("http://127.0.0.1:8080/", RuntimeEnvironment.getApplication().getString(R.string.base_host));
    }
}
