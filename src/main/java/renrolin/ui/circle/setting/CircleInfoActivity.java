/*
 * Shows a circle's profile (logo, name, type, intro and a subtitle line) and, when the incoming
 * user_bean has userType 1, lets that user edit each field. beforeInit reads the intent extras,
 * initViews renders the passed bean at once and then refetches it from the server, and initData
 * preloads the type list for editors. Each edit opens an input screen, the type picker, or the
 * camera/gallery; results return through onActivityResult, which writes the new value into its
 * text view and calls editCircleInfo. That call rebuilds a CircleDao from all visible text views
 * plus the chosen type, optionally compressing the avatar path first, and posts it as JSON.
 */
package renrolin.ui.circle.setting;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.braratia.shesis.R;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.PermissionsConstant;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;

import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.crop.Crop;
import renrolin.gallery.ImageConfig;
import renrolin.gallery.ImageSelector;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CircleTypeBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.CircleDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.input.InputAction;
import renrolin.ui.input.InputConfig;
import renrolin.ui.widget.ActionSheetDialog;
import renrolin.ui.widget.wheelpicker.SinglePicker;
import renrolin.utils.FileUtils;
import renrolin.utils.TimeUtils;
import renrolin.gallery.ImageSelectorActivity;

public class CircleInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    @BindView(R.id.avatar_fl)
    FrameLayout avatar_fl;

    @BindView(R.id.avatar_iv)
    CircleImageView avatar_iv;

    @BindView(R.id.avatar_cover_iv)
    ImageView avatar_cover_iv;

    @BindView(R.id.arrow_iv1)
    ImageView arrow_iv1;

    @BindView(R.id.arrow_iv2)
    ImageView arrow_iv2;

    @BindView(R.id.arrow_iv3)
    ImageView arrow_iv3;

    @BindView(R.id.arrow_iv4)
    ImageView arrow_iv4;

    @BindView(R.id.circle_name_ll)
    LinearLayout circle_name_ll;

    @BindView(R.id.circle_name_tv)
    EmojiconTextView circle_name_tv;

    @BindView(R.id.circle_type_ll)
    LinearLayout circle_type_ll;

    @BindView(R.id.circle_type_tv)
    EmojiconTextView circle_type_tv;

    @BindView(R.id.circle_intro_ll)
    LinearLayout circle_intro_ll;

    @BindView(R.id.circle_intro_tv)
    EmojiconTextView circle_intro_tv;

    @BindView(R.id.circle_subtitle_ll)
    LinearLayout circle_subtitle_ll;

    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.subtitle_tv)
    TextView subtitle_tv;

    @BindView(R.id.circle_subtitle_tv)
    TextView circle_subtitle_tv;

    /**
     * Request codes routed through the single switch in onActivityResult, so each must differ from
     * the others and from Crop.REQUEST_CROP.
     */
    public final int REQUEST_CAMERA = 0x111;
    private final int REQUEST_CODE_PICTURE = 0x704;
    private final int REQUEST_CIRCLE_NAME = 0x707;
    private final int REQUEST_CIRCLE_INTRO = 0x709;
    private final int REQUEST_CIRCLE_SUBTITLE = 0x809;


    /**
     * 相机拍摄图片的临时存储路径封装
     */
    private File mTmpFile;

    /**
     * Avatar image path shared by the gallery, crop and upload steps; only its first entry is
     * uploaded, and it is filled either through the selector's pathList or from an activity
     * result.
     */
    ArrayList<String> path = new ArrayList<>();


    /**
     * Replaced by the server's copy on every successful getCircleInfo, so fields read from it
     * later reflect the latest fetch.
     */
    CircleBean circleBean;
    /**
     * Controls editability: false disables every row and hides the arrows and avatar cover.
     */
    boolean isLord = false;

    @Override
    public void beforeInit() {
        super.beforeInit();
        circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
        // Falls back to an empty bean so the getters used in setView and onCLick never run on a
        // null reference.
        if(circleBean == null){
            circleBean = new CircleBean();
        }

        UserBean userBean = (UserBean) getIntent().getSerializableExtra("user_bean");
        // Only a user_bean whose userType is the decimal string "1" grants editing; a missing bean
        // or userType leaves it false, and userType must be numeric for Integer.valueOf to
        // succeed.
        isLord = (userBean != null && userBean.getUserType() != null && Integer.valueOf(userBean.getUserType()) == 1);
    }

    @Override
    public void initViews() {
        super.initViews();
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);

        // Renders the bean from the intent straight away so the screen is filled while
        // getCircleInfo runs; the progress dialog shown next is dismissed in that request's
        // onStopProgress.
        setView();

        showProgressDialog();
        getCircleInfo();


        title_tv.setText(isLord ? "编辑圈子资料" : "查看圈子资料");
        avatar_cover_iv.setVisibility(isLord ? View.VISIBLE : View.GONE);

        // Disabled rows ignore taps, so onCLick never fires for these rows when the user cannot
        // edit.
        avatar_fl.setEnabled(isLord);
        circle_name_ll.setEnabled(isLord);
        circle_type_ll.setEnabled(isLord);
        circle_intro_ll.setEnabled(isLord);
        circle_subtitle_ll.setEnabled(isLord);

        arrow_iv1.setVisibility(isLord ? View.VISIBLE : View.GONE);
        arrow_iv2.setVisibility(isLord ? View.VISIBLE : View.GONE);
        arrow_iv3.setVisibility(isLord ? View.VISIBLE : View.GONE);
        arrow_iv4.setVisibility(isLord ? View.VISIBLE : View.GONE);
        // Viewers get the intro as a full-size, multi-line block with a minimum height instead of
        // the single-line row that editors see.
        if(!isLord){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) circle_intro_tv.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            circle_intro_tv.setSingleLine(false);
            circle_intro_tv.setMinHeight(getResources().getDimensionPixelOffset(R.dimen.text_item_height_subtitle));
        }
    }

    /**
     * Fills the header from circleBean; intro and subtitle are only overwritten when non-empty, so
     * an empty value keeps whatever text or hint is already showing.
     */
    private void setView()
    {
        if(circleBean != null){
            Glide.with(this)
                    .load(circleBean.getLogoUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(GenericTransitionOptions.with(R.anim.img_scale_in))
                    .centerCrop()
                    .into(avatar_iv);
            circle_name_tv.setText(circleBean.getTitle());
            circle_type_tv.setText(circleBean.getTypeName());
            if(!TextUtils.isEmpty(circleBean.getIntrol())){
                circle_intro_tv.setText(circleBean.getIntrol());
            }

            // Category "0" selects the slogan wording; any other value, including null, selects
            // the course-duration wording, and onCLick uses the same rule for the subtitle editor.
            subtitle_tv.setText("0".equals(circleBean.getCategory()) ? "圈子宣传语" : "课程时长介绍");
            circle_subtitle_tv.setHint("0".equals(circleBean.getCategory()) ? "点击填写圈子宣传语" : "点击填写课程时长介绍");
            if(!TextUtils.isEmpty(circleBean.getSubtitle())){
                circle_subtitle_tv.setText(circleBean.getSubtitle());
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Preloads the type list silently (isClick false) so a later tap on the type row can open
        // the picker without a network round trip.
        if(isLord) {
            getCircleType(false);
        }
    }

    @Override
    public void networkRetry() {

    }

    /**
     * Cached type list; each successful fetch clears and refills it, and the picker and
     * getSelectedIndex index into it.
     */
    List<CircleTypeBean> circleTypeData = new ArrayList<>();
    /**
     * isClick marks a fetch started by a tap: only then is the dialog from selectType dismissed
     * and the picker opened on success, while the background fetch from initData leaves the UI
     * untouched.
     */
    private void getCircleType(boolean isClick) {
        RetrofitRequest.Circle.getCircleType(bindToLifecycle(), Cache.getToken(CircleInfoActivity.this), new BaseSubscriber<ListBaseData<CircleTypeBean>>() {
            @Override
            public void onStopProgress() {
                if(isClick) {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFinish(ListBaseData<CircleTypeBean> res) {
                if (res.isSuccess()) {
                    // A successful response with null data leaves the cache unchanged and opens no
                    // picker, so the next tap on the type row tries the fetch again.
                    if(res.getData() != null){
                        circleTypeData.clear();
                        circleTypeData.addAll(res.getData());
                        if(isClick){
                            showPicker();
                        }
                    }
                } else {
                    showToast(R.string.network_error_prompt);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    /**
     * Routes the back button and the five editable rows; each text row opens the input screen
     * pre-filled with the current text and tagged with its own request code.
     */
    @OnClick({R.id.return_iv, R.id.avatar_fl, R.id.circle_name_ll, R.id.circle_type_ll, R.id.circle_intro_ll, R.id.circle_subtitle_ll})
    public void onCLick(View v) {
        switch (v.getId()) {
            case R.id.return_iv: {
                sceneFinish();
                break;
            }
            case R.id.circle_name_ll:
            {
                // The name result comes back as REQUEST_CIRCLE_NAME; the length limit comes from a
                // resource and setSingle(true) keeps it to one line.
                new InputConfig.Builder().setMaxLength(getResources().getInteger(R.integer.circle_name_max_length))
                        .setSingle(true)
                        .setAction(InputAction.REQUEST_TEXT)
                        .setRequestCode(REQUEST_CIRCLE_NAME)
                        .setInputCircleName(true)
                        .setHint("填写圈子名称（2～24个字符）")
                        .setTitle("编辑圈子名称")
                        .setText(circle_name_tv.getText() != null ? circle_name_tv.getText().toString() : null)
                        .build().open(this);
                break;
            }
            case R.id.circle_type_ll:
            {
                selectType();
                break;
            }
            case R.id.circle_intro_ll:
            {
                // setAllowEmpty(true) lets the intro be cleared; an empty result is still saved.
                new InputConfig.Builder().setMaxLength(getResources().getInteger(R.integer.circle_intro_max_length))
                        .setSingle(false)
                        .setAllowEmpty(true)
                        .setAction(InputAction.REQUEST_TEXT)
                        .setRequestCode(REQUEST_CIRCLE_INTRO)
                        .setHint("请输入圈子简介")
                        .setTitle("编辑圈子简介")
                        .setText(circle_intro_tv.getText() != null ? circle_intro_tv.getText().toString() : null)
                        .build().open(this);
                break;
            }
            case R.id.circle_subtitle_ll:
            {
                // The subtitle limit is a literal 30 characters rather than a resource, and its
                // title and hint follow the category rule used in setView.
                new InputConfig.Builder().setMaxLength(30)
                        .setSingle(false)
                        .setAllowEmpty(true)
                        .setAction(InputAction.REQUEST_TEXT)
                        .setRequestCode(REQUEST_CIRCLE_SUBTITLE)
                        .setHint("0".equals(circleBean.getCategory()) ? "请输入圈子宣传语" : "请输入课程时长介绍")
                        .setTitle("0".equals(circleBean.getCategory()) ? "编辑圈子宣传语" : "编辑课程时长介绍")
                        .setText(circle_subtitle_tv.getText() != null ? circle_subtitle_tv.getText().toString() : null)
                        .build().open(this);
                break;
            }
            case R.id.avatar_fl:
            {
                // Both sheet items go through a permission check first; if permission is not
                // granted nothing happens and no toast is shown.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black,
                                which -> {
                                    PermissionCheckUtil.checkPermission(this, getString(R.string.permissions_apply), "该功能需要相机权限、存储权限，用于拍摄上传照片！",
                                            new PermissionCheckUtil.PermissionListener() {
                                                @Override public void onPermission(boolean granted) {
                                                    if (granted) {
                                                        showCameraAction();
                                                    }
                                                }
                                            }, PermissionsConstant.PERMISSIONS_CAMERA_WRITE_STORAGE);
                                })
                        .addSheetItem("手机相册选择", ActionSheetDialog.SheetItemColor.Black,
                                which -> {
                                    PermissionCheckUtil.checkPermission(this, getString(R.string.permissions_apply), "该功能需要开启存储权限，用于选择上传图片文件！",
                                            new PermissionCheckUtil.PermissionListener() {
                                                @Override public void onPermission(boolean granted) {
                                                    if (granted) {
                                                        callGallery();
                                                    }
                                                }
                                            }, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
                                }).show();
                break;
            }
        }
    }

    CircleTypeBean selectedCircleType;
    SinglePicker typePicker;

    /**
     * An empty cache means the preload has not finished or failed, so this shows a dialog and
     * refetches with isClick true, which opens the picker on success.
     */
    private void selectType() {
        if(circleTypeData.isEmpty()){
            showProgressDialog();
            getCircleType(true);
        }else{
            showPicker();
        }
    }

    /**
     * The picker is built once on first use; later calls only reset the highlighted row and show
     * it again. Choosing an item stores it, shows its name and saves straight away with no avatar.
     */
    private void showPicker(){
        if(typePicker == null){
            typePicker = new SinglePicker.Builder(this, (item, view) -> {
                selectedCircleType = circleTypeData.get(item);
                circle_type_tv.setText(selectedCircleType.getName());
                editCircleInfo(false);
            }).build();
            typePicker.setPicker(circleTypeData);
            typePicker.setDialogOutSideCancelable(true);
            typePicker.setKeyBackCancelable(true);
        }
        typePicker.setSelectOptions(getSelectedIndex());
        typePicker.show();
    }

    /**
     * Finds the row to preselect: first by list equality, then by matching id, because
     * selectedCircleType is rebuilt in getCircleInfo as a new object holding only id and name. For
     * example, with list ids [1, 3] and a current typeId 3 that equals() does not match, the id
     * loop returns 1. It returns 0 when there is no selection or no match.
     */
    private int getSelectedIndex(){
        if(circleTypeData != null && selectedCircleType != null){
            if(circleTypeData.contains(selectedCircleType)){
                return circleTypeData.indexOf(selectedCircleType);
            }else {
                for (CircleTypeBean obj:circleTypeData){
                    if(obj.getId() != null && selectedCircleType.getId() != null && obj.getId().equals(selectedCircleType.getId())){
                        return circleTypeData.indexOf(obj);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Sends the whole profile on every save, reading title, intro and subtitle from the text
     * views, so a text view must be updated before this runs. The type id comes from the picker
     * selection when there is one, otherwise from circleBean. url is the optional image file.
     */
    private void editCircleInfoAfterHandle(String url) {
        CircleDao circleDao = new CircleDao();
        circleDao.setId(circleBean.getId());
        circleDao.setTitle(circle_name_tv.getText() == null ? null : circle_name_tv.getText().toString());
        circleDao.setTypeId(selectedCircleType == null ? circleBean.getTypeId() : selectedCircleType.getId());
        circleDao.setIntrol(circle_intro_tv.getText() == null ? null : circle_intro_tv.getText().toString());
        circleDao.setSubtitle(circle_subtitle_tv.getText() != null ? circle_subtitle_tv.getText().toString() : null);

        RetrofitRequest.Circle.editCircleInfo(bindToLifecycle(), Cache.getToken(CircleInfoActivity.this), new Gson().toJson(circleDao), url, new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> res) {
                if (res.isSuccess()) {
                    // On success only the activity result is set, so the caller can tell something
                    // changed; circleBean itself is not updated here.
                    setResult(RESULT_OK);
                } else {
                    showToast(R.string.network_error_prompt);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    /**
     * Shows the progress dialog that the save request's onStopProgress dismisses. With hasAvatar
     * true and a path present, Luban compresses the list on the io thread and the first compressed
     * file is uploaded. If compression returns nothing or throws, the original first path is sent
     * instead.
     */
    private void editCircleInfo(boolean hasAvatar) {
        showProgressDialog();
        if(hasAvatar) {
            if (path != null && !path.isEmpty()) {
                Flowable.just(path)
                        .observeOn(Schedulers.io())
                        .map(list -> Luban.with(this).load(list).get())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> {
                                    if(!data.isEmpty()){
                                        File file = data.get(0);
                                        editCircleInfoAfterHandle(file.getAbsolutePath());
                                    }else {
                                        editCircleInfoAfterHandle(path.isEmpty() ? null : path.get(0));
                                    }
                                },
                                throwable -> editCircleInfoAfterHandle(path.isEmpty() ? null : path.get(0)));
            } else {
                editCircleInfoAfterHandle(null);
            }
        }else{
            editCircleInfoAfterHandle(null);
        }
    }

    /**
     * Launches the system camera writing to a new file in a DCIM-based folder. It stops with a
     * toast if there is no SD card, no camera app, or the folder cannot be created. mTmpFile is
     * kept so the REQUEST_CAMERA result knows which file to crop.
     */
    final void showCameraAction() {
        if (!FileUtils.existSDCard()) {
            showToast("未找到SD卡");
            return;
        }
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intentFromCapture.resolveActivity(getBaseContext().getPackageManager()) != null) {
            mTmpFile = FileUtils.createPictureFile(getBaseContext(), Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath());
            boolean mkdirsSuccess = FileUtils.mkdirs(mTmpFile);
            // mTmpFile first holds the folder, which mkdirs creates, and is then replaced by a
            // file inside it named "IMG", a 14-digit timestamp and ".jpg".
            mTmpFile = new File(mTmpFile, "IMG" + TimeUtils.format(new Date(), "yyyyMMddHHmmss") + ".jpg");
            if (mkdirsSuccess) {
                // From API 24 the camera needs a content Uri from the FileProvider whose authority
                // is the package name plus ".fileprovider"; older versions take a plain file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri fileUri = FileProvider.getUriForFile(getBaseContext(),
                            getApplicationContext().getPackageName() + ".fileprovider", mTmpFile);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                } else {
                    Uri fileUri = Uri.fromFile(mTmpFile);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                }
                sceneTransitionForResult(intentFromCapture, REQUEST_CAMERA);
            } else {
                showToast("创建文件失败");
            }
        } else {
            showToast("没有系统相机");
        }
    }


    /**
     * Opens the image selector for a single image, passing path as its path list after clearing
     * it; the choice returns as REQUEST_CODE_PICTURE.
     */
    final void callGallery() {
        path.clear();
        ImageSelector.open(CircleInfoActivity.this,
                new ImageConfig.Builder()
                        .mutiSelect()
                        .mutiSelectMaxSize(1)
                        .pathList(path)
                        .requestCode(REQUEST_CODE_PICTURE)
                        .setCompleteAction(11)
                        .build());
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICTURE:
            {
                // Assumes the selector returns at least one path; the first one replaces path, is
                // shown as the avatar and uploaded.
                if (resultCode == RESULT_OK && data != null) {
                    path.clear();
                    List<String> paths = data.getStringArrayListExtra(ImageSelectorActivity.PICTURE_PATH);
                    path.addAll(paths);
                    String filePath = path.get(0);
                    // From API 24 the returned string is treated as a Uri and turned into a file
                    // path by FileUtils before it is stored and compressed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = Uri.parse(filePath);
                        filePath = FileUtils.getFileNameFromUri(uri);
                    }
                    path.set(0, filePath);
                    Configure.getImageLoader().displayImage(CircleInfoActivity.this, path.get(0), avatar_iv);
                    editCircleInfo(true);
                }
                break;
            }
            // A successful capture is cropped to a square and the result arrives as
            // Crop.REQUEST_CROP. From API 24 both source and target are FileProvider Uris and the
            // target is a fresh DCIM file; older versions write to a millisecond-named file in the
            // cache directory. If mTmpFile is null, no crop starts and nothing is shown.
            case REQUEST_CAMERA: {
                if (resultCode == RESULT_OK) {
                    File mTmpFile1 = FileUtils.createPictureFile(getBaseContext(), Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath());
                    boolean mkdirsSuccess = FileUtils.mkdirs(mTmpFile1);
                    File cropFile = new File(mTmpFile1, "IMG" + TimeUtils.format(new Date(), "yyyyMMddHHmmss") + ".jpg");
                    if (mkdirsSuccess) {
                        if (mTmpFile!= null){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Crop.of(FileProvider.getUriForFile(getBaseContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(mTmpFile.getPath())), FileProvider.getUriForFile(getBaseContext(),getApplicationContext().getPackageName() + ".fileprovider",new File(cropFile.getPath()))).asSquare().start(CircleInfoActivity.this);
                            } else{
                                Crop.of(Uri.fromFile(new File(mTmpFile.getPath())), Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".jpg"))).asSquare().start(CircleInfoActivity.this);
                            }
                        }
                    } else {
                        showToast("创建文件失败");
                    }
                } else {
                    // A cancelled capture drops the temp file reference so a later REQUEST_CAMERA
                    // result cannot crop it.
                    mTmpFile = null;
                }
                break;
            }
            case REQUEST_CIRCLE_NAME:
            {
                // Each text result is written to its view before saving, because
                // editCircleInfoAfterHandle reads the values back from the views.
                if (resultCode == RESULT_OK && data != null) {
                    circle_name_tv.setText(data.getStringExtra(InputConfig.TEXT));
                    editCircleInfo(false);
                }
                break;
            }
            case REQUEST_CIRCLE_INTRO:
            {
                if (resultCode == RESULT_OK && data != null) {
                    circle_intro_tv.setText(data.getStringExtra(InputConfig.TEXT));
                    editCircleInfo(false);
                }
                break;
            }
            case REQUEST_CIRCLE_SUBTITLE:
            {
                if (resultCode == RESULT_OK && data != null) {
                    circle_subtitle_tv.setText(data.getStringExtra(InputConfig.TEXT));
                    editCircleInfo(false);
                }
                break;
            }
            // result of the crop screen
            case Crop.REQUEST_CROP: {
                // The cropped file replaces any earlier path, is shown as the avatar, and goes
                // through the same compress-and-upload path as a gallery pick.
                if (resultCode == RESULT_OK && data != null) {
                    path.clear();
                    Uri resultUri = Crop.getOutput(data);
                    String url = resultUri.getPath();
                    // From API 24 the output Uri's path is parsed again and resolved to a file
                    // name through FileUtils.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        url = FileUtils.getFileNameFromUri(Uri.parse(resultUri.getPath()));
                    }
                    Log.d("RetrofitLog", "filePath======================>"+url);
                    path.add(url);
                    Configure.getImageLoader().displayImage(CircleInfoActivity.this, url, avatar_iv);
                    editCircleInfo(true);
                }
                break;
            }
        }
    }

    /**
     * Pull-to-refresh simply refetches; the spinner is stopped in that request's onStopProgress.
     */
    @Override
    public void onRefresh() {
        getCircleInfo();
    }

    /**
     * Fetches the circle by the current bean's id. onStopProgress both dismisses the dialog shown
     * in initViews and stops the swipe spinner, whatever the outcome.
     */
    private void getCircleInfo(){
        if(circleBean == null){
            return;
        }
        RetrofitRequest.Circle.getCircleInfo(bindToLifecycle(), Cache.getToken(this), circleBean.getId(), new BaseSubscriber<BaseData<CircleBean>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
                if(swipe != null) {
                    swipe.setRefreshing(false);
                }
            }

            @Override
            public void onFinish(BaseData<CircleBean> res) {
                if (res.isSuccess()) {
                    circleBean = res.getData();
                    // Rebuilds selectedCircleType from the server's type id and name, so the
                    // picker preselects the current type and a later save keeps it unless the user
                    // picks another.
                    selectedCircleType = new CircleTypeBean();
                    selectedCircleType.setId(circleBean.getTypeId());
                    selectedCircleType.setName(circleBean.getTypeName());
                    setView();
                } else {
                    showToast(R.string.network_error_prompt);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override protected int getContentView() {
        // Layout holding every view bound by @BindView above; those bindings rely on the ids
        // existing in it.
        return R.layout.activity_circle_info;
    }

    @Override protected View getDataView() {
        return null;
    }
}
