package com.tv.ghost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.myapp.tv.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The promotion dialog. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    static final String PROMOTION = "service.vendor.example/gg/list.des";

    @After
    public void ownData() throws Exception {
        Screen.storeData((String[]) null);
    }

    /**
     * sn is the serial that decides whether the promotion was shown before; fallback_urls holds
     * one url tried after url fails.
     */
    static String promotion(int sn, String url, String fallback) {
        return "{\"success\":true,\"name\":\"Radio\",\"package_name\":\"com.example.radio\",\"url\":\"" + url + "\","
                + "\"icon\":\"http://apps.cdn.example/icon/radio.png\",\"title\":\"Try Radio\",\"content\":\"Live radio\","
                + "\"sn\":" + sn + ",\"fallback_urls\":[\"" + fallback + "\"]}";
    }

    /** Launches the screen and waits for the promotion answer; the dialog, or null when none shows. */
    static Dialog launchForThePromotion() throws Exception {
        // Counted before launch so the wait ends on this launch's request and not an earlier one.
        long asked = Screen.requestsFor("https://service.vendor.example/gg/list?channel=default&package_name=com.myapp.tv&version=2");
        GhostAct act = Screen.launch();
        Screen.waitFor(() -> Screen.requestsFor(
                "https://service.vendor.example/gg/list?channel=default&package_name=com.myapp.tv&version=2") > asked);
        // Gives the answer time to reach the main looper and show the dialog; null means none
        // showed.
        Screen.settle();
        return GhostAct.getPendingDialog(act) != null && GhostAct.getPendingDialog(act).isShowing()
                ? GhostAct.getPendingDialog(act) : null;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theDialogShowsThePromotedAppAndDownloadNowInstallsIt() throws Exception {
        Dialog dialog = launchForThePromotion();
        assertEquals("Radio\nLive radio stations on your TV.", text(dialog, R.id.plugin_app_name));
        assertEquals("Try Radio", text(dialog, R.id.plugin_title));
        assertEquals("Download", text(dialog, R.id.plugin_download_now));
        Screen.waitFor(() -> ((ImageView) dialog.findViewById(R.id.plugin_icon)).getDrawable() != null);

        dialog.findViewById(R.id.plugin_download_now).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.plugin_operation_container).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.plugin_progress_container).getVisibility());
        Intent install = DownloadInstallTest.installerRequest();
        assertTrue(install.getData().getPath().endsWith("com.example.radio.apk"));
        // The total starts with a slash and shows two decimals in MB.
        assertTrue(text(dialog, R.id.plugin_progress_total).matches("/0\\.00MB"));
        // The dialog closes once the installer has been asked.
        assertFalse(dialog.isShowing());
        String installing = dialog.getContext().getString(R.string.apk_installing, "com.example.radio");
        Screen.waitFor(() -> installing.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSerialShownBeforeShowsNothingAndCancelOrBackClose() throws Exception {
        String radio = "http://apps.cdn.example/apk/radio.apk";
        Screen.storeData(PROMOTION, promotion(5, radio, radio));
        Dialog first = launchForThePromotion();
        first.findViewById(R.id.plugin_download_cancel).performClick();
        assertFalse(first.isShowing());
        // The same serial 5 on the next launch shows nothing; serial 6 below shows again.
        assertNull(launchForThePromotion());

        Screen.storeData(PROMOTION, promotion(6, radio, radio));
        Dialog second = launchForThePromotion();
        assertNotNull(second);
        second.findViewById(R.id.plugin_download_back).performClick();
        assertFalse(second.isShowing());
    }

    @Test
    public void aFailingUrlFallsBackAndWhenAllFailTheErrorShows() throws Exception {
        String missing = "http://apps.cdn.example/apk/radio-gone.apk";
        Screen.storeData(PROMOTION, promotion(1, missing, "http://apps.cdn.example/apk/radio.apk"));
        launchForThePromotion().findViewById(R.id.plugin_download_now).performClick();
        // The first url is missing, so the apk comes from the fallback.
        assertTrue(DownloadInstallTest.installerRequest().getData().getPath().endsWith("com.example.radio.apk"));

        Screen.storeData(PROMOTION, promotion(2, missing, missing));
        Dialog dialog = launchForThePromotion();
        dialog.findViewById(R.id.plugin_download_now).performClick();
        // With every url failing, the failure text replaces the app name in the dialog.
        Screen.waitFor(() -> text(dialog, R.id.plugin_app_name).equals("下载失败，请稍后重试"));
    }
}
