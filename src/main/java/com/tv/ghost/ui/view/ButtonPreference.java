package com.tv.ghost.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tv.ghost.ui.common.SFButton;

import unnamed.ButtonAddRunnable;

/**
 * LinearLayout holding one button; the button is added, filling the layout, once the layout's
 * message queue runs.
 */
public class ButtonPreference extends LinearLayout {

    private View buttonView;

    public static View getButtonView(ButtonPreference bp) {
        return bp.buttonView;
    }

    public ButtonPreference(Context context) {
        this(context, null);
    }

    public ButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button exists from construction, so getButtonView returns it even before it is
        // added.
        buttonView = new SFButton(context);
        // Posting defers adding the button until after construction and inflation have finished.
        post(new ButtonAddRunnable(this));
    }
}
