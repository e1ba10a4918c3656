package com.tv.ghost;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): GhostAct under Robolectric against the store stand-in; prints what the screen shows and
 * writes target/ghost-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        GhostAct act = Screen.launch();
        Screen.settle();
        System.out.println("title: " + act.getTitle());
        System.out.println("error text: " + GhostAct.getErrorText(act).getText());
        System.out.print(Screen.tiles(act));
        // Dismissed dialogs stay in getShownDialogs, so only those still showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()).trim());
            }
        }
        View root = act.getWindow().getDecorView();
        // createBitmap rejects a width or height of 0, so the screen must be laid out by now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/ghost-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/ghost-screen.png");
    }

    /**
     * Texts of the shown TextViews in tree order, each as "text | " with line breaks turned into "
     * / ". The trailing space is trimmed by the caller.
     */
    static String texts(View view) {
        if (view instanceof TextView && view.isShown()) {
            return ((TextView) view).getText().toString().replace("\n", " / ") + " | ";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
