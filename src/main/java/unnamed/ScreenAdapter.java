/*
 * Scales sizes from a 1280x720 design layout to the real display. A lazily created singleton reads
 * the screen size from the first context passed in; later contexts do not change it.
 */
package unnamed;

import android.content.Context;

public final class ScreenAdapter {
	private static ScreenAdapter instance;
	
	private float designWidth = 1280;
	private float designHeight = 720;
	public float screenWidth = 1280;
	public float screenHeight = 720;
	
	private ScreenAdapter() {
		
	}
	
	public static ScreenAdapter getInstance(Context context) {
		if (instance==null) {
			instance = new ScreenAdapter();
			instance.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			instance.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		}
		return instance;
	}
	
	/**
	 * 按屏幕宽度缩放
	 */
	public int scaleWidth(int value) {
		// On a 1920-pixel-wide screen, 640 becomes 640 * 1.5 = 960; the int cast truncates any
		// fraction.
		return (int) (value * (screenWidth/designWidth));
	}
	
	/**
	 * 按屏幕高度缩放
	 */
	public float scaleHeight(float value) {
		return value * (screenHeight/designHeight);
	}
}
