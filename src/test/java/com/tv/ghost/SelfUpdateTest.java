package com.tv.ghost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.update.view.UpdateView;
import com.myapp.tv.R;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import store.StoreStandIn;

/** The app updates itself. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    static final String VERSION = "update.example/api/version/YOUR_APP_ID";
    static final String APK = "http://apps.cdn.example/apk/ghost-update.apk";

    /**
     * Runs after every test so that version answers stored by one test are not served to the next.
     */
    @After
    public void ownData() throws Exception {
        // The cast passes a null array, not an array holding one null entry.
        Screen.storeData((String[]) null);
    }

    /**
     * The version answer as JSON. code is compared against the app's version, and hash_md5 is
     * checked only when need_md5 is true.
     */
    static String answer(int code, boolean needMd5, String md5) {
        return "{\"version_name\":\"9.9\",\"update_url\":\"" + APK + "\",\"code\":" + code + ",\"force\":false,"
                + "\"log\":\"Faster grid\",\"hash_md5\":\"" + md5 + "\",\"need_md5\":" + needMd5
                + ",\"report_url\":\"http://update.example/report\"}";
    }

    static String md5OfUpdate() throws Exception {
        // The served APK is read from the store.apks directory, under its URL's host and path.
        byte[] apk = Files.readAllBytes(new File(System.getProperty("store.apks"), "apps.cdn.example/apk/ghost-update.apk").toPath());
        // Sign 1 keeps the digest positive and %032x pads leading zeros, so a digest starting 0x0a
        // prints "0a..." and not "a...".
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
    }

    /** Launches the screen and waits until the version answer has been handled. */
    static UpdateView launchAndFindTheDialog() throws Exception {
        // getLatestAlertDialog keeps returning an earlier dialog, so only a different one counts
        // as new.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        GhostAct act = Screen.launch();
        Screen.waitFor(() -> StoreStandIn.requests().stream().anyMatch(r -> r.contains("https://" + VERSION)));
        Screen.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no new dialog is showing.
        return dialog == before || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), UpdateView.class);
    }

    /**
     * Depth-first. Returns the first match in child order, or null.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View buttonNamed(View view, String text) {
        // Matches any TextView by its exact text, so it also finds the log line and not only
        // buttons.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = buttonNamed(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void confirmDownloadsChecksTheMd5AndStartsTheInstaller() throws Exception {
        Screen.storeData(VERSION, answer(100, true, md5OfUpdate()));
        UpdateView view = launchAndFindTheDialog();
        assertNotNull(buttonNamed(view, "Faster grid"));
        view.confirmButton.performClick();
        assertEquals(View.GONE, view.buttonLayout.getVisibility());
        assertEquals(View.VISIBLE, view.progressLayout.getVisibility());

        Intent install = DownloadInstallTest.installerRequest();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer must get a file with the same MD5 as the served APK.
        assertEquals(md5OfUpdate(), unnamed.Md5Util.getFileMd5(install.getData().getPath()));
    }

    @Test
    public void cancelIgnoresThatVersionALowerVersionOpensNoDialogAndAForcedOneDoes() throws Exception {
        // Code 100 with no MD5 check. Cancelling marks that version as ignored.
        Screen.storeData(VERSION, answer(100, false, ""));
        UpdateView view = launchAndFindTheDialog();
        buttonNamed(view, view.getContext().getString(R.string.calvatix_update_cancel_button_content_string)).performClick();
        // The same version opens nothing the second time.
        assertNull(launchAndFindTheDialog());

        Screen.storeData(VERSION, answer(101, false, ""));
        // A code above the ignored one opens the dialog again.
        assertNotNull(launchAndFindTheDialog());

        Screen.storeData(VERSION, answer(1, false, ""));
        // A lower code opens no dialog.
        assertNull(launchAndFindTheDialog());

        // A forced answer opens the dialog.
        Screen.storeData(VERSION, answer(102, false, "").replace("\"force\":false", "\"force\":true"));
        assertNotNull(launchAndFindTheDialog());
    }

    @Test
    public void anMd5MismatchToastsAndReportsToTheStore() throws Exception {
        Screen.storeData(VERSION, answer(100, true, "00000000000000000000000000000000"));
        // Counted before launch, so exactly one new report is expected whatever earlier tests
        // sent.
        long reports = Screen.requestsFor("http://update.example/report");
        launchAndFindTheDialog().confirmButton.performClick();
        Screen.waitFor(() -> Screen.requestsFor("http://update.example/report") == reports + 1);
        // A failed check must not start the installer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件校验失败"));
    }
}
