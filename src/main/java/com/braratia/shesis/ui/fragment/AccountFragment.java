/*
 * Shows the account page: the signed-in user's name, title and avatar, or a sign-in prompt, plus
 * rows that open the profile, feedback, help, file list and settings screens. init sizes the
 * header from a background image, wires the row listeners, builds the photo-source callback and
 * calls showData, which picks what the avatar shows and what tapping it does from the login state
 * and avatar URL. A photo from the camera (request 200), the picker (127) or a content URI (201)
 * arrives in onActivityResult, which compresses it and hands a local path to sendImage. sendImage
 * asks the server for an upload target, uploads the file, writes the returned URL into the shared
 * login object, reports it to the server and redraws with showData. The help row opens a WeChat
 * mini program when checkHaveService has set isHaveService, otherwise a help screen.
 */
package com.braratia.shesis.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.imageMultipleChoice.ImageMultipleChoiceActivity;
import com.braratia.shesis.net.FileListener;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ProgressFileBody;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.ui.AccountSettingActivity;
import com.braratia.shesis.ui.Defines;
import com.braratia.shesis.ui.FileListActivity;
import com.braratia.shesis.ui.ImageSwitchActivity;
import com.braratia.shesis.ui.LoginActivity;
import com.braratia.shesis.ui.MessageBackActivity;
import com.braratia.shesis.ui.SettingActivity;
import com.braratia.shesis.ui.SettingHelpActivity;
import com.braratia.shesis.ui.StudentMessageEditActivity;
import com.braratia.shesis.ui.TeacherMessageActivity;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.PermissionsConstant;
import com.braratia.shesis.utils.PicturePressUtiles;
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.utils.TextUtil;
import com.braratia.shesis.utils.file.FileUtil;
import com.braratia.shesis.utils.file.ImgUtils;
import com.braratia.shesis.vo.ImageUpVo;
import com.braratia.shesis.vo.LoginVO;
import com.braratia.shesis.vo.StudentLoginVo;
import com.braratia.shesis.vo.TeacherVo;
import com.braratia.shesis.vo.UpFileData;
import com.braratia.shesis.vo.UserHeadVO;
import com.braratia.shesis.widget.CameraDialog;
import com.braratia.shesis.widget.MyProgressDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends ExtraFragment  implements View.OnClickListener {
    @InjectView
    private LinearLayout Linear_MessageBack;
    @InjectView
    private LinearLayout Linear_MyAccount;
    @InjectView
    private LinearLayout Linear_MyFile;
    @InjectView
    private LinearLayout Linear_Setting;
    @InjectView
    private LinearLayout Linear_help;
    @InjectView
    private SimpleDraweeView image;
    @InjectView
    private TextView username;
    @InjectView
    private TextView Tv_Title;
    @InjectView
    private Button Btn_NoImage;
    /**
     * Progress dialog shared by sendImage and getMincroWechatService; it is created on first use
     * and reused by both afterwards.
     */
    private MyProgressDialog myProgressDialog;
    @InjectView
    private View header;

    /**
     * Screen size in pixels, read in init; only the width feeds the header height calculation.
     */
    private int ScreenHeight = 0;
    private int ScreenWrith = 0;
    private LoginVO loginVO;
    /**
     * Resource URI of the placeholder avatar: init sets the generic default, and showData replaces
     * it with one chosen by role and sex when a user is logged in.
     */
    private Uri imageUri;

    /**
     * Holds at most one entry, the current avatar as a remote URL or a local path: showData clears
     * it before adding, and each result handler removes index 0 before inserting at 0. It is
     * passed to ImageSwitchActivity as "picList".
     */
    private List<UserHeadVO> imageUriList = new ArrayList<>();

    private CameraDialog cameraDialog;

    /**
     * Called by CameraDialog with the tag of the chosen source; built once in init and attached to
     * every dialog created in showData.
     */
    private CameraDialog.HeightWheelDialogcallback mCallback_Camera;

    @InjectView
    private RelativeLayout Relative_Account;

    /**
     * Request code for the profile edit screens; an OK result for it makes onActivityResult call
     * showData again.
     */
    private int RequestCodeAccount = 24;
    /**
     * Avatar URL from the login data; showData sets it to "" when it is not an HTTP URL, so later
     * checks only need to test for empty.
     */
    private String avatar;
    /**
     * Fresh value from RandomUtils on each showData call, appended as "?img=" so the avatar URL
     * differs between calls.
     */
    private int random;
    /**
     * Set asynchronously by checkHaveService and stays false until a successful reply whose data
     * is "1", so a help tap before that reply opens SettingHelpActivity.
     */
    private boolean isHaveService = false;

    /**
     * App folder under external storage, handed to FileListActivity as "FilePath" by the My File
     * row.
     */
    private String myAppPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" +
            "com.braratia.shesis" + "/";

    public AccountFragment() {
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_account;
    }

    /**
     * 初始化之前
     */
    @InjectBefore
    private void beforeInit() {

        App.getInstance().isLogin();

    }

    @InjectInit
    private void init() {
        // Starts the service check first; its reply arrives later and only changes isHaveService.
        checkHaveService();

        // Generic placeholder, the one shown when nobody is logged in; showData overwrites it for
        // logged-in users.
        imageUri = Uri.parse("res://" + "com.braratia.shesis" + "/" + R.mipmap.ic_my_point_user_default);

        Bitmap originalBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.icon_center_back);
        //根据获得的图片做按照图片宽高比不变做调整大小
        int bitmapWidth = originalBitmap.getWidth();
        int bitmapHeight = originalBitmap.getHeight();
        WindowManager wm = getActivity().getWindowManager();
        ScreenHeight = wm.getDefaultDisplay().getHeight();
        ScreenWrith = wm.getDefaultDisplay().getWidth();
        // Header height keeps the background image's aspect ratio at full screen width. Example: a
        // 750x300 image on a 1080-pixel-wide screen gives 1080 * 300 / 750 = 432 px. Doing the
        // maths in double avoids integer division truncating the ratio.
        int headerheights = (int) ((double) ScreenWrith * bitmapHeight / bitmapWidth);
        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerheights);
        header.setLayoutParams(linearParams);

        Linear_Setting.setOnClickListener(this);
        Linear_MessageBack.setOnClickListener(this);
        Linear_MyAccount.setOnClickListener(this);
        Relative_Account.setOnClickListener(this);
        Linear_MyFile.setOnClickListener(this);
        Linear_help.setOnClickListener(this);
        // Tag "camera" starts the system capture intent with request code 200; tag "picture" opens
        // ImageMultipleChoiceActivity limited to one photo with request code 127. Any other tag
        // does nothing.
        mCallback_Camera = new CameraDialog.HeightWheelDialogcallback() {

            @Override
            public void dialogdo(String tag, Dialog dialog) {
                if ("camera".equals(tag)) {
                    //选择拍照
                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePhotoIntent, 200);

                } else if ("picture".equals(tag)) {
                    //选择相册
                    Intent selectPhotoIntent = new Intent(getActivity(),
                            ImageMultipleChoiceActivity.class);
                    selectPhotoIntent.putExtra(Defines.PHOTO_TOP_LIMIT, 1);
                    startActivityForResult(selectPhotoIntent, 127);
                }
            }
        };
        // Runs last, after the listeners and callback exist, because the avatar click handlers it
        // installs use mCallback_Camera.
        showData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The account block is pushed down by the status bar height, because the window settings
        // below let content draw under a transparent status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Relative_Account.getLayoutParams();
        layoutParams.setMargins(0, getStatusBarHeight(getContext()), 0, 0);

        // On API 21 and above the status bar is made transparent with layout extending behind it;
        // on API 19 and 20 setStatusBarBackground_V19(0) is used instead; below 19 nothing
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarBackground_V19(0);
        }
    }

    @Override
    public void onReady() {
        super.onReady();
    }


    /**
     * 展示个人信息
     */
    public void showData() {
        // Three outcomes: logged in with no usable avatar, logged in with an avatar URL, or logged
        // out. Every branch leaves the image visible and Btn_NoImage hidden and replaces the
        // image's click listener.
        if (App.getInstance().isLogin()) {
            loginVO = App.getInstance().getLoginVO();
            String name;
            String title;
            int sequence = 0;
            // Teachers get one of two placeholders (woman, or anything else); students get three
            // (woman, man, or the generic one for any other value).
            if (App.getInstance().getLoginVO().getIsTeacher()) {
                avatar = App.getInstance().getLoginVO().getTeacher().avatar;
                name = App.getInstance().getLoginVO().getTeacher().name;
                title = App.getInstance().getLoginVO().getTeacher().title;
                if ("woman".equals(App.getInstance().getLoginVO().getTeacher().sex))
                    sequence = R.mipmap.icon_teacher_women;
                else
                    sequence = R.mipmap.icon_teacher_man;
            } else {
                avatar = App.getInstance().getLoginVO().getStudent().avatar;
                name = App.getInstance().getLoginVO().getStudent().name;
                title = App.getInstance().getLoginVO().getStudent().className;
                if ("woman".equals(App.getInstance().getLoginVO().getStudent().sex))
                    sequence = R.mipmap.icon_default_girl;
                else if ("man".equals(App.getInstance().getLoginVO().getStudent().sex))
                    sequence = R.mipmap.icon_default_boy;
                else
                    sequence = R.mipmap.ic_my_point_user_default;
            }

            imageUri = Uri.parse("res://" + "com.braratia.shesis" + "/" + sequence);

            // A title of "无" is shown as an empty line rather than the literal text.
            Tv_Title.setText("无".equals(title) ? "" : title);
            username.setText(name);

            // The new random value is applied only in the avatar-URL branch below.
            random = RandomUtils.getRandom();

            // Any avatar that StringUtil.isHttpUrl rejects is cleared here, so the empty branch
            // below covers both missing and non-HTTP avatars.
            if(!StringUtil.isHttpUrl(avatar)){
                avatar = "";
            }

            // No usable avatar: the sex-based placeholder is shown, and a tap asks for camera and
            // storage permission before opening the photo-source dialog.
            if (avatar == null || "".equals(avatar)) {
                username.setText(name);

                image.setVisibility(View.VISIBLE);
                Btn_NoImage.setVisibility(View.GONE);
                image.setImageURI(imageUri);

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionCheckUtil.checkPermission(requireContext(), getString(R.string.permissions_apply), "该功能需要相机权限、存储权限，用于拍摄上传照片！", new PermissionCheckUtil.PermissionListener() {
                            @Override
                            public void onPermission(boolean checkState) {
                                // The dialog opens only when permission is granted; a refusal
                                // leaves the page unchanged.
                                if (checkState) {
                                    cameraDialog = new CameraDialog(getActivity(), getActivity().getWindowManager(), false);
                                    cameraDialog.setCanceledOnTouchOutside();
                                    cameraDialog.setDialogCallback(mCallback_Camera);
                                    cameraDialog.show();
                                }
                            }
                        }, PermissionsConstant.PERMISSIONS_CAMERA_WRITE_STORAGE);
                    }
                });

            } else {
                // The URL with the random query and the placeholder id go to
                // FaceBookImageUtil.displayHasBack, and its boolean result picks the tap behaviour
                // below. The same URL is kept in userHeadVO for the viewer.
                boolean isAvatar = FaceBookImageUtil.displayHasBack(avatar + "?img=" + random, image, sequence);
                final UserHeadVO userHeadVO = new UserHeadVO(avatar + "?img=" + random, null);
                // False result: a tap asks only for storage read/write permission (not camera) and
                // then opens the photo-source dialog. The button text gets the name's first
                // character although the button stays hidden.
                if (!isAvatar) {
                    image.setVisibility(View.VISIBLE);
                    Btn_NoImage.setVisibility(View.GONE);
                    if (name != null && !"".equals(name)) {
                        Btn_NoImage.setText("" + name.charAt(0));
                    }
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PermissionCheckUtil.checkPermission(requireContext(), getString(R.string.permissions_apply), "该功能需要开启存储权限，用于选择上传图片文件！", new PermissionCheckUtil.PermissionListener() {
                                @Override
                                public void onPermission(boolean checkState) {
                                    if (checkState) {
                                        cameraDialog = new CameraDialog(getActivity(), getActivity().getWindowManager(), false);
                                        cameraDialog.setCanceledOnTouchOutside();
                                        cameraDialog.setDialogCallback(mCallback_Camera);
                                        cameraDialog.show();
                                    }
                                }
                            }, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
                        }
                    });
                } else {
                    // True result: the list is reset to just the remote avatar, and a tap opens
                    // ImageSwitchActivity on it at position 0 instead of offering an upload.
                    imageUriList.clear();
                    imageUriList.add(userHeadVO);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent it = new Intent(getActivity(), ImageSwitchActivity.class);
                            // The cast holds because the field is always an ArrayList.
                            it.putExtra("picList", (ArrayList<UserHeadVO>) imageUriList);
                            it.putExtra("position",0);
                            startActivity(it);
                        }
                    });
                    image.setVisibility(View.VISIBLE);
                    Btn_NoImage.setVisibility(View.GONE);
                }
            }
        } else {
            // Logged out: the placeholder set in init is shown with a "注册/登录" label, and a tap
            // opens LoginActivity and finishes the host activity.
            image.setImageURI(imageUri);

            Btn_NoImage.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            username.setText("注册/登录");
            Tv_Title.setText("");
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    startActivity(it);
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that NoFastClickUtils treats as too rapid are dropped before any screen is opened.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {

            // Logged-in users open the teacher or student edit screen for a result, so returning
            // with OK refreshes the page. Logged-out users go to LoginActivity, and unlike the
            // avatar tap the host activity is not finished.
            case R.id.Relative_Account:
                if (App.getInstance().isLogin()) {
                    if (App.getInstance().getLoginVO().getIsTeacher()) {
                        Intent messageIntent = new Intent(getActivity(), TeacherMessageActivity.class);
                        startActivityForResult(messageIntent, RequestCodeAccount);
                    } else {
                        Intent messageIntent = new Intent(getActivity(), StudentMessageEditActivity.class);
                        startActivityForResult(messageIntent, RequestCodeAccount);
                    }
                } else {
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    startActivity(it);
                }
                break;

            case R.id.Linear_MessageBack:
                Intent messageIntent = new Intent(getActivity(), MessageBackActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.Linear_help:
                // With the service available, help opens the mini program instead of the help
                // screen; the return leaves the switch just as break would.
                if(isHaveService) {
                    getMincroWechatService();
                    return;
                }
                Intent messageHelpIntent = new Intent(getActivity(), SettingHelpActivity.class);
                startActivity(messageHelpIntent);
                break;
            case R.id.Linear_MyAccount:
                Intent myAccountIntent = new Intent(getActivity(), AccountSettingActivity.class);
                startActivity(myAccountIntent);
                break;
            case R.id.Linear_MyFile:
                Intent myAppIntent = new Intent(getActivity(), FileListActivity.class);
                myAppIntent.putExtra("FilePath",myAppPath);
                myAppIntent.putExtra("ShowRight", true);
                startActivity(myAppIntent);
                break;
            case R.id.Linear_Setting:
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled; cancelled or failed results go straight to the super
        // call.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == RequestCodeAccount) {

                showData();

            } else if (requestCode == 201) {
                // Compressed copy goes under PressPic named by the current time plus "1.jpg".
                // Example: a time of 1234 ms gives ".../PressPic/12341.jpg".
                String path_press = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/data/com.braratia.shesis/PressPic/"
                        + System.currentTimeMillis()
                        + "1.jpg";
                FileUtil.isExist(path_press);
                if (data != null) {
                    Uri originalUri = data.getData();// 获取返回的图片URI
                    Cursor cursor = getActivity().getContentResolver().query(originalUri, null, null, null, null);
                    cursor.moveToFirst();
                    cursor.getString(0);
                    String path2 = cursor.getString(1);
                    cursor.getString(2);
                    cursor.getString(3);
                    cursor.close();
                    BitmapFactory.decodeFile(path2);
                    if (imageUriList.size() > 0) {
                        imageUriList.remove(0);
                    }
                    // The compression source is originalUri.getPath(), the URI's path part. If
                    // compression fails, that uncompressed path is stored and uploaded instead.
                    if (PicturePressUtiles.compressPicture(originalUri.getPath(), path_press)) {
                        imageUriList.add(0, new UserHeadVO(null, path_press));
                        Btn_NoImage.setVisibility(View.GONE);
                        sendImage(path_press);
                    } else {
                        imageUriList.add(0, new UserHeadVO(null, originalUri.getPath()));
                        Btn_NoImage.setVisibility(View.GONE);
                        sendImage(originalUri.getPath());
                    }
                }

///////////////////////////////拍照//////////////////////////

            } else if (requestCode == 200) {

                // 加载照片成bitmap
                String path1 = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/data/com.braratia.shesis/PressPic/"
                        + System.currentTimeMillis()
                        + ".jpg";
                // path1 and path_press each read the clock, so their stamps can differ; the "1"
                // suffix still keeps them apart when the stamps match.
                String path_press = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/data/com.braratia.shesis/PressPic/"
                        + System.currentTimeMillis()
                        + "1.jpg";
                FileUtil.isExist(path1);
                FileUtil.isExist(path_press);
                if (data != null) {


                    // With a plain ACTION_IMAGE_CAPTURE intent, the camera's result bitmap is read
                    // from the "data" extra.
                    Bitmap b1 = (Bitmap) data.getExtras().get("data");// 获取相机返回的数据，并转换为Bitmap图片格式
                    // Some camera apps return no URI. The thumbnail is then inserted into the
                    // media store. When compression into path_press fails, the uncompressed
                    // capture file path1 is used.
                    if (data.getData() == null) {
                        MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), b1, null, null);
                    }

                    // The bitmap is written to path1 as JPEG at quality 100. If the stream cannot
                    // be opened, b stays null, nothing is written, and compression then runs on
                    // whatever is at path1.
                    FileOutputStream b = null;
                    try {
                        b = new FileOutputStream(path1);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (b1 != null && b != null) {
                        b1.compress(Bitmap.CompressFormat.JPEG, 100, b); // 把数据写入文件
                    }
                    if (b != null) {
                        try {
                            b.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (imageUriList.size() > 0) {
                        imageUriList.remove(0);
                    }
                    // path1 is compressed into path_press; the avatar entry and upload use the
                    // compressed file on success and path1 otherwise.
                    if (PicturePressUtiles.compressPicture(path1, path_press)) {
                        imageUriList.add(0, new UserHeadVO(null, path_press));
                        image.setVisibility(View.VISIBLE);
                        Btn_NoImage.setVisibility(View.GONE);
                        sendImage(path_press);
                    } else {
                        imageUriList.add(0, new UserHeadVO(null, path1));
                        image.setVisibility(View.VISIBLE);
                        Btn_NoImage.setVisibility(View.GONE);
                        sendImage(path1);
                    }
                }
///////////////////////////选取图片///////////////////////////////
            } else if (requestCode == 127) {

                String path_press = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/data/com.braratia.shesis/PressPic/"
                        + System.currentTimeMillis()
                        + "1.jpg";
                FileUtil.isExist(path_press);
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> fileListPath = data.getStringArrayListExtra(Defines.PHOTO_PATH);
                    if (fileListPath != null) {
                        // The picker was limited to one photo, but every returned path that exists
                        // is compressed into the same path_press and uploaded. A path whose file
                        // is missing shows a "未选取照片" toast.
                        for (String imgPath : fileListPath) {
                            File file = new File(imgPath);
                            if (file.exists()) {
                                Uri originalUri = Uri.fromFile(file);
                                if (PicturePressUtiles.compressPicture(originalUri.getPath(), path_press)) {
                                    if (imageUriList.size() > 0) {
                                        imageUriList.remove(0);
                                    }
                                    imageUriList.add(0, new UserHeadVO(null, path_press));
                                    image.setVisibility(View.VISIBLE);
                                    Btn_NoImage.setVisibility(View.GONE);

                                    sendImage(path_press);
                                } else {
                                    if (imageUriList.size() > 0) {
                                        imageUriList.remove(0);
                                    }
                                    imageUriList.add(0, new UserHeadVO(null, Uri.fromFile(file).getPath()));
                                    image.setVisibility(View.VISIBLE);
                                    Btn_NoImage.setVisibility(View.GONE);
                                    sendImage(Uri.fromFile(file).getPath());
                                }
                            } else {
                                Toast.makeText(getActivity(), "未选取照片", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }

                }

            }
        }

        // Runs for every result, after any handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Two-step upload: getUploadController("image", login type) returns an upload URL and form
     * data, then sendFile posts the file with them. Every path through the chain dismisses the
     * progress dialog when a reply arrives.
     */
    public void sendImage(final String localimgurl) {
        // The local variable only builds the object whose createDialog result is stored in the
        // field; later calls reuse that stored dialog.
        if (myProgressDialog == null) {
            MyProgressDialog myProgressDialog = new MyProgressDialog(getActivity());
            this.myProgressDialog = myProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("提交中...");
        myProgressDialog.show();
        NetApi.Shesis.getUploadController("image", App.getInstance().getLoginVO().type, new ResponseListener<ResponseVo<UpFileData>>() {

            @Override
            public void onResponse(ResponseVo<UpFileData> response) {

                if (response.isSuccess()) {
                    Log.i("=======url=======", "=============" + response.getVo().getUrl());
                    Log.i("=======Data=======", "=============" + response.getVo().getData());

                    // 发送文件

                    NetApi.Shesis.sendFile(response.getVo().getUrl(), response.getVo().getData(), new FileListener() {
                        @Override
                        public List<ProgressFileBody> getFiles() {
                            List<ProgressFileBody> progressFiles = new ArrayList<>();
                            // getFiles returns a single part keyed "image" with index 1, built
                            // from the first file ImgUtils.loadImg returns, or an empty list when
                            // the path is blank or that file does not exist.
                            if (localimgurl != null && !TextUtil.isBlank(localimgurl)) {
                                List<String> urls = new ArrayList<String>();
                                urls.add(localimgurl);
                                List<File> imageList = ImgUtils.loadImg(urls, getActivity());

                                File imageFile = imageList.get(0);
                                if (imageFile.exists()) {
                                    ProgressFileBody pf = new ProgressFileBody(imageFile);
                                    pf.setIndex(1);
                                    pf.setKeyName("image");
                                    progressFiles.add(pf);
                                }
                            }
                            return progressFiles;
                        }

                        @Override
                        public void onResponse(Response response) {
                            // Dismissed as soon as the upload replies; the avatar update callbacks
                            // below dismiss it again.
                            myProgressDialog.dismiss();
                            // 处理响应信息，一般就是提示文件上传结果
                            if (response.getStatus() == 0) {
                                String msg = response.getData();
                                ImageUpVo imageUpVo = JSON.parseObject(msg, ImageUpVo.class);
                                Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();

                                if (App.getInstance().getLoginVO().getIsTeacher()) {
                                    TeacherVo teacherVo = App.getInstance().getLoginVO().getTeacher();
                                    teacherVo.avatar = imageUpVo.image_url;
                                    // The edited record is written back as a JSON string into the
                                    // teacher field and saved with setLoginVO, so later
                                    // getTeacher() calls see the new avatar.
                                    App.getInstance().getLoginVO().teacher = JSON.toJSONString(teacherVo);
                                    App.getInstance().setLoginVO(App.getInstance().getLoginVO());
                                    // The teacher update sends login id, teacher id, teacher_style
                                    // and the new avatar URL; the student update below sends the
                                    // same without a style.
                                    NetApi.Shesis.updateTeacherAvatarInfo("" + App.getInstance().getLoginVO().login_id,
                                            "" + App.getInstance().getLoginVO().getTeacher().id,
                                            "" +
                                                    App.getInstance().getLoginVO().getTeacher().teacher_style,
                                            teacherVo.avatar, new ResponseListener<Response>() {
                                        @Override
                                        public void onResponse(Response response) {
                                            myProgressDialog.dismiss();
                                            if (response.isSuccess()) {
                                                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });
                                } else {
                                    StudentLoginVo studentVo = App.getInstance().getLoginVO().getStudent();
                                    studentVo.avatar = imageUpVo.image_url;
                                    App.getInstance().getLoginVO().student = JSON.toJSONString(studentVo);
                                    App.getInstance().setLoginVO(App.getInstance().getLoginVO());
                                    NetApi.Shesis.updateStudentAvatarInfo("" + App.getInstance().getLoginVO().login_id,
                                            "" + App.getInstance().getLoginVO().getStudent().id,
                                            studentVo.avatar, new ResponseListener<Response>() {
                                        @Override
                                        public void onResponse(Response response) {
                                            myProgressDialog.dismiss();
                                            if (response.isSuccess()) {
                                                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });
                                }
                                // Runs right after the update request is sent, not after its
                                // reply, so the page redraws from the locally saved avatar with a
                                // new random query.
                                showData();
                            } else {
                                Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // The upload-target request failed; no file is sent.
                    myProgressDialog.dismiss();
                    showToast(response.getMsg());
                }
            }
        });
    }


    /**
     * A successful reply with data "1" sets isHaveService to true and any other data sets it to
     * false; a failed reply leaves the flag unchanged.
     */
    public void checkHaveService() {
        NetApi.Shesis.checkHaveService("" + App.getInstance().getLoginVO().login_id, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    isHaveService = "1".equals(response.getData());
                }
            }
        });
    }

    /**
     * The server reply carries a JSON object with user_name, path and type, used to launch a
     * WeChat mini program. Parse or launch errors are printed and swallowed, so nothing happens on
     * screen.
     */
    public void getMincroWechatService() {
        if (myProgressDialog == null) {
            MyProgressDialog myProgressDialog = new MyProgressDialog(getActivity());
            this.myProgressDialog = myProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("提交中...");
        myProgressDialog.show();

        NetApi.Shesis.getMincroWechatService("" + App.getInstance().getLoginVO().login_id, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    // The install check runs only after a successful reply, so the progress dialog
                    // is shown even when WeChat turns out to be missing.
                    if (!isWxAppInstalledAndSupported()) {
                        showToast("您还没有安装微信！");
                        return;
                    }
                    try {
                        JSONObject dataObject = JSONObject.parseObject(response.getData());
                        // A fresh IWXAPI is created and registered with the app id before sendReq.
                        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);

                        api.registerApp("YOUR_WECHAT_APP_ID");

                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = dataObject.getString("user_name"); // 填小程序原始id
                        req.path = dataObject.getString("path");   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        // fastjson's getIntValue returns 0 when "type" is absent.
                        req.miniprogramType = dataObject.getIntValue("type");// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getContext(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * 判断微信是否已安装
     */
    public boolean isWxAppInstalledAndSupported(){
        // Each call creates and registers its own IWXAPI instance just to ask whether WeChat is
        // installed.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);

        api.registerApp("YOUR_WECHAT_APP_ID");
        return api.isWXAppInstalled();
    }

}
