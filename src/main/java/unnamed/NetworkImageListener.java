package unnamed;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView's own listener: shows the loaded bitmap, the default image while there is
 * none, or the error image when loading failed.
 */
public final class NetworkImageListener implements ImageListener {

    private final NetworkImageView view;
    private final boolean isInLayoutPass;

    public NetworkImageListener(NetworkImageView view, boolean isInLayoutPass) {
        this.view = view;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onResponse(final ImageContainer container, boolean isImmediate) {
        // Setting an image inside a layout pass would request another layout: post it instead.
        if (isImmediate && isInLayoutPass) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    onResponse(container, false);
                }
            });
            return;
        }
        if (container.bitmap != null) {
            view.setImageBitmap(container.bitmap);
        } else if (NetworkImageView.getDefaultImageId(view) != 0) {
            view.setImageResource(NetworkImageView.getDefaultImageId(view));
        }
    }

    @Override
    public void onErrorResponse(Exception error) {
        if (NetworkImageView.getErrorImageId(view) != 0) {
            view.setImageResource(NetworkImageView.getErrorImageId(view));
        }
    }
}
