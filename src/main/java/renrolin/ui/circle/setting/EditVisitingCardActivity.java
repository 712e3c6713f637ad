/*
 * Lets a member edit their card in one circle: avatar, nickname and signature, starting from the
 * UserBean and circle id passed in the launching intent. A new avatar comes either from the
 * camera, whose photo goes through a square crop, or from a one-image gallery pick. Both paths end
 * in onActivityResult, which shows the image and uploads it through setUserAvatar. Nickname and
 * signature are typed on a separate input screen; the signature result is sent by setUserSign,
 * while the nickname result only updates the local bean and label. Confirmed changes are written
 * into userBean, which finish always hands back to the caller.
 */
package renrolin.ui.circle.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.PermissionsConstant;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.crop.Crop;
import renrolin.gallery.ImageConfig;
import renrolin.gallery.ImageSelector;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.UserDao;
import renrolin.net.dao.UserSignDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.input.InputAction;
import renrolin.ui.input.InputConfig;
import renrolin.ui.widget.ActionSheetDialog;
import renrolin.utils.FileUtils;
import renrolin.utils.TimeUtils;
import renrolin.gallery.ImageSelectorActivity;

public class EditVisitingCardActivity extends BaseActivity {
    @BindView(R.id.avatar_iv)
    CircleImageView avatar_iv;
    @BindView(R.id.name_tv)
    EmojiconTextView name_tv;
    @BindView(R.id.intro_tv)
    EmojiconTextView intro_tv;
    /**
     * Request codes route each returned result to its own case in onActivityResult, so they must
     * differ from one another and from Crop.REQUEST_CROP.
     */
    public final int REQUEST_CAMERA = 0x111;
    private final int REQUEST_CODE_PICTURE = 0x704;
    /**
     * Passed to the gallery picker as its path list and reused by both image results, which leave
     * the chosen local path at index 0 before uploading it.
     */
    ArrayList<String> path = new ArrayList<>();
    /**
     * Set by showCameraAction to the file the camera app writes into; the REQUEST_CAMERA result
     * reads it as the crop source and clears it when the capture is cancelled.
     */
    private File mTmpFile;
    private final int REQUEST_NAME = 3;
    private final int REQUEST_SIGN = 4;
    UserBean userBean;
    /**
     * Becomes true once a nickname result arrives or the server confirms an avatar or signature
     * change.
     */
    boolean isEdit = false;
    String circleId;
    Gson gson;

    @Override
    public void beforeInit() {
        super.beforeInit();
        // Either extra may be absent: a null userBean leaves the views empty and makes setUserSign
        // return at once, and an empty circleId makes setUserAvatar return before uploading.
        userBean = (UserBean) getIntent().getSerializableExtra("user_bean");
        circleId = getIntent().getStringExtra("circle_id");
        gson = new Gson();
    }

    @Override
    public void initViews() {
        super.initViews();
        if (userBean != null) {
            Configure.getAvatarLoader().displayImage(this, userBean.getLogo(), avatar_iv);
            name_tv.setText(userBean.getUserNickname());
            intro_tv.setText(userBean.getSign());
        }
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_visiting_card;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    @OnClick({R.id.return_iv, R.id.avatar_ll, R.id.name_ll, R.id.intro_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.avatar_ll:
                // Each sheet item checks permissions first and continues only when the listener
                // reports isPass; otherwise nothing happens.
                new ActionSheetDialog(this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black, which -> PermissionCheckUtil.checkPermission(this, getString(R.string.permissions_apply), "该功能需要相机权限、存储权限，用于拍摄上传照片！", new PermissionCheckUtil.PermissionListener() {
                            @Override
                            public void onPermission(boolean isPass) {
                                if (isPass) {
                                    showCameraAction();
                                }

                            }
                        }, PermissionsConstant.PERMISSIONS_CAMERA_WRITE_STORAGE))
                        .addSheetItem("手机相册选择", ActionSheetDialog.SheetItemColor.Black, which -> PermissionCheckUtil.checkPermission(this, getString(R.string.permissions_apply), "该功能需要开启存储权限，用于选择上传图片文件！", new PermissionCheckUtil.PermissionListener() {
                            @Override
                            public void onPermission(boolean isPass) {
                                if (isPass) {
                                    callGallery();
                                }
                            }
                        }, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ))
                        .show();
                break;
            case R.id.name_ll:
                // The input screen receives the user info as JSON to save the nickname
                UserDao nameDao = new UserDao();
                nameDao.setCommunityId(circleId);
                // Without a userBean the id and nickname go into the JSON extra as null.
                nameDao.setUserId(userBean == null ? null : userBean.getId());
                nameDao.setUserNickname(userBean == null ? null : userBean.getUserNickname());
                // Empty input is allowed, so a blank nickname can come back in the REQUEST_NAME
                // result; the length cap is read from an integer resource.
                new InputConfig.Builder()
                        .setMaxLength(getResources().getInteger(R.integer.user_name_max_length))
                        .setSingle(true)
                        .setAction(InputAction.MY_NICKNAME_IN_CIRCLE)
                        .setAllowEmpty(true)
                        .setRequestCode(REQUEST_NAME)
                        .setHint("请输入圈子名片")
                        .setTitle("编辑圈子名片")
                        .setExtra(new Gson().toJson(nameDao))
                        .setText(userBean != null ? userBean.getUserNickname() : null)
                        .build()
                        .open(this);
                break;
            case R.id.intro_ll:
                // The signature editor is multi-line and capped at 30 characters; its text comes
                // back under REQUEST_SIGN.
                new InputConfig.Builder()
                        .setMaxLength(30)
                        .setSingle(false)
                        .setAction(InputAction.REQUEST_TEXT)
                        .setAllowEmpty(true)
                        .setRequestCode(REQUEST_SIGN)
                        .setHint("请输入名片签名")
                        .setTitle("编辑名片签名")
                        .setText(userBean != null ? userBean.getSign() : null)
                        .build()
                        .open(this);
                break;
        }
    }

    /**
     * Prepares a file for the camera app to write into and starts the capture; the outcome comes
     * back to onActivityResult under REQUEST_CAMERA.
     */
    final void showCameraAction() {
        // The photo is written under the public DCIM directory, so without external storage the
        // method shows a toast and stops.
        if (!FileUtils.existSDCard()) {
            showToast("未找到SD卡");
            return;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, and starting
        // the intent would then fail.
        if (cameraIntent.resolveActivity(this.getBaseContext().getPackageManager()) != null) {
            // The result of createPictureFile is used as the parent directory; mkdirs must succeed
            // before the camera app can write the file inside it.
            mTmpFile = FileUtils.createPictureFile(this.getBaseContext(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath());
            boolean mkFile = FileUtils.mkdirs(mTmpFile);
            // The name is IMG followed by a 14-digit timestamp to the second, so it is unique only
            // down to one second.
            String fileName = "IMG" + TimeUtils.format(new Date(), "yyyyMMddHHmmss") + ".jpg";
            mTmpFile = new File(mTmpFile, fileName);
            if (mkFile) {
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri imageUri = FileProvider.getUriForFile(this.getBaseContext(), getApplicationContext().getPackageName() + ".fileprovider", mTmpFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                } else {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                }
                // The photo is not carried in the result data; the REQUEST_CAMERA case finds it
                // again through mTmpFile.
                sceneTransitionForResult(cameraIntent, REQUEST_CAMERA);
            } else {
                showToast("创建文件失败");
            }
        } else {
            showToast("没有系统相机");
        }
    }

    /**
     * Always reports RESULT_OK with the current userBean, whether or not anything was changed.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("user_bean", userBean);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Opens the image picker for a single image; the chosen path comes back under
     * REQUEST_CODE_PICTURE.
     */
    final void callGallery() {
        path.clear();
        // Multi-select mode capped at one, so the picker returns at most one path.
        ImageConfig imageConfig = new ImageConfig.Builder()
                .mutiSelect().mutiSelectMaxSize(1)
                .pathList(path).requestCode(REQUEST_CODE_PICTURE).setCompleteAction(11)
                .build();
        ImageSelector.open(this, imageConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches every returned result by request code; the camera result starts a crop, and
        // the crop result is handled like a gallery pick.
        switch (requestCode) {
            case REQUEST_CODE_PICTURE:
                if (resultCode == RESULT_OK && data != null) {
                    path.clear();
                    // The picker's returned list replaces the old contents, and only its first
                    // entry is used.
                    path.addAll(data.getStringArrayListExtra(ImageSelectorActivity.PICTURE_PATH));
                    String url = path.get(0);
                    // On API 24 and above the returned string is parsed as a Uri and converted by
                    // getFileNameFromUri before it is shown and uploaded.
                    if (Build.VERSION.SDK_INT >= 24) {
                        url = FileUtils.getFileNameFromUri(Uri.parse(url));
                    }
                    path.set(0, url);
                    Configure.getImageLoader().displayImage(this, path.get(0), avatar_iv);
                    setUserAvatar(path.get(0));
                }
                break;
            case Crop.REQUEST_CROP:
                // Result of the crop screen
                if (resultCode == RESULT_OK && data != null) {
                    path.clear();
                    // Crop.getOutput gives back the destination Uri chosen in the REQUEST_CAMERA
                    // case; on API 24 and above its path is converted the same way as a gallery
                    // path.
                    String url = Crop.getOutput(data).getPath();
                    if (Build.VERSION.SDK_INT >= 24) {
                        url = FileUtils.getFileNameFromUri(Uri.parse(url));
                    }
                    path.add(url);
                    Configure.getImageLoader().displayImage(this, url, avatar_iv);
                    setUserAvatar(path.get(0));
                }
                break;
            case REQUEST_CAMERA:
                // Crop the captured photo to a square before uploading
                if (resultCode == RESULT_OK) {
                    // A second timestamped file in the same DCIM directory is prepared as the crop
                    // destination.
                    File croppedFile = FileUtils.createPictureFile(this.getBaseContext(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath());
                    boolean mkFile = FileUtils.mkdirs(croppedFile);
                    String fileName = "IMG" + TimeUtils.format(new Date(), "yyyyMMddHHmmss") + ".jpg";
                    croppedFile = new File(croppedFile, fileName);
                    if (mkFile) {
                        // When no mTmpFile was recorded, nothing is cropped and the result is
                        // dropped without a message.
                        if (mTmpFile != null) {
                            // On API 24 and above both Uris go through the FileProvider so the
                            // crop screen can read the photo and write the copy; below 24 the crop
                            // output goes to a millisecond-named file in the cache directory
                            // instead of croppedFile.
                            if (Build.VERSION.SDK_INT >= 24) {
                                Uri imageUri1 = FileProvider.getUriForFile(this.getBaseContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(mTmpFile.getPath()));
                                Uri croppedUri = FileProvider.getUriForFile(this.getBaseContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(croppedFile.getPath()));
                                Crop.of(imageUri1, croppedUri).asSquare().start(this);
                            } else {
                                Uri imageUri1 = Uri.fromFile(new File(mTmpFile.getPath()));
                                Uri croppedUri = Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".jpg"));
                                Crop.of(imageUri1, croppedUri).asSquare().start(this);
                            }
                        }
                    } else {
                        showToast("创建文件失败");
                    }
                } else {
                    // A cancelled capture forgets the pending file, so a later camera result
                    // cannot crop it.
                    mTmpFile = null;
                }
                break;
            case REQUEST_NAME:
                if (resultCode == RESULT_OK && data != null) {
                    // The nickname is not sent from here; the result only updates userBean and the
                    // label.
                    isEdit = true;
                    String name = data.getStringExtra(InputConfig.TEXT);
                    if (userBean != null) {
                        userBean.setUserNickname(name);
                    }
                    name_tv.setText(name);
                }
                break;
            case REQUEST_SIGN:
                if (resultCode == RESULT_OK && data != null) {
                    String sign = data.getStringExtra(InputConfig.TEXT);
                    // The label shows the new signature at once, but userBean changes only after
                    // the server accepts it in setUserSign.
                    intro_tv.setText(sign);
                    setUserSign(sign);
                }
                break;
        }
    }

    /**
     * Uploads the chosen image as the member's avatar in this circle, behind a progress dialog,
     * and on success stores the returned string as the bean's logo.
     */
    private void setUserAvatar(String uri) {
        // With a null or empty circleId the image is shown but never uploaded.
        if (TextUtils.isEmpty(circleId)) {
            return;
        }
        showProgressDialog();
        // Only the circle id is filled in the JSON body; the image travels as the separate uri
        // argument.
        UserSignDao dao = new UserSignDao(circleId, null, null);
        RetrofitRequest.Circle.setUserAvatar(
                bindToLifecycle(),
                Cache.getToken(this),
                gson.toJson(dao),
                uri,
                new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onStopProgress() {
                        // Closes the progress dialog opened before the request.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<String> baseData) {
                        // A failed reply or one with null data leaves the old logo in userBean.
                        if (baseData.isSuccess() && baseData.getData() != null) {
                            isEdit = true;
                            if (userBean != null) {
                                userBean.setLogo(baseData.getData());
                            }
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {

                    }
                });
    }

    /**
     * Sends the new signature for this circle and updates userBean only when the server reports
     * success; no progress dialog is shown.
     */
    private void setUserSign(String sign) {
        if (userBean == null) {
            return;
        }
        // The JSON carries the circle id, the bean's user id and the new signature.
        UserSignDao dao = new UserSignDao(circleId, userBean.getUserId(), sign);
        RetrofitRequest.Circle.setUserSign(
                bindToLifecycle(),
                Cache.getToken(this),
                gson.toJson(dao),
                new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onFinish(BaseData<String> baseData) {
                        // On any other outcome the bean keeps its old signature, while intro_tv
                        // already shows the new one.
                        if (baseData.isSuccess()) {
                            isEdit = true;
                            if (userBean != null) {
                                userBean.setSign(sign);
                            }
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {

                    }

                    @Override
                    public void onStopProgress() {

                    }
                });
    }
}
