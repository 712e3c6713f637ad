/*
 * Lets the user pick up to a set limit of JPEG or PNG pictures from external storage, grouped by
 * folder, and returns the chosen paths to the caller. Once storage permission is granted,
 * getImages scans MediaStore on a background thread. It builds one ImageFloder per parent
 * directory, plus a leading all-pictures entry. data2View then runs on the UI thread and fills
 * lookup tables keyed by folder-list position, which both the folder list and the picture grid
 * read. onItemClick keeps two parallel selection lists in tap order, and the header's right button
 * hands back finalImagePath.
 */
package com.braratia.shesis.imageMultipleChoice;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.PictureSelectAdapter;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.ui.Defines;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.PermissionsConstant;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.TextUtil;
import com.braratia.shesis.vo.PictureVo;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@InjectLayer(value = R.layout.activity_image_multiple_choice, parent = R.id.content)
public class ImageMultipleChoiceActivity extends ExtraPictureActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ImageMultipleChoiceAdapter.OnChangeListener {
    @InjectView(R.id.id_gridView)
    private GridView mGirdView;
    private ImageMultipleChoiceAdapter mAdapter;

    @InjectView(R.id.id_list_layout)
    private View mListLayout;
    @InjectView(R.id.id_list_dir)
    private ListView mListDir;
    @InjectView(R.id.id_bottom_ly)
    private View mBottomLy;
    @InjectView(R.id.id_choose_dir)
    private TextView mChooseDir;
    @InjectView(R.id.id_total_count)
    private TextView mImageCount;

    @InjectView
    private TextView selected_count;

    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;

    /**
     * True from the start of a hide animation until its end listener hides the folder list;
     * onClick and onBackPressed ignore hide requests while it is set, so the slide is not
     * restarted halfway.
     */
    private boolean animationIng = false;

    private List<String> mImgs;
    private File mImgDir;

    private List<ImageFloder> mImageFloders;
    private ArrayList<String> mDirPaths;
    /**
     * Most pictures that may be selected at once, read from the launching intent and defaulting to
     * 1.
     */
    private int photo_top_limit;
    private List<String> mStorageImgs; // 保存 所有的图片集合
    /**
     * Together with mImgDir it marks the folder with the most pictures; data2View only checks
     * whether mImgDir is non-null to decide whether anything was found.
     */
    private int mPicsSize; // 保存 每个文件夹的图片最大的数量
    /**
     * Position 0 maps to null, which tells the grid adapter that its items are already full paths.
     */
    private SparseArray<File> mFileSparseArray; // 保存 每个文件夹位置对应的目录
    /**
     * Entries for real folders hold bare file names, while the entry at 0 holds full paths.
     */
    private SparseArray<List<PictureVo>> mPathSparseArray; // 保存 点击文件夹后，所有图片的path
    private PictureSelectAdapter adapter;

    /**
     * Folder-list positions are inserted at the front, so element 0 is the folder currently shown
     * in the grid; the grid handler does nothing while this list is empty.
     */
    private ArrayList<Integer> positionArray = new ArrayList<>();
    /**
     * Selected PictureVo objects in tap order, oldest first; the oldest is the one unchecked when
     * the limit is reached.
     */
    private ArrayList<PictureVo> selectImagePath = new ArrayList<>();
    /**
     * Paths handed back to the caller, built through adapter.getSelectedImage and kept in the same
     * order as selectImagePath.
     */
    private ArrayList<String> finalImagePath = new ArrayList<>();

    /**
     * Sum of the per-folder file counts from directory listings, not the number of MediaStore
     * rows; it is shown as the all-pictures count.
     */
    int totalCount;

    @InjectInit
    protected void init() {
        StatusBackSetting.setBackColor(ImageMultipleChoiceActivity.this);

        setTitle("图片选择");
        setRight("确定");
        setTheme(android.R.style.Theme_DeviceDefault);
        Intent intent = getIntent();
        photo_top_limit = intent.getIntExtra(Defines.PHOTO_TOP_LIMIT, 1);

        // Slides the folder list down by its own height; when it ends, the listener hides the
        // layout and clears animationIng.
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        mHiddenAction.setDuration(250);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                mListLayout.setVisibility(View.GONE);
                animationIng = false;
            }
        });
        // Slides the folder list up into place from one full height below.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF,
                0.0F);
        mShowAction.setDuration(250);
        mListDir.setOnItemClickListener(this);
        mGirdView.setOnItemClickListener(this);
        mBottomLy.setOnClickListener(this);
        // Images are scanned only when storage permission is granted; if it is denied, the grid
        // stays empty.
        PermissionCheckUtil.checkPermission(this, getString(R.string.permissions_apply), "该功能需要开启存储权限，用于选择上传图片文件！", new PermissionCheckUtil.PermissionListener() {
            @Override
            public void onPermission(boolean flag) {
                if (flag) {
                    getImages();
                }
            }
        }, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
    }

    /**
     * Needs mounted external storage and otherwise only shows a toast. The lists are re-created
     * before the worker thread starts, so the thread fills fresh collections.
     */
    private void getImages() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            showToast("暂无外部存储");
            return;
        }
        mDirPaths = new ArrayList<String>();
        mImageFloders = new ArrayList<ImageFloder>();
        mStorageImgs = new ArrayList<>();

        totalCount = 0;
        new Thread(new Runnable() {

            @Override
            public void run() {
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver cr = getContentResolver();
                // Only JPEG and PNG rows are read, newest first, so firstImage is the most
                // recently added picture and becomes the all-pictures cover.
                Cursor cursor = cr.query(imageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                Log.e("TAG", cursor.getCount() + "");
                String firstImage = null;
                while (cursor.moveToNext()) {
                    // 获取文件的照片地址
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    Log.e("TAG", path);
                    mStorageImgs.add(path);
                    if (firstImage == null)
                        firstImage = path;
                    File parentFile = new File(path).getParentFile();
                    // Images without an existing parent directory still go into mStorageImgs but
                    // get no folder entry.
                    if (parentFile == null || !parentFile.exists())
                        continue;
                    String dirPath = parentFile.getAbsolutePath();
                    // Each directory is added once; contains compares paths case-insensitively.
                    if (!contains(dirPath)) {
                        mDirPaths.add(dirPath);
                        ImageFloder imageFloder = new ImageFloder();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);
                        // Counts the files directly in the directory whose names end with
                        // lowercase .jpg, .png or .jpeg; a null listing counts as 0.
                        String[] names = parentFile.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {// 设置过虑
                                if (filename.endsWith(".jpg")
                                        || filename.endsWith(".png")
                                        || filename.endsWith(".jpeg")) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        int picSize = names == null ? 0 : names.length;
                        totalCount += picSize;
                        imageFloder.setCount(picSize);
                        mImageFloders.add(imageFloder);
                        // Tracks the largest folder: folders of 12 and then 40 pictures leave
                        // mPicsSize at 40 and mImgDir at the second folder.
                        if (picSize > mPicsSize) {
                            mPicsSize = picSize;
                            mImgDir = parentFile;
                        }
                    }
                }
                ImageFloder imageFloder = new ImageFloder();
                imageFloder.setFirstImagePath(firstImage);
                imageFloder.setName("所有图片");
                imageFloder.setCount(totalCount);
                // Inserting the all-pictures entry at index 0 shifts every real folder up by one,
                // so list positions match the sparse-array keys that data2View fills from 1.
                mImageFloders.add(0, imageFloder);
                cursor.close();
                // 扫描完成，回到主线程显示
                mDirPaths = null;
                // Views and adapters are touched only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        data2View();
                        mListDir.setAdapter(new FileAdapter(getActivity(), mImageFloders));
                        mListDir.setItemChecked(0, true);
                        try {
                            // Marks position 0 (all pictures) as the folder whose list the grid
                            // handler reads.
                            positionArray.add(0, 0);
                        } catch (Throwable throwable) {
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Case-insensitive membership test on mDirPaths; returns false for a null or empty list or a
     * blank path.
     */
    private boolean contains(String dirPath) {
        if (mDirPaths == null || mDirPaths.size() == 0 || TextUtil.isBlank(dirPath)) {
            return false;
        }
        for (String str : mDirPaths) {
            if (str.toLowerCase().equals(dirPath.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each folder position, stores the directory and the PictureVo list shown when that folder
     * is tapped. It also stores the all-pictures list at key 0 and loads that list into the grid.
     */
    private void data2View() {
        // mImgDir is set only when some folder listed at least one picture, so null means there is
        // nothing to show.
        if (mImgDir == null) {
            showToast("一张图片没扫描到");
            return;
        }
        mFileSparseArray = new SparseArray<>();
        mPathSparseArray = new SparseArray<>();
        ArrayList<PictureVo> mAllList = new ArrayList<>();
        for (int i = 1; i < mImageFloders.size(); i++) {
            ImageFloder imageFloder = mImageFloders.get(i);
            ArrayList<PictureVo> pathList = new ArrayList<>();
            mImgDir = new File(imageFloder.getDir());
            // When MediaStore returned paths, folder contents are taken from them; otherwise each
            // directory is listed on disk.
            if (mStorageImgs != null && mStorageImgs.size() > 0) {
                mImgs = new ArrayList<>();
                for (String strPath : mStorageImgs) {
                    if (strPath.startsWith(imageFloder.getDir() + "/")) {
                        String[] strings = strPath.split("/");
                        // Keeps only files directly inside the folder. For the directory
                        // /sdcard/DCIM (3 parts after split), /sdcard/DCIM/a.jpg has 4 parts and
                        // is kept, while /sdcard/DCIM/x/b.jpg has 5 and is skipped.
                        if (strings.length - imageFloder.getDir().split("/").length == 1) {
                            pathList.add(new PictureVo(strings[strings.length - 1], false));
                        }
                    }
                }
            } else {
                mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        if (filename.endsWith(".jpg") || filename.endsWith(".png")
                                || filename.endsWith(".jpeg"))
                            return true;
                        return false;
                    }
                }));
                for (int j = 0; j < mImgs.size(); j++) {
                    pathList.add(new PictureVo(mImgs.get(j), false));

                }
            }
            mFileSparseArray.put(i, mImgDir);
            mPathSparseArray.put(i, pathList);
            // Full all-pictures paths are built from the disk listing only when no MediaStore
            // paths exist.
            if (mStorageImgs == null || mStorageImgs.size() <= 0) {
                for (String str : mImgs) {
                    mAllList.add(new PictureVo(mImgDir.getAbsolutePath() + "/" + str, false));
                }
            }

        }

        if (mStorageImgs != null && mStorageImgs.size() > 0) {
            for (String strPath : mStorageImgs) {
                mAllList.add(new PictureVo(strPath, false));
            }
        }

        mFileSparseArray.put(0, null);
        mPathSparseArray.put(0, mAllList);
        adapter = new PictureSelectAdapter(this);
        // A null dir makes the adapter treat items as full paths, which matches mAllList.
        adapter.setDir(null);
        adapter.setData(mAllList);
        mGirdView.setAdapter(adapter);
        mImageCount.setText(totalCount + "张");
        mChooseDir.setText("所有图片");
        selected_count.setText("0/" + photo_top_limit);
    }

    /**
     * Returns the selected paths under Defines.PHOTO_PATH with RESULT_OK; with nothing selected it
     * only shows a toast and the screen stays open.
     */
    @Override
    protected void onHeaderRightClick(View view) {
        if (finalImagePath.size() <= 0) {
            Toast.makeText(ImageMultipleChoiceActivity.this, "您还没有选中任何图片", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra(Defines.PHOTO_PATH, finalImagePath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onHeaderLeftClick(View view) {
        // The back arrow first opens a hidden folder list; once the list is visible, the next
        // press closes the screen.
        if (mListLayout.getVisibility() == View.GONE) {
            mListLayout.setVisibility(View.VISIBLE);
            mListDir.startAnimation(mShowAction);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid taps are dropped by NoFastClickUtils before the list is toggled.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        if (mListLayout.getVisibility() == View.GONE) {
            mListLayout.setVisibility(View.VISIBLE);
            mListDir.startAnimation(mShowAction);
        } else if (mListLayout.getVisibility() == View.VISIBLE && !animationIng) {
            animationIng = true;
            mListDir.startAnimation(mHiddenAction);
        }
    }

    /**
     * Grid taps toggle selection in the folder at the head of positionArray; folder-list taps
     * switch the grid to another folder and hide the list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.id_gridView:
                if (positionArray.size() > 0) {
                    List<PictureVo> pathList = mPathSparseArray.get(positionArray.get(0));
                    // Deselect removes the matching entries from both selection lists by path,
                    // using the last match found in each.
                    if (pathList.get(position).isCheck()) {
                        pathList.get(position).setCheck(false);
                        int index = -1;
                        for (int i = 0; i < selectImagePath.size(); i++) {
                            if (selectImagePath.get(i).getPath().equals(pathList.get(position).getPath())) {
                                index = i;
                            }
                        }
                        if (index != -1) {
                            selectImagePath.remove(index);
                            index = -1;
                        }
                        for (int i = 0; i < finalImagePath.size(); i++) {
                            if (finalImagePath.get(i).equals(adapter.getSelectedImage(pathList.get(position)))) {
                                index = i;
                            }
                        }
                        if (index != -1) {
                            finalImagePath.remove(index);
                        }
                        selected_count.setText(finalImagePath.size() + "/" + photo_top_limit);
                    } else {
                        PictureVo pictureVo = pathList.get(position);
                        // Select adds the picture while below the limit; at the limit the oldest
                        // selection is replaced. For example, with a limit of 2 and A and B
                        // chosen, tapping C unchecks A and leaves B and C.
                        if (finalImagePath.size() < photo_top_limit) {
                            pictureVo.setCheck(true);
                            selectImagePath.add(pictureVo);
                            finalImagePath.add(adapter.getSelectedImage(pictureVo));
                        } else if (finalImagePath.size() > selectImagePath.size()) {

                            finalImagePath.remove(0);

                        } else {
                            selectImagePath.get(0).setCheck(false);
                            selectImagePath.remove(0);

                            finalImagePath.remove(0);

                            pictureVo.setCheck(true);
                            selectImagePath.add(pictureVo);
                            finalImagePath.add(adapter.getSelectedImage(pictureVo));
                        }
                        selected_count.setText(finalImagePath.size() + "/" + photo_top_limit);
                    }
                }
                // Redraws the grid so the check marks follow the PictureVo flags.
                adapter.notifyDataSetChanged();
                break;
            case R.id.id_list_dir:
                // The new folder position goes to the front and becomes the list the grid handler
                // reads.
                positionArray.add(0, position);
                // Unchecks the rows up to the next-to-last one, then checks the tapped row.
                for (int i = 0; i < mListDir.getAdapter().getCount() - 1; i++) {
                    mListDir.setItemChecked(i, false);
                }
                mListDir.setItemChecked(position, true);
                ImageFloder imageFloder = mImageFloders.get(position);
                mImgDir = mFileSparseArray.get(position);
                List<PictureVo> stringList = mPathSparseArray.get(position);
                ArrayList<String> pathList = new ArrayList<>();
                for (int i = 0; i < stringList.size(); i++) {
                    pathList.add(stringList.get(i).getPath());
                }
                mImgs = pathList;
                ArrayList<PictureVo> pictureVos = new ArrayList<>();
                // A folder with no cached directory is listed on disk and the result is cached for
                // later taps; the grid still receives the stringList fetched above.
                if (mImgDir == null && (position != 0)) {
                    mImgDir = new File(imageFloder.getDir());
                    mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg") || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg"))
                                return true;
                            return false;
                        }
                    }));
                    for (int i = 0; i < mImgs.size(); i++) {
                        pictureVos.add(new PictureVo(mImgs.get(i), false));
                    }
                    mFileSparseArray.put(position, mImgDir);
                    mPathSparseArray.put(position, pictureVos);
                }
                // Folder items are bare names, which the adapter joins to this path; the
                // all-pictures entry passes null because its items are already full paths.
                adapter.setDir(mImgDir != null ? mImgDir.getAbsolutePath() : null);
                adapter.setData(stringList);
                mImageCount.setText(imageFloder.getCount() + "张");
                mChooseDir.setText(imageFloder.getName());
                selected_count.setText(finalImagePath.size() + "/" + photo_top_limit);
                // Set before the animation starts so that its end listener clears it once the list
                // is hidden.
                animationIng = true;
                mListDir.startAnimation(mHiddenAction);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the folder list if it is open, and leaves the screen only when the list is
        // gone.
        if (mListLayout.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else if (mListLayout.getVisibility() == View.VISIBLE && !animationIng) {
            animationIng = true;
            mListDir.startAnimation(mHiddenAction);
        }
    }

    @Override
    public void onChange(boolean b) {
        selected_count.setText(mAdapter.count + "/" + photo_top_limit);
    }
}
