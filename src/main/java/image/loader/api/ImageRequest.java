package image.loader.api;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * One image load: a thin wrapper over a Picasso {@link RequestCreator}
 * (e.g. {@code new ImageRequest(Picasso.with(context).load(url))}).
 */
public class ImageRequest {
    private final RequestCreator requestCreator;

    public ImageRequest(RequestCreator requestCreator) {
        this.requestCreator = requestCreator;
    }

    public ImageRequest transform(Transformation transformation) {
        requestCreator.transform(transformation);
        return this;
    }

    public void into(ImageView target, Callback callback) {
        requestCreator.into(target, callback);
    }
}
