/*
 * Builds a centered dialog with a transparent background, run, reinstall and uninstall buttons,
 * and a shared focus frame. All three buttons share one focus listener, which moves the frame to
 * the focused button, and one click listener, which passes the clicked view and callbackData to
 * callback; the caller sets both public fields. The layout is scaled from design size before it
 * becomes the content, and the window is sized to 240 by 300 design units. On show, the frame is
 * placed on the run button and that button takes focus.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.myapp.tv.R;
import com.tv.ghost.ui.common.SFButton;
import com.tv.ghost.ui.view.FocusView;

/**
 * Dialog offering the run / reinstall / uninstall actions.
 */
public final class OperaDialog extends Dialog implements android.content.DialogInterface.OnShowListener {

    private SFButton runButton;
    public SFButton reinstallButton;
    /**
     * Set by the owner; while it is null, button clicks do nothing.
     */
    public OperaCallback callback;
    /**
     * Passed unchanged as the second argument of each onAction call.
     */
    public Object callbackData;
    private SFButton uninstallButton;
    FocusView focusView;
    private android.view.View.OnFocusChangeListener focusListener;
    private android.view.View.OnClickListener clickListener;

    public OperaDialog(Context context) {
        super(context, R.style.dialog);
        focusListener = new OperaFocusListener(this);
        clickListener = new OperaClickListener(this);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        RelativeLayout relativeLayout = (RelativeLayout)
                LayoutInflater.from(getContext()).inflate(R.layout.layout_opera_dialog, null);
        runButton = (SFButton) relativeLayout.findViewById(R.id.btn_opera_run);
        reinstallButton = (SFButton) relativeLayout.findViewById(R.id.btn_opera_reinstall);
        uninstallButton = (SFButton) relativeLayout.findViewById(R.id.btn_opera_uninstall);
        focusView = (FocusView) relativeLayout.findViewById(R.id.focus_view);
        focusView.setFocusDrawable(R.drawable.ghost_install_item_focus);
        runButton.setOnFocusChangeListener(focusListener);
        reinstallButton.setOnFocusChangeListener(focusListener);
        uninstallButton.setOnFocusChangeListener(focusListener);
        runButton.setOnClickListener(clickListener);
        reinstallButton.setOnClickListener(clickListener);
        uninstallButton.setOnClickListener(clickListener);
        // The adapter takes the screen size before the tree is scaled, so all later scaling uses it.
        ScreenAdapter.getInstance(getContext());
        ScreenScaler.adaptView(relativeLayout);
        getWindow().setContentView(relativeLayout);
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // The width and height are design units converted by ScreenAdapter, not by ScreenScaler.
        layoutparams.width = ScreenAdapter.getInstance(getContext()).scaleWidth(240);
        layoutparams.height =
                (int) ScreenAdapter.getInstance(getContext()).scaleHeight(300F);
        getWindow().setAttributes(layoutparams);
        getWindow().setGravity(Gravity.CENTER);
        setOnShowListener(this);
    }

    public final void onShow(DialogInterface dialoginterface) {
        // The frame gets the run button's rect as both its current and its target position before
        // the button takes focus.
        focusView.setCurrentRect(runButton.getFocusRect());
        focusView.moveFocusTo(runButton.getFocusRect());
        runButton.requestFocus();
    }
}
