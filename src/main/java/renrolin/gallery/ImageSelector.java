/*
 * Entry point that checks preconditions and starts ImageSelectorActivity for a result, from either
 * an activity or a fragment. The given ImageConfig is kept in a static field that the activity
 * reads in onCreate, so it must be passed here before the screen opens. The request code also
 * comes from the config.
 */
package renrolin.gallery;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import renrolin.ui.base.BaseActivity;
import renrolin.utils.FileUtils;

public class ImageSelector {
    /**
     * 请求图片requestCode
     */
    public static final int IMAGE_REQUEST_CODE = 1002;

    private static ImageConfig mImageConfig;

    public static ImageConfig getImageConfig() {
        return mImageConfig;
    }

    /**
     * 启动图片选择器
     *
     * @param mActivity    当前activity
     * @param mImageConfig 图片选择配置
     */
    public static void open(BaseActivity mActivity, ImageConfig mImageConfig) {
        if (mImageConfig == null) {
            return;
        }
        // Stored before the checks, so it replaces any earlier config even when the screen then
        // fails to open.
        ImageSelector.mImageConfig = mImageConfig;

        // Without an image loader, or without external storage, a toast is shown and nothing is
        // started.
        if (mImageConfig.getImageLoader() == null) {
            Toast.makeText(mActivity, "相册初始化失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!FileUtils.existSDCard()) {
            Toast.makeText(mActivity, "没有SD卡！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(mActivity, ImageSelectorActivity.class);
        mActivity.startActivityForResult(intent, mImageConfig.getRequestCode());
    }

    /**
     * 启动图片选择器
     *
     * @param mFragment    当前fragment
     * @param mImageConfig 图片选择配置
     */
    public static void open(Fragment mFragment, ImageConfig mImageConfig) {
        if (mImageConfig == null) {
            return;
        }
        ImageSelector.mImageConfig = mImageConfig;

        if (mImageConfig.getImageLoader() == null) {
            Toast.makeText(mFragment.getContext(), "相册初始化失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!FileUtils.existSDCard()) {
            Toast.makeText(mFragment.getContext(), "没有SD卡！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(mFragment.getActivity(), ImageSelectorActivity.class);
        // Started through the fragment, so the result arrives in the fragment's onActivityResult
        // rather than the host activity's.
        mFragment.startActivityForResult(intent, mImageConfig.getRequestCode());
    }

}
