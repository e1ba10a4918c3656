/*
 * Builds an update dialog in code as a RelativeLayout. It stacks a title, a divider, a content
 * text and a second divider, then two rows in the same spot below that divider. The first row
 * holds confirm and cancel buttons. The second row, hidden at start, holds a download label, a
 * percent text and a progress bar. Every drawable and string is looked up by name in the host
 * package during construction, and a missing one aborts construction with
 * IllegalArgumentException. Progress reaches the views either directly through setProgress or
 * through setProgressAsync, which sends a message to a ProgressHandler built around this view.
 */
package com.calvatix.update.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ScreenAdapter;
import unnamed.ProgressHandler;

/**
 * buttonLayout and progressLayout are public and share the same BELOW rule on the second divider.
 * progressLayout starts GONE, so switching between the button row and the progress row is a matter
 * of changing the visibility of these two fields.
 */
public class UpdateView extends RelativeLayout {

    /**
     * dialog的背景的drawable的名字
     */
    private final String dialogBgName = "calvatix_update_dialog_bg";

    /**
     * button的背景的drawable的名字
     */
    private final String buttonBgName = "calvatix_update_button_bg";

    /**
     * 进度条背景图片的drawable名字
     */
    private final String progressBgName = "calvatix_update_progress_bg";

    /**
     * 标题的字符串的strings的名字
     */
    private final String titleStringName = "calvatix_update_title_content_string";

    /**
     * 确认按钮的字符串的strings的名字
     */
    private final String confirmStringName = "calvatix_update_confirm_button_content_string";

    /**
     * 取消按钮的字符串的strings的名字
     */
    private final String cancelStringName = "calvatix_update_cancel_button_content_string";

    /**
     * 下载字样字符串的strings的名字
     */
    private final String downloadStringName = "calvatix_update_download_content_string";

    /**
     * 更新标题
     */
    private TextView titleView;

    /**
     * 更新内容
     */
    private TextView contentView;

    /**
     * 确定按钮
     */
    public Button confirmButton;

    /**
     * 取消按钮
     */
    private Button cancelButton;

    /**
     * button布局
     */
    public RelativeLayout buttonLayout;

    /**
     * 进度条的布局
     */
    public RelativeLayout progressLayout;

    /**
     * 下载字样
     */
    private TextView downloadView;

    /**
     * 进度百分比
     */
    private TextView percentView;

    /**
     * 进度条
     */
    private ProgressBar progressBar;

    /**
     * Each of the three constructors runs initView after super. Any of them therefore throws if a
     * required drawable or string resource is missing from the host app.
     */
    public UpdateView(Context context) {
        super(context);
        initView(context);
    }

    public UpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UpdateView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化View的相关属性
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        // getResourceId returns 0 when the name is not found or the context is null. Zero is
        // treated as missing here and in every lookup below.
        int resourceId = getResourceId(context, dialogBgName, "drawable");
        if (resourceId != 0) {
            this.setBackgroundResource(resourceId);
        } else {
            throw new IllegalArgumentException("the resource of update dialog background is not found, " +
                    "you need add a resource named " + dialogBgName + " in drawable folder.");
        }

        // Fixed design values go through scaleWidth or scaleHeight to become pixel sizes for this
        // screen. Text sizes use the scaleHeight result as raw px, while layout sizes and margins
        // cast it to int.
        ScreenAdapter screenAdapter = ScreenAdapter.getInstance(context);

        titleView = new TextView(context);
        titleView.setTextColor(0xccffffff);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenAdapter.scaleHeight(36));
        //查找标题的内容
        resourceId = getResourceId(context, titleStringName, "string");
        if (resourceId != 0) {
            titleView.setText(context.getString(resourceId));
        } else {
            throw new IllegalArgumentException("the resource of update dialog title is not found, " +
                    "you need add a resource named " + titleStringName + " in strings.xml");
        }

        // The ids 1001, 1008, 1002 and 1003 form the vertical chain of the dialog: each later
        // child uses BELOW on the previous id. Changing an id means changing the rule that refers
        // to it.
        titleView.setId(1001);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_TOP);
        titleParams.addRule(ALIGN_PARENT_LEFT);
        titleParams.leftMargin = screenAdapter.scaleWidth(46);
        titleParams.topMargin = (int) screenAdapter.scaleHeight(22);
        this.addView(titleView, titleParams);

        View line = new View(context);
        line.setBackgroundColor(0x4cffffff);
        line.setId(1008);
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) screenAdapter.scaleHeight(4));
        lineParams.addRule(ALIGN_PARENT_LEFT);
        // The first divider hangs below the title, and the content view below uses BELOW 1008 to
        // sit under this divider.
        lineParams.addRule(BELOW, 1001);
        lineParams.leftMargin = screenAdapter.scaleWidth(2);
        lineParams.topMargin = (int) screenAdapter.scaleHeight(18);
        lineParams.rightMargin = screenAdapter.scaleWidth(2);
        this.addView(line, lineParams);

        contentView = new TextView(context);
        contentView.setTextColor(0xccffffff);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenAdapter.scaleHeight(26));
        contentView.setId(1002);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(ALIGN_PARENT_LEFT);
        // The content view is as wide as the parent minus the 46-unit side margins. It is sized
        // WRAP_CONTENT in height, so long update text grows the dialog downward.
        contentParams.addRule(BELOW, 1008);
        contentParams.leftMargin = screenAdapter.scaleWidth(46);
        contentParams.topMargin = (int) screenAdapter.scaleHeight(20);
        contentParams.rightMargin = screenAdapter.scaleWidth(46);
        this.addView(contentView, contentParams);

        line = new View(context);
        line.setBackgroundColor(0x33ffffff);
        line.setId(1003);
        // This divider is one raw pixel tall and not scaled, unlike the first divider, whose
        // height goes through scaleHeight.
        lineParams = new LayoutParams(screenAdapter.scaleWidth(560),
                1);
        lineParams.addRule(CENTER_HORIZONTAL);
        lineParams.addRule(BELOW, 1002);
        lineParams.topMargin = (int) screenAdapter.scaleHeight(22);
        this.addView(line, lineParams);

        buttonLayout = new RelativeLayout(context);
        LayoutParams buttonLayoutParams = new LayoutParams(screenAdapter.scaleWidth(580),
                (int) screenAdapter.scaleHeight(108));
        buttonLayoutParams.addRule(CENTER_HORIZONTAL);
        // Both rows are anchored below id 1003, so they overlap in the same place. The button row
        // is 580 design units wide and the progress row 562, each 108 tall.
        buttonLayoutParams.addRule(BELOW, 1003);
        this.addView(buttonLayout, buttonLayoutParams);

        progressLayout = new RelativeLayout(context);
        progressLayout.setVisibility(View.GONE);
        LayoutParams progressLayoutParams = new LayoutParams(screenAdapter.scaleWidth(562),
                (int) screenAdapter.scaleHeight(108));
        progressLayoutParams.addRule(CENTER_HORIZONTAL);
        progressLayoutParams.addRule(BELOW, 1003);
        this.addView(progressLayout, progressLayoutParams);

        //加载背景
        int buttonBgId = getResourceId(context, buttonBgName, "drawable");
        if (buttonBgId == 0) {
            throw new IllegalArgumentException("the resource of update button background is not found, " +
                    "you need add a resource named " + buttonBgName + " in drawable folder.");
        }

        confirmButton = new Button(context);
        confirmButton.setTextColor(0xccffffff);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenAdapter.scaleHeight(30));
        //查找确认按钮的文字
        resourceId = getResourceId(context, confirmStringName, "string");
        if (resourceId != 0) {
            confirmButton.setText(context.getString(resourceId));
        } else {
            throw new IllegalArgumentException("the resource of update confirm button content is not found, " +
                    "you need add a resource named " + confirmStringName + " in strings.xml");
        }

        confirmButton.setBackgroundResource(buttonBgId);
        // The cancel button is placed RIGHT_OF this id with a 16-unit left margin. In design
        // units, 342 + 16 + 222 = 580, which is exactly the width of buttonLayout.
        confirmButton.setId(1004);
        LayoutParams confirmParams = new LayoutParams(screenAdapter.scaleWidth(342),
                (int) screenAdapter.scaleHeight(90));
        confirmParams.addRule(ALIGN_PARENT_LEFT);
        confirmParams.addRule(CENTER_VERTICAL);
        buttonLayout.addView(confirmButton, confirmParams);

        cancelButton = new Button(context);
        cancelButton.setTextColor(0xccffffff);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenAdapter.scaleHeight(30));
        //查找取消按钮的文字
        resourceId = getResourceId(context, cancelStringName, "string");
        if (resourceId != 0) {
            cancelButton.setText(context.getString(resourceId));
        } else {
            throw new IllegalArgumentException("the resource of update cancel button content is not found, " +
                    "you need add a resource named " + cancelStringName + " in strings.xml");
        }

        cancelButton.setBackgroundResource(buttonBgId);
        LayoutParams cancelParams = new LayoutParams(screenAdapter.scaleWidth(222),
                (int) screenAdapter.scaleHeight(90));
        cancelParams.addRule(RIGHT_OF, 1004);
        cancelParams.addRule(CENTER_VERTICAL);
        cancelParams.leftMargin = screenAdapter.scaleWidth(16);
        buttonLayout.addView(cancelButton, cancelParams);

        downloadView = new TextView(context);
        downloadView.setTextColor(0xccffffff);
        downloadView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenAdapter.scaleHeight(24));
        //查找下载字样的文字
        resourceId = getResourceId(context, downloadStringName, "string");
        if (resourceId != 0) {
            downloadView.setText(context.getString(resourceId));
        } else {
            throw new IllegalArgumentException("the resource of update download title is not found, " +
                    "you need add a resource named " + downloadStringName + " in strings.xml");
        }

        // The progress bar uses BELOW 1005 to sit under this label, while the percent text sits on
        // the same top line at the right edge.
        downloadView.setId(1005);
        LayoutParams downloadParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadParams.addRule(ALIGN_PARENT_LEFT);
        downloadParams.addRule(ALIGN_PARENT_TOP);
        downloadParams.topMargin = (int) screenAdapter.scaleHeight(20);
        progressLayout.addView(downloadView, downloadParams);

        percentView = new TextView(context);
        percentView.setTextColor(0xb2ffffff);
        percentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenAdapter.scaleHeight(22));
        // The percent text starts at "0%" to match the progress of 0 set on the bar below.
        percentView.setText("0%");
        LayoutParams percentParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        percentParams.addRule(ALIGN_PARENT_RIGHT);
        percentParams.addRule(ALIGN_PARENT_TOP);
        percentParams.topMargin = (int) screenAdapter.scaleHeight(20);
        progressLayout.addView(percentView, percentParams);

        // Passing progressBarStyleHorizontal as the default style attribute gives a horizontal bar
        // instead of the default spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

        resourceId = getResourceId(context, progressBgName, "drawable");
        if (resourceId == 0) {
            throw new IllegalArgumentException("the resource of update progress background is not found, " +
                    "you need add a resource named " + progressBgName + " in drawable folder.");
        }

        // The progress drawable is rebuilt at the bar's exact scaled size of 562 by 22 design
        // units, so its bitmaps match the bar's bounds. The top-level call passes isProgress
        // false; only inner layers with a progress id get clipped.
        Drawable drawable = getResources().getDrawable(resourceId);
        Rect rect = new Rect(0, 0, screenAdapter.scaleWidth(562),
                (int) screenAdapter.scaleHeight(22));
        drawable = scaleDrawable(drawable, false, rect);

        progressBar.setProgressDrawable(drawable);
        // A maximum of 100 matches the 0 to 100 clamp in setProgress, so the bar's value is the
        // same number shown as a percentage.
        progressBar.setMax(100);
        progressBar.setProgress(0);

        LayoutParams progressParams = new LayoutParams(screenAdapter.scaleWidth(562),
                (int) screenAdapter.scaleHeight(22));
        progressParams.addRule(CENTER_HORIZONTAL);
        progressParams.addRule(BELOW, 1005);
        progressParams.topMargin = (int) screenAdapter.scaleHeight(8);
        progressLayout.addView(progressBar, progressParams);
    }

    /**
     * 设置确定button的监听
     *
     * @param listener 按钮的监听
     */
    public void setOnConfirmBtnListener(OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * 设置取消button的监听
     *
     * @param listener 按钮的监听
     */
    public void setOnCancelBtnListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * 设置content的内容
     *
     * @param content 内容文字
     */
    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * As a field initializer, this handler is created after super and before initView runs. It is
     * therefore non-null for the whole life of the view, and it holds a reference to this view.
     */
    private ProgressHandler progressHandler = new ProgressHandler(this);

    /**
     * 异步设置进度条进度
     *
     * @param progress 当前进度条进度
     */
    public void setProgressAsync(int progress) {
        if (progressHandler != null) {
            // The progress value travels in arg1 under what code 1, so the ProgressHandler applies
            // it later instead of this call touching the views itself.
            Message message = progressHandler.obtainMessage(1, progress, 0);
            progressHandler.sendMessage(message);
        }
    }

    /**
     * 设置进度条的百分比
     *
     * @param progress 当前进度条的进度
     */
    public void setProgress(int progress) {
        // The value is clamped to the bar's range before both views are updated. For example, -5
        // shows as 0% and 130 shows as 100%, so the text and the bar always agree.
        if (progress < 0) {
            progress = 0;
        }

        if (progress > 100) {
            progress = 100;
        }

        if (percentView != null) {
            percentView.setText(progress + "%");
        }

        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Names are resolved in the app's own package through getIdentifier, so the host app must
     * define these resources. The result is 0 for a null context or an unknown name.
     */
    private static int getResourceId(Context context, String resourceName, String type) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
    }

    /**
     * Recursively copies a drawable so that its bitmaps are stretched to boundRect. A
     * LayerDrawable is rebuilt layer by layer with its ids kept, and a BitmapDrawable becomes a
     * rounded ShapeDrawable painted with the scaled bitmap. Any other type is returned as is.
     */
    private static Drawable scaleDrawable(Drawable drawable, boolean isProgress, Rect boundRect) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;

            final int N = layerDrawable.getNumberOfLayers();
            Drawable[] outD = new Drawable[N];

            for (int i = 0; i < N; i++) {
                int id = layerDrawable.getId(i);
                // Layers with id progress or secondaryProgress get isProgress true, which wraps
                // them in a ClipDrawable so ProgressBar can reveal them by level. The background
                // layer stays unclipped.
                outD[i] = scaleDrawable(layerDrawable.getDrawable(i),
                        (id == android.R.id.progress || id == android.R.id.secondaryProgress), boundRect);
            }

            LayerDrawable newLayerDrawable = new LayerDrawable(outD);

            // The ids are copied onto the new LayerDrawable because ProgressBar finds its progress
            // layer by android.R.id.progress. Without the ids, the fill would never be clipped to
            // the current value.
            for (int i = 0; i < N; i++) {
                newLayerDrawable.setId(i, layerDrawable.getId(i));
            }

            return newLayerDrawable;
        } else if (drawable instanceof BitmapDrawable) {
            Bitmap tempBitmap = ((BitmapDrawable) drawable).getBitmap();
            // Each axis is scaled separately, so the aspect ratio is not kept. For example, a
            // 100x10 bitmap fitted into 562x22 gets scale factors of 5.62 and 2.2.
            float widthScale = (float) boundRect.width() / tempBitmap.getWidth();
            float heightScale = (float) boundRect.height() / tempBitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.postScale(widthScale, heightScale);
            Bitmap resizeBitmap = null;
            try {
                // Any Exception or Error, including an OutOfMemoryError, is caught and printed.
                // resizeBitmap then stays null, and the original bitmap is used below.
                resizeBitmap = Bitmap.createBitmap(tempBitmap, 0, 0,
                        tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            if (resizeBitmap == null) {
                resizeBitmap = tempBitmap;
            }
            // 构造一个圆角矩形
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{
                    5, 5, 5, 5, 5, 5, 5, 5
            }, null, null));
            // 将缩放的图片作为渲染图片
            BitmapShader localBitmapShader = new BitmapShader(resizeBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            // Every corner has a radius of 5 px. The shader repeats horizontally and clamps
            // vertically, so if the bitmap ends up narrower than the bounds, it tiles across the
            // width.
            shapeDrawable.getPaint().setShader(localBitmapShader);
            if (isProgress) {
                // The clip starts from the left and runs horizontally, so the visible width grows
                // with the level that ProgressBar sets from the current progress.
                return new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            } else {
                return shapeDrawable;
            }
        }

        // Drawables that are neither layered nor BitmapDrawable, such as color or nine-patch
        // drawables, pass through unscaled.
        return drawable;
    }
}
