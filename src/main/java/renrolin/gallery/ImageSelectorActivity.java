/*
 * Shows the device's external images in a grid and lets the user pick one or several, take a new
 * photo, or crop the first pick, then returns the chosen file paths to the caller under
 * PICTURE_PATH. Settings come from the ImageConfig that ImageSelector.open stored in a static
 * field, so that call must happen before this screen starts. A CursorLoader reads the media store
 * newest first, and each result replaces imageList, which the grid's ImageAdapter displays.
 * pathList holds the selected paths and is pushed back into the adapter after every load. Camera
 * and crop results come back through onActivityResult, keyed by REQUEST_CAMERA and
 * Crop.REQUEST_CROP.
 */
package renrolin.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.OnClick;

import com.braratia.shesis.R;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.PermissionsConstant;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import renrolin.crop.Crop;
import renrolin.ui.base.BaseActivity;
import renrolin.utils.FileUtils;
import renrolin.utils.TimeUtils;

/**
 * <pre>
 *
 * desc   : 图片选择界面
</pre> */
public class ImageSelectorActivity extends BaseActivity {
    /**
     * Extra key under which the selected paths go back to the caller as a string ArrayList, both
     * from the finish button and after cropping.
     */
    public static final String PICTURE_PATH = "picture_path";
    /**
     * Request code for the system camera; onActivityResult matches it to rescan the new photo.
     */
    public static final int REQUEST_CAMERA = 0x111;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.grid_image)
    GridView grid_image;
    @BindView(R.id.time_text)
    TextView time_text;

    /**
     * Paths currently selected, in tap order. init may replace it with the config's list so that
     * earlier picks start selected, and it is what gets returned.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    /**
     * Backing list handed to ImageAdapter. Each non-empty load clears and refills this same
     * object, so the adapter shows the new rows after notifyDataSetChanged without being rebuilt.
     */
    private List<Image> imageList = new ArrayList<>();
    private ImageConfig imageConfig;
    private ImageAdapter imageAdapter;
    /**
     * Path of the last picture tapped in multi-select mode; when the limit is reached it is the
     * one dropped to make room.
     */
    private String oldPath;
    // 拍照输出的临时文件
    private File mTmpFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the config that ImageSelector.open stored statically just before starting this
        // screen.
        imageConfig = ImageSelector.getImageConfig();
        setSupportActionBar(toolbar);
        init();
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_imageselector;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    /**
     * 加载图片
     */
    private void init() {
        if (imageConfig == null) {
            imageConfig = ImageSelector.getImageConfig();
        }

        // A non-null list from the config becomes the selection, so pictures chosen earlier show
        // as selected once the images load.
        if (imageConfig.getPathList() != null) {
            pathList = imageConfig.getPathList();
        }
        // The date label starts hidden and appears only while the grid is flung.
        time_text.setVisibility(View.GONE);

        // The adapter must exist before the loader starts, because the load callback writes into
        // imageList and notifies imageAdapter.
        initGallery();
        // LOADER_ALL loads every external image; mLoaderCallback builds the query and fills the
        // grid.
        getSupportLoaderManager().initLoader(LOADER_ALL, null, mLoaderCallback);
    }

    private void initGallery() {
        imageConfig = ImageSelector.getImageConfig();
        imageAdapter = new ImageAdapter(this, imageList, imageConfig);
        // With the camera shown, grid position 0 is the camera cell, which onItemClick handles
        // separately.
        imageAdapter.setShowCamera(imageConfig.isShowCamera());
        imageAdapter.setShowSelectIndicator(imageConfig.isMutiSelect());

        grid_image.setAdapter(imageAdapter);
        grid_image.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The label shows only during a fling and hides again once the grid stops. A plain
                // touch scroll leaves it as it was.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    time_text.setVisibility(View.GONE);
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    time_text.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The item date is looked up only while the label is visible, that is, during a
                // fling.
                if (time_text.getVisibility() == View.VISIBLE) {
                    //加1显示下面那行item,而不是可视区域中第一行的item
                    firstVisibleItem = firstVisibleItem + 1;
                    // Steps back one when the shift runs past the end. With 10 items and first
                    // visible item 9, the shift gives 10, which becomes 9, the last item.
                    if (firstVisibleItem == view.getAdapter().getCount()) {
                        firstVisibleItem--;
                    }
                    Image image = (Image) view.getAdapter().getItem(firstVisibleItem);
                    if (image != null) {
                        // The label shows the date that TimeUtils formats from the picture's path.
                        time_text.setText(TimeUtils.formatPhotoDate(image.path));
                    }
                }
            }
        });
        grid_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int width = grid_image.getWidth();
                int height = grid_image.getHeight();
                // Columns are how many whole image_size cells fit across the grid, and the items
                // share the width left after the gaps between them. With width 1080, image_size
                // 300 and space_size 10 this gives 3 columns and (1080 - 20) / 3 = 353 pixels per
                // item.
                int cencolumn = width / getResources().getDimensionPixelOffset(R.dimen.image_size);
                int itemWidth = (width - getResources().getDimensionPixelOffset(R.dimen.space_size) * (cencolumn - 1)) / cencolumn;
                imageAdapter.setItemSize(itemWidth);
                // Removing the listener makes the sizing run once, on the first layout, rather
                // than on every later layout pass.
                grid_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        grid_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (imageAdapter.isShowCamera()) {
                    // 如果显示照相机，则第一个Grid显示为照相机，处理特殊逻辑
                    if (position == 0) {
                        // 检查权限
                        PermissionCheckUtil.checkPermission(ImageSelectorActivity.this, getString(R.string.permissions_apply),
                                "该功能需要相机权限、存储权限，用于拍摄上传照片！", new PermissionCheckUtil.PermissionListener() {
                                    @Override
                                    public void onPermission(boolean hasPermission) {
                                        // The camera opens only when the listener reports the
                                        // permissions as granted; a refusal does nothing here.
                                        if (hasPermission) {
                                            showCameraAction();
                                        }
                                    }
                                }, PermissionsConstant.PERMISSIONS_CAMERA_WRITE_STORAGE);

                    } else {
                        // 正常操作
                        Image image = (Image) parent.getAdapter().getItem(position);
                        selectImageFromGrid(image, imageConfig.isMutiSelect());
                    }
                } else {
                    // 正常操作
                    Image image = (Image) parent.getAdapter().getItem(position);
                    selectImageFromGrid(image, imageConfig.isMutiSelect());
                }
            }
        });
    }

    /**
     * 选择图片操作
     *
     * @param image
     */
    private void selectImageFromGrid(Image image, boolean isMulti) {
        // Multi-select mode toggles the tapped picture; single mode keeps only the tapped picture.
        if (image != null) {
            // 多选模式
            if (isMulti) {
                // 如果图片已经选中，就从集合中移除
                if (pathList.contains(image.path)) {
                    pathList.remove(image.path);
                } else {
                    // 判断选择数量问题
                    if(imageConfig.getMaxSize() == pathList.size()){
                        // At the limit, the last tapped path is dropped before the new one is
                        // added, so the count stays at the maximum. With a limit of 3, [a, b, c]
                        // and c tapped last, tapping d gives [a, b, d].
                        pathList.remove(oldPath);
                    }
                    pathList.add(image.path);
                }

                // The adapter is told about every multi-select tap, select or deselect, so the
                // grid's indicators follow pathList.
                imageAdapter.select(image);
                // Recorded even on deselect, so the next eviction targets whichever picture was
                // touched last.
                oldPath = image.path;

            } else {
                // Single mode keeps exactly one path, replacing any earlier pick.
                pathList.clear();
                pathList.add(image.path);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop was started from nextAction on the first selected path, so its output replaces
        // that entry before the whole list is returned.
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            Uri resultUri = Crop.getOutput(data);
            String path = resultUri.getPath();
            pathList.set(0, path);

            Intent intent = new Intent();
            intent.putStringArrayListExtra(PICTURE_PATH, pathList);
            setResult(RESULT_OK, intent);
            // 退出
            exit();
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // Only a file created by showCameraAction triggers the rescan.
            if (mTmpFile != null) {
                // Scanning adds the new photo to the media store. Its callback runs off the main
                // thread, so the loader restart that reloads the grid is posted to the UI thread.
                MediaScannerConnection.scanFile(this, new String[]{mTmpFile.getPath()}, null,
                        (path, uri) -> runOnUiThread(() -> getSupportLoaderManager().restartLoader(LOADER_ALL, null, mLoaderCallback)));
            }
        } else {
            // Any other request, or a camera or crop result that is not OK, drops the reference to
            // the temporary photo file.
            this.mTmpFile = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void exit() {
        sceneFinish();
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.return_iv, R.id.submit_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                // Back returns RESULT_CANCELED with no paths.
                setResult(RESULT_CANCELED);
                exit();
                break;
            case R.id.submit_tv:
                nextAction();
                break;
        }
    }

    /**
     * 调用照相机
     */
    private void showCameraAction() {
        // 判断存储卡存在与否
        if (!FileUtils.existSDCard()) {
            showToast("未找到SD卡");
            return;
        }
        // 跳转到系统照相机
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles image capture, which leads to the toast
        // below instead of a failed start.
        if (captureIntent.resolveActivity(ImageSelectorActivity.this.getBaseContext().getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            String cameraPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
            // The photo file is created under the public DCIM folder, so the media scan after
            // capture puts it in the gallery.
            mTmpFile = FileUtils.createPictureFile(getBaseContext(), cameraPath);
            if (FileUtils.mkdirs(mTmpFile)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(getBaseContext(),
                            getApplicationContext().getPackageName() + ".fileprovider",
                            mTmpFile);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                }
                // The capture result comes back under REQUEST_CAMERA, where the photo is scanned
                // and the grid reloaded.
                sceneTransitionForResult(captureIntent, REQUEST_CAMERA);
            } else {
                showToast("创建文件失败");
            }
        } else {
            showToast("没有系统相机");
        }
    }

    /**
     * 下一步动作，根据配置信息完成点击事件
     */
    private void nextAction() {
        // With no path selected, only a toast is shown.
        if (pathList != null && pathList.size() > 0) {
            // 判断完成点击事件
            switch (imageConfig.getCompleteAction()) {
                // Complete action 10 returns the selected paths directly. Action 11 sends the
                // first one to a square crop whose result is handled in onActivityResult. Any
                // other value does nothing.
                case 10:
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(PICTURE_PATH, pathList);
                    setResult(RESULT_OK, intent);
                    exit();
                    break;
                case 11:
                    // 设置裁剪图片的本地路径
                    final String inputPath = pathList.get(0);
                    // Any failure while building the URIs or starting the crop ends in a toast.
                    // FileProvider, for example, throws for a file outside its configured roots.
                    try {
                        // As with the camera, content URIs are used from Android N onward for both
                        // the source and the crop output.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Crop.of(FileProvider.getUriForFile(getBaseContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(inputPath)), FileProvider.getUriForFile(getBaseContext(), getApplicationContext().getPackageName() + ".fileprovider", new File("/storage/emulated/0/temp/" + System.currentTimeMillis() + ".jpg"))).asSquare().start(this);
                        } else {
                            // Before Android N, the cropped copy is written into the app cache
                            // directory and named by the current time in milliseconds.
                            Crop.of(Uri.fromFile(new File(inputPath)), Uri.fromFile(new File(this.getCacheDir(), System.currentTimeMillis() + ".jpg"))).asSquare().start(this);
                        }
                    } catch (Exception e) {
                        showToast("无法获取该图片路径！");
                    }
                    break;
                default:
                    break;
            }
        } else {
            showToast("没有选中的相片");
        }
    }

    // 本地图片列表
    private final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT};

    private final int LOADER_ALL = 0;         //加载所有图片
    private final int LOADER_CATEGORY = 1;    //加载某个文件夹的图片

    /**
     * 模糊匹配操作（读取媒体库）
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            // Stays null for any id other than the two loader ids.
            Loader<Cursor> cursorLoader = null;

            if (id == LOADER_ALL) {
                // Loads all external images, newest first by DATE_ADDED.
                cursorLoader = new CursorLoader(ImageSelectorActivity.this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[2] + " DESC");

            } else if (id == LOADER_CATEGORY) {
                String path = args.getString("path");
                // Matches rows whose DATA path contains the given string anywhere, with the string
                // passed as a bound argument. args must therefore carry a "path" entry.
                cursorLoader = new CursorLoader(ImageSelectorActivity.this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, IMAGE_PROJECTION[0] + " like ?", new String[]{"%" + path + "%"}, IMAGE_PROJECTION[2] + " DESC");
            }

            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            // A null or empty cursor leaves the current grid unchanged.
            if (null == data) {
                return;
            }

            if (data.getCount() > 0) {
                // Rows are first collected into a separate list, so imageList changes only inside
                // the handler, in one step.
                final List<Image> tempImageList = new ArrayList<Image>();
                data.moveToFirst();

                do {
                    // Each row becomes an Image built from its path, display name, date added,
                    // width and height. getColumnIndexOrThrow throws if a projected column is
                    // missing.
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    long width = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));
                    long height = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[5]));
                    Image image = new Image(path, name, dateTime, width, height);
                    tempImageList.add(image);
                } while (data.moveToNext());

                // 延迟400毫秒后刷新列表
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        imageList.clear();
                        imageList.addAll(tempImageList);
                        imageAdapter.notifyDataSetChanged();

                        // Selections are reapplied after each load, because a reload replaces
                        // every row.
                        if (pathList != null && !pathList.isEmpty()) {
                            imageAdapter.setDefaultSelected(pathList);
                        }
                    }
                };
                // The handler is bound to the thread that runs onLoadFinished, which LoaderManager
                // calls on the main thread, so the list swap and adapter refresh happen there.
                handler.sendEmptyMessageDelayed(1, 400);

            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * 获取存储路径
     *
     * @return null 表示不可用
     */
    private String getStoragePath() {
        String vpath = null;
        boolean mountState = Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
        StorageManager mStorageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        Class<?> mStorageVolumeClazz;
        try {
            mStorageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getPath = mStorageVolumeClazz.getMethod("getPath");
            Method isRemovable = mStorageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(mStorageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                if (mountState == removable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return vpath;
    }

}
