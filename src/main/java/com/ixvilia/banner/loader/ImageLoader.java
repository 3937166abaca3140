package com.ixvilia.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Easy to implement:
 * 图片加载类，用户继承该类之后在displayImage方法中按照自己的需求加载图片，如：
 * <p>
 * 该类内部不直接依赖任何第三方的图片加载框架，用户可以根据自己的需要动态适配，如：
 * <p>
 * Glide：
 * public class GlideImageLoader extends ImageLoader {
 *
 * @Override public void displayImage(Context context, Object path, ImageView imageView) {
 * Glide.with(context).load(path).into(imageView);
 * }
 * }
 * <p>
 * or
 * <p>
 * Picasso:
 * public class PicassoImageLoader extends ImageLoader {
 * @Override public void displayImage(Context context, Object path, ImageView imageView) {
 * Picasso.with(context).load(path).into(imageView);
 * }
 * }
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    /**
     * The default view is a plain ImageView built from the given context. Subclasses only need
     * displayImage, but may override this to return a customised view.
     */
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
