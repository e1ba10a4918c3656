package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import unnamed.BatchedImageRequest;
import unnamed.ImageContainer;
import unnamed.ImageErrorListener;
import unnamed.ImageListener;
import unnamed.ImageRequest;
import unnamed.ImageResponseListener;
import unnamed.NetworkImageListener;
import unnamed.NetworkImageLoader;

/**
 * Handles fetching an image from a URL as well as the life-cycle of the
 * associated request.
 */
public class NetworkImageView extends ImageView {
    /** The URL of the network image to load */
    private String mUrl;
    
    /**
     * Resource ID of the image to be used as a placeholder until the network
     * image is loaded.
     */
    private int mDefaultImageId;
    /**
	 * @return the mDefaultImageId
	 */
	public static int getDefaultImageId(NetworkImageView myNetworkImageView) {
		// Static accessor that takes the view as an argument. It returns whatever
		// setDefaultImageResId last stored, or 0 if it was never called.
		return myNetworkImageView.mDefaultImageId;
	}

	/**
	 * @return the mErrorImageId
	 */
	public static int getErrorImageId(NetworkImageView myNetworkImageView) {
		// Same pattern as getDefaultImageId. A result of 0 means no error image was set.
		return myNetworkImageView.mErrorImageId;
	}

	/**
	 * Resource ID of the image to be used if the network image fails to load.
	 */   
    private int mErrorImageId; 
    /** Local copy of the ImageLoader. */
    private NetworkImageLoader mImageLoader;

    /** Current ImageContainer. (either in-flight or finished) */
    private ImageContainer mImageContainer;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attrs and a defStyle of 0 into this one.
     */
    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets URL of the image that should be loaded into this view. Note that calling this will
     * immediately either set the cached image (if available) or the default image specified by
     * {@link NetworkImageView#setDefaultImageResId(int)} on the view.
     *
     * NOTE: If applicable, {@link NetworkImageView#setDefaultImageResId(int)} and
     * {@link NetworkImageView#setErrorImageResId(int)} should be called prior to calling
     * this function.
     *
     * @param url The URL that should be loaded into this ImageView.
     * @param imageLoader ImageLoader that will be used to make the request.
     */
    public void setImageUrl(String url, NetworkImageLoader imageLoader) {
        // Both fields are stored before loading because loadImageIfNecessary reads the fields, not
        // the arguments.
        mUrl = url;
        mImageLoader = imageLoader;
        // The URL has potentially changed. See if we need to load it.
        loadImageIfNecessary(false);
    }

    /**
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        mErrorImageId = errorImage;
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
     */
    private void loadImageIfNecessary(final boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        boolean isFullyWrapContent = getLayoutParams() != null
                && getLayoutParams().height == LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == LayoutParams.WRAP_CONTENT;
        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            // Not final: onLayout calls this again with isInLayoutPass true once the view has
            // bounds.
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(mUrl)) {
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            setDefaultImageOrNull();
            return;
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (mImageContainer != null && mImageContainer.requestUrl != null) {
            // The same URL with an existing container leaves the view as it is, so repeated layout
            // passes do no extra work.
            if (mImageContainer.requestUrl.equals(mUrl)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                mImageContainer.cancelRequest();
                setDefaultImageOrNull();
            }
        }

        // The pre-existing content of this view didn't match the current URL. Use the cached
        // bitmap if there is one, otherwise load the new image from the network.
        NetworkImageLoader imageLoader = mImageLoader;
        String url = mUrl;
        ImageListener listener = new NetworkImageListener(this, isInLayoutPass);
        // This check runs before any field or cache map changes. A call off the main thread throws
        // and leaves mImageContainer unchanged.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
        // The key is the URL prefixed with "#W0#H0", with width and height fixed at 0 whatever the
        // view's size. A 20-char URL gives a 26-char key in a 32-char buffer.
        String cacheKey = new StringBuilder(url.length() + 12).append("#W0#H0").append(url).toString();
        Bitmap cachedBitmap = imageLoader.cache.getBitmap(cacheKey);
        ImageContainer newContainer;
        if (cachedBitmap != null) {
            newContainer = new ImageContainer(imageLoader, cachedBitmap, url, null, null);
            // On a cache hit the listener gets the filled container at once and no request is
            // queued.
            listener.onResponse(newContainer, true);
        } else {
            newContainer = new ImageContainer(imageLoader, null, url, cacheKey, listener);
            // On a miss the listener still runs at once with the bitmap-less container, before any
            // request exists.
            listener.onResponse(newContainer, true);
            // join a request already in flight for the same key, or start a new one.
            BatchedImageRequest inFlightRequest = imageLoader.inFlightRequests.get(cacheKey);
            // Requests are shared by cacheKey. A second view asking for the same URL joins the
            // in-flight entry instead of sending another request.
            if (inFlightRequest != null) {
                inFlightRequest.containers.add(newContainer);
            } else {
                ImageRequest newRequest = new ImageRequest(url, new ImageResponseListener(imageLoader, cacheKey), Bitmap.Config.RGB_565, new ImageErrorListener(imageLoader, cacheKey));
                imageLoader.requestQueue.add(newRequest);
                // This is registered under the key after queueing, on the main thread only. The
                // lookup above then finds it for later views with the same URL.
                imageLoader.inFlightRequests.put(cacheKey, new BatchedImageRequest(imageLoader, newRequest, newContainer));
            }
        }

        // update the ImageContainer to be the new bitmap container.
        mImageContainer = newContainer;
    }

    private void setDefaultImageOrNull() {
        // A resource ID of 0 means no placeholder was set, so the view is cleared instead.
        if(mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        }
        else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This runs after super.onLayout so that getWidth and getHeight reflect the new bounds.
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mImageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            mImageContainer.cancelRequest();
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            mImageContainer = null;
        }
        // Cleanup is done before the superclass detaches.
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraw on every drawable state change, such as focus or press.
        invalidate();
    }
}
