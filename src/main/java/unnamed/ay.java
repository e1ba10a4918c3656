package unnamed;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView's own listener: shows the loaded bitmap, the default image while there is
 * none, or the error image when loading failed.
 */
public final class ay implements aw {

    private final NetworkImageView view;
    private final boolean isInLayoutPass;

    public ay(NetworkImageView view, boolean isInLayoutPass) {
        this.view = view;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void a(final av container, boolean isImmediate) {
        // Setting an image inside a layout pass would request another layout: post it instead.
        if (isImmediate && isInLayoutPass) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    a(container, false);
                }
            });
            return;
        }
        if (container.b != null) {
            view.setImageBitmap(container.b);
        } else if (NetworkImageView.getDefaultImageId(view) != 0) {
            view.setImageResource(NetworkImageView.getDefaultImageId(view));
        }
    }

    @Override
    public void a(Exception error) {
        if (NetworkImageView.getErrorImageId(view) != 0) {
            view.setImageResource(NetworkImageView.getErrorImageId(view));
        }
    }
}
