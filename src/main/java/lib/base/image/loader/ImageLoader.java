/*
 * One shared instance routes every network and resource load through into(). into() adds a
 * placeholder or error image only when its resource id is non-zero and rounded corners only when
 * the radius is positive, then starts the load into the target view.
 */
package lib.base.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

/**
 * Loads images into ImageViews through Glide. A placeholder or error resource of 0 means none.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String url, int placeholderRes, int errorRes, ImageView target) {
        load(context, url, placeholderRes, errorRes, 0, target);
    }

    /** cornerRadius in px; 0 loads the image unrounded. */
    public void load(Context context, String url, int placeholderRes, int errorRes, int cornerRadius, ImageView target) {
        // Glide.with(context) ties the request's lifetime to that context.
        into(Glide.with(context).load(url), placeholderRes, errorRes, cornerRadius, target);
    }

    /** A local image file. */
    public void displayImage(ImageView target, String path) {
        // A local file is loaded with no placeholder, error image or corners, through the view's
        // own context.
        Glide.with(target.getContext()).load(new File(path)).into(target);
    }

    public void displayResource(Context context, int resId, int placeholderRes, int errorRes, ImageView target) {
        into(Glide.with(context).load(resId), placeholderRes, errorRes, 0, target);
    }

    private static void into(RequestBuilder<?> request, int placeholderRes, int errorRes, int cornerRadius, ImageView target) {
        if (placeholderRes != 0) request = request.placeholder(placeholderRes);
        if (errorRes != 0) request = request.error(errorRes);
        // CenterCrop runs first, so the image fills the view before its corners are rounded. The
        // order of these two matters.
        if (cornerRadius > 0) request = request.transform(new CenterCrop(), new RoundedCorners(cornerRadius));
        request.into(target);
    }
}
