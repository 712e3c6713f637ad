package renrolin.gallery;

import java.util.ArrayList;

import renrolin.net.imageloader.ImageLoader;

/**
 * What the picture picker (ImageSelector) is opened with: single or multiple choice and the most
 * pictures to pick, the paths already picked, whether the first cell takes a photo, the request
 * code, what "done" does (10 returns the paths, 11 crops the first one square first) and the
 * loader of the grid's pictures.
 */
public class ImageConfig {
    private boolean mutiSelect;
    private int maxSize = 9;
    private boolean showCamera;
    private ArrayList<String> pathList;
    private int requestCode = ImageSelector.IMAGE_REQUEST_CODE;
    private int completeAction = 10;
    private ImageLoader imageLoader;

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getCompleteAction() {
        return completeAction;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static class Builder {
        private final ImageConfig config = new ImageConfig();

        public Builder() {
            config.imageLoader = new GlideGalleryLoader();
        }

        public Builder mutiSelect() {
            config.mutiSelect = true;
            return this;
        }


        public Builder mutiSelectMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }


        public Builder pathList(ArrayList<String> pathList) {
            config.pathList = pathList;
            return this;
        }

        public Builder requestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        public Builder setCompleteAction(int completeAction) {
            config.completeAction = completeAction;
            return this;
        }


        public ImageConfig build() {
            return config;
        }
    }
}
