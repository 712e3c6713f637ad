/*
 * Holds three process-wide ImageLoader slots that callers may fill through the setters. When a
 * getter finds its slot empty, it creates a default loader there lazily. Creation checks the slot,
 * locks, then checks again, so threads racing the first call construct only one instance. Each
 * slot locks on its own default loader class, so the three slots never contend with one another. A
 * setter called later simply replaces whatever a getter created.
 */
package renrolin.config;

import renrolin.net.imageloader.CircleAvatarImageLoader;
import renrolin.net.imageloader.GlideImageLoader;
import renrolin.net.imageloader.ImageLoader;
import renrolin.net.imageloader.UserAvatarImageLoader;

public class Configure {
    private static ImageLoader imageLoader, avatarLoader, circleAvatarLoader;

    public static void setImageLoader(ImageLoader loader){
        imageLoader = loader;
    }

    public static void setAvatarLoader(ImageLoader loader){
        avatarLoader = loader;
    }

    public static void setCircleAvatarLoader(ImageLoader loader){
        circleAvatarLoader = loader;
    }
    
    public static ImageLoader getImageLoader() {

        if (imageLoader == null) {
            // The second null check inside the lock stops a thread that waited here from building
            // a second instance.
            synchronized (GlideImageLoader.class) {
                if (imageLoader == null) {
                    imageLoader = new GlideImageLoader();
                }
            }
        }
        return imageLoader;
    }

    public static ImageLoader getAvatarLoader() {


        if (avatarLoader == null) {
            synchronized (UserAvatarImageLoader.class) {
                if (avatarLoader == null) {
                    avatarLoader = new UserAvatarImageLoader();
                }
            }
        }
        return avatarLoader;
    }

    public static ImageLoader getCircleAvatarLoader() {

        if (circleAvatarLoader == null) {
            synchronized (CircleAvatarImageLoader.class) {
                if (circleAvatarLoader == null) {
                    circleAvatarLoader = new CircleAvatarImageLoader();
                }
            }
        }
        return circleAvatarLoader;
    }
}
