package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.RelativeLayout;

import com.myapp.tv.R;
import com.tv.ghost.ui.common.SFButton;
import com.tv.ghost.ui.view.FocusView;

/**
 * A simple modal dialog showing a message with a single confirm button.
 */
public final class ToastDialog extends Dialog implements android.content.DialogInterface.OnShowListener {

    private SFButton confirmButton;
    FocusView focusView;
    private android.view.View.OnFocusChangeListener focusListener;

    public ToastDialog(Context context) {
        super(context, R.style.dialog);
        focusListener = new ToastFocusListener(this);
        // It has to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        RelativeLayout relativeLayout = (RelativeLayout)
                LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_toast, null);
        focusView = (FocusView) relativeLayout.findViewById(R.id.focus_view);
        focusView.setFocusDrawable(R.drawable.ghost_install_item_focus);
        confirmButton = (SFButton) relativeLayout.findViewById(R.id.btn_sure);
        confirmButton.setOnFocusChangeListener(focusListener);
        // The adapter takes the screen size before the tree is scaled, so all later scaling uses it.
        ScreenAdapter.getInstance(getContext());
        ScreenScaler.adaptView(relativeLayout);
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // The window size is given in design units and scaled in the same way as the content.
        layoutparams.width = ScreenAdapter.getInstance(getContext()).scaleWidth(480);
        layoutparams.height =
                (int) ScreenAdapter.getInstance(getContext()).scaleHeight(200F);
        getWindow().setAttributes(layoutparams);
        getWindow().setContentView(relativeLayout);
        getWindow().setGravity(Gravity.CENTER);
        confirmButton.setOnClickListener(new DismissClickListener(this));
        // Without this registration onShow would not run and the button would not get the initial focus.
        setOnShowListener(this);
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void onShow(DialogInterface dialoginterface) {
        // The frame is placed on the button first, so the move that follows starts from the
        // button.
        focusView.setCurrentRect(confirmButton.getFocusRect());
        focusView.moveFocusTo(confirmButton.getFocusRect());
        confirmButton.requestFocus();
    }
}
