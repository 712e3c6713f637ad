/*
 * Shows a full-screen, swipeable gallery built from an image list passed as JSON in the launching
 * Intent, with one ImageFragment4 per page, and lets the user save the current image into the
 * public DCIM folder. initData reads the extras, works back from the tapped cell to the grid's
 * top-left origin, then builds the pager; the adapter gives each fragment its own grid cell
 * coordinates through buildXY. Fragments are cached by page index in imageFragments, which the
 * original-image button and the back key use to reach the current page. Saving runs a permission
 * check, a download, a disk write and a media scan, with the progress dialog and toasts handled on
 * the UI thread.
 */
package renrolin.ui.showpicture;

import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.shesis.R;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.PermissionsConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import renrolin.config.Cache;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.FileBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.widget.ActionSheetDialog;
import renrolin.ui.widget.photoview.HackyViewPager;
import renrolin.utils.CommonUtils;
import renrolin.utils.ScreenUtils;

public class ShowPictureActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	@BindView(R.id.viewPager_showPhoto)
	HackyViewPager viewPager;
	@BindView(R.id.return_iv)
	FrameLayout return_iv;
	@BindView(R.id.position_ll)
	LinearLayout position_ll;
	@BindView(R.id.more_iv)
	FrameLayout more_iv;
	@BindView(R.id.position_tv)
	TextView position_tv;
	@BindView(R.id.count_tv)
	TextView count_tv;
	@BindView(R.id.show_big_img_tv)
	TextView show_big_img_tv;
	@BindView(R.id.top_container_rl)
	RelativeLayout top_container_rl;
	@BindView(R.id.bottom_container_rl)
	RelativeLayout bottom_container_rl;
	private ImagePagerAdapter adapter;
	private List<FileBean> imgDatas;
	/**
	 * Starts as the tapped thumbnail's screen point from the extras, then initData replaces it
	 * with the grid origin from buildOriginXY.
	 */
	public int x;
	public int y;
	private boolean animation = true;
	/**
	 * Index of the page opened first; page swipes do not change it, unlike currentPosition, so
	 * onKeyDown can tell whether the user moved away.
	 */
	private int positon;
	/**
	 * The 50 defaults are replaced in initData by the extras, which fall back to two fifths of the
	 * screen width.
	 */
	private int item_width = 50;
	private int item_hight = 50;
	private boolean anim = true;
	public int column_num;
	public int horizontal_space;
	public int vertical_space;
	private final int LOADER_ALL = 0;
	private final int LOADER_CATEGORY = 1;
	private boolean isFirst = true;
	private int currentPosition = -1;
	/**
	 * Page-index cache filled by getItem and never cleared here, so a position always gets the
	 * same fragment instance back.
	 */
	Map<Integer,ImageFragment4> imageFragments = new HashMap<>();
	private LinearLayout toastLayout;
	private ImageView img;
	private TextView toastText;
	/**
	 * Set on the first back press so that further presses during the exit are swallowed.
	 */
	private boolean isFinish = false;
	/**
	 * Captured when the download starts, so the saved file takes the name of the image that was
	 * current then, even if the user swipes during the download.
	 */
	private FileBean downloadBean;

	public int getColumnNum() {
		return column_num;
	}
	/**
	 * When the bars are shown, the original-image button appears only if the image has an original
	 * (isOrigin == 1) and Cache does not already mark it as shown in original size. The null
	 * checks let this run while views are unbound.
	 */
	public void setUIVisible(boolean isUp,int position){
		if (top_container_rl!=null) top_container_rl.setVisibility(isUp?View.VISIBLE:View.GONE);
		if (bottom_container_rl!=null) bottom_container_rl.setVisibility(isUp?View.VISIBLE:View.GONE);
		if (isUp){
			if (Cache.isImgShowOriginal(this,imgDatas.get(position).getId())){
				if (show_big_img_tv!=null) show_big_img_tv.setVisibility(View.GONE);
			}else {
				if (show_big_img_tv!=null) show_big_img_tv.setVisibility(imgDatas.get(position).getIsOrigin()==1?View.VISIBLE:View.GONE);
			}
		}else {
			if (show_big_img_tv!=null) show_big_img_tv.setVisibility(View.GONE);
		}
	}

	public void hideBigImgBtn(int position) {
		// The flag makes onPageSelected keep the button hidden when the user comes back to this
		// page.
		imgDatas.get(position).setShowBigImg(true);
		if (show_big_img_tv.getVisibility()==View.VISIBLE){
			show_big_img_tv.setVisibility(View.GONE);
		}
	}

	@OnClick({R.id.more_iv,R.id.show_big_img_tv})
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.more_iv:
				new ActionSheetDialog(this)
						.builder()
						.setCancelable(true)
						.setCanceledOnTouchOutside(true)
						.addSheetItem("保存图片", ActionSheetDialog.SheetItemColor.Black,
								(which) -> {
									PermissionCheckUtil.checkPermission(ShowPictureActivity.this,
											getString(R.string.permissions_apply),
											"该功能需要开启存储权限，用于保存文件到手机！",
											granted -> {
												if (granted) downloadImage();
											}, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
								}).show();
				break;
			case R.id.show_big_img_tv:
				// With no cached fragment for the current page, the click does nothing.
				if (imageFragments.containsKey(viewPager.getCurrentItem())) imageFragments.get(viewPager.getCurrentItem()).showBigImg();
				break;
		}
	}

	/**
	 * An empty URL returns before the progress dialog is shown, so no dismiss is needed on that
	 * path.
	 */
	final void downloadImage() {
		String fileUrl = imgDatas.get(viewPager.getCurrentItem()).getFileUrl2();
		if (TextUtils.isEmpty(fileUrl)) return;
		downloadBean = imgDatas.get(viewPager.getCurrentItem());
		showProgressDialog();
		RetrofitRequest.FileDownload.downloadFile(fileUrl, new BaseSubscriber<ResponseBody>() {
			@Override
			public void onFinish(ResponseBody o) {
				// writeResponseBodyToDisk posts all of its UI work through runOnUiThread, so it
				// does not depend on the thread onFinish runs on.
				writeResponseBodyToDisk(o);
			}

			@Override
			public void onNetworkError(Throwable e) {
				runOnUiThread(() -> {
					dismissProgressDialog();
					showImageToast(R.mipmap.icon_picture_fail, "图片储存失败！");
				});
			}

			@Override
			public void onStopProgress() {
			}
		});
	}

	/**
	 * Returns true only when the whole body was copied. Failures caught by the inner catch dismiss
	 * the dialog and show the failure toast. An IOException from getCanonicalPath or from the
	 * close calls goes to the outer catch, which only returns false.
	 */
	private boolean writeResponseBodyToDisk(ResponseBody body) {
		try {
			FileBean fileBean = downloadBean;
			File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File file = new File(dcimDir + File.separator + fileBean.getFileName());
			// A name such as "../x.jpg" resolves outside DCIM and is rejected. The trailing
			// separator keeps a sibling folder such as "DCIM2" from matching the prefix.
			if (!file.getCanonicalPath().startsWith(dcimDir.getCanonicalPath() + File.separator)) {
				runOnUiThread(() -> {
					dismissProgressDialog();
					showImageToast(R.mipmap.icon_picture_fail, "图片储存失败！");
				});
				return false;
			}
			InputStream inputStream = null;
			OutputStream outputStream = null;
			try {
				byte[] fileReader = new byte[4096];

				// OkHttp reports -1 when the length is unknown; the value is used only in the log
				// line.
				long fileSize = body.contentLength();
				long fileSizeDownloaded = 0;
				inputStream = body.byteStream();
				outputStream = new FileOutputStream(file);

				// Copies in 4096-byte chunks until read returns -1 at end of stream.
				while (true) {
					int read = inputStream.read(fileReader);
					if (read == -1) {
						break;
					}
					outputStream.write(fileReader, 0, read);
					fileSizeDownloaded += read;
					Log.d("file", "file download: " + fileSizeDownloaded + " of " + fileSize);
				}
				outputStream.flush();
				runOnUiThread(() -> {
					dismissProgressDialog();
					showImageToast(R.mipmap.icon_picture_hold, "图片储存成功！");
					// let the media store pick up the saved picture
					MediaScannerConnection.scanFile(ShowPictureActivity.this,
							new String[]{file.getAbsolutePath()}, null, (path,uri) -> {
								// The scan callback's initLoader call is posted back through
								// runOnUiThread so the loader starts on the main thread.
								runOnUiThread(() -> getSupportLoaderManager().initLoader(LOADER_ALL, null, mLoaderCallback));
							});
				});
				Log.d("file", "file download: filePath = " + file.getAbsolutePath());
				return true;
			} catch (IOException e) {
				runOnUiThread(() -> {
					dismissProgressDialog();
					showImageToast(R.mipmap.icon_picture_fail, "图片储存失败！");
				});
				return false;
			} finally {
				// The streams are closed on both success and failure; an error while closing
				// reaches the outer catch.
				if (inputStream != null) {
					inputStream.close();
				}

				if (outputStream != null) {
					outputStream.close();
				}
			}
		} catch (IOException e) {
			return false;
		}
	}

	public void showImageToast(int iconResId, String text) {
		// The toast view is inflated once and reused. Each call sets the icon and text on that
		// shared view and shows a new Toast with it.
		if (toastLayout == null) {
			toastLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.image_toast_layout, null);
			toastText = (TextView) toastLayout.findViewById(R.id.text);
			img = (ImageView) toastLayout.findViewById(R.id.img);
		}
		img.setImageResource(iconResId);
		toastText.setText(text);
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastLayout);
		toast.show();
	}
	@Override
	public boolean isSupportSwipeBack() {
		return false;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_show_picture;
	}

	@Override
	protected View getDataView() {
		return null;
	}

	@Override
	protected RelativeLayout getContainerView() {
		return null;
	}

	@Override
	public void networkRetry() {
	}
	@Override
	public void initViews() {
		super.initViews();
		// Turns off the default window transition on open, matching finishAct on close.
		overridePendingTransition(0, 0);
	}
	
	/**
	 * Any path without usable data ends in finishAct. Example: with column_num 3, item_width 100
	 * and horizontal_space 1, a tap at x=350 on position 4 (column 1, row 1) gives an origin x of
	 * 350 − 101 = 249, and buildXY(4) maps it back to 350.
	 */
	private void initDataWithPermission(){
		if (getIntent() != null) {
			if (getIntent().hasExtra("imgdatas")) {
				imgDatas = new Gson().fromJson(getIntent().getStringExtra("imgdatas"), new TypeToken<List<FileBean>>(){}.getType());
				item_width = getIntent().getIntExtra("width", ScreenUtils.getScreenWidth(this)*2/5);
				item_hight = getIntent().getIntExtra("hight", ScreenUtils.getScreenWidth(this)*2/5);
				anim = getIntent().getBooleanExtra("anim", true);
				// column_num is used as a divisor in buildXY and buildOriginXY, so an extra of 0
				// would throw ArithmeticException there.
				column_num = getIntent().getIntExtra("column_num",3);
				horizontal_space = getIntent().getIntExtra("horizontal_space",1);
				vertical_space = getIntent().getIntExtra("vertical_space",1);
				x = getIntent().getIntExtra("x",ScreenUtils.getScreenWidth(this)/2);
				y = getIntent().getIntExtra("y",ScreenUtils.getScreenHeight(this)/2);
				// Both indices start at the same extra; only currentPosition follows later swipes.
				currentPosition = positon = getIntent().getIntExtra("position", 0);
				animation = getIntent().getBooleanExtra("animation",true);
				x = buildOriginXY(positon)[0];
				y = buildOriginXY(positon)[1];
				if (imgDatas == null || imgDatas.size()==0) {
					finishAct();
				}else {
					String fileSizeStr = imgDatas.get(currentPosition).getFileSize();
					int fileSize = 0;
					// Integer.valueOf throws NumberFormatException on a non-numeric size string;
					// an empty string counts as size 0.
					if (!TextUtils.isEmpty(fileSizeStr)) fileSize = Integer.valueOf(fileSizeStr);
					show_big_img_tv.setVisibility(View.GONE);
					show_big_img_tv.setText("查看原图("+CommonUtils.getFileSize(fileSize)+")");
					initViewPager();
					position_tv.setText(String.valueOf(currentPosition + 1));
					count_tv.setText(String.valueOf("/" + imgDatas.size()));
				}
			}else {
				finishAct();
			}
		}else {
			finishAct();
		}
	}

	@Override
	public void initData() {
		super.initData();
		initDataWithPermission();
	}
	@Override
	public void initEvents() {
		super.initEvents();
		viewPager.addOnPageChangeListener(this);
	}
	private void initViewPager() {
		adapter = new ImagePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(positon);
		// Keeps up to five pages on each side of the current page alive.
		viewPager.setOffscreenPageLimit(5);
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		position_tv.setText(String.valueOf(position+1));
		// The button is hidden when the image has no original or is already showing it in big
		// size.
		show_big_img_tv.setVisibility(imgDatas.get(position).getIsOrigin()!=1||imgDatas.get(position).isShowBigImg()?View.GONE:View.VISIBLE);
		String fileSizeStr = imgDatas.get(position).getFileSize();
		int fileSize = 0;
		if (!TextUtils.isEmpty(fileSizeStr)) fileSize = Integer.valueOf(fileSizeStr);
		show_big_img_tv.setText("查看原图("+CommonUtils.getFileSize(fileSize)+")");
	}

	/**
	 * getItem returns the cached fragment for a position. POSITION_NONE makes notifyDataSetChanged
	 * rebuild every page.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return imgDatas == null ? 0 : imgDatas.size();
		}
		@Override
		public Fragment getItem(int position) {
			if (imageFragments.containsKey(position)) {
				return imageFragments.get(position);
			}
			// Each fragment receives its page's grid cell point, item size and the anim flag.
			ImageFragment4 fragment = ImageFragment4.newInstance(imgDatas.get(position), item_width, item_hight, position, buildXY(position)[0], buildXY(position)[1], anim);
			imageFragments.put(position,fragment);
			return fragment;
		}
    @Override  
    public int getItemPosition(Object object) { 
        return POSITION_NONE;  
    }
	}
	/**
	 * LOADER_ALL queries all external images, newest DATE_ADDED first. LOADER_CATEGORY adds a LIKE
	 * filter on DATA using the "path" entry of args, so it needs a non-null Bundle. Any other id
	 * yields null.
	 */
	private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

		private final String[] IMAGE_PROJECTION = {
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATE_ADDED,
				MediaStore.Images.Media._ID};


		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {

			if (id == LOADER_ALL)
				return new CursorLoader(ShowPictureActivity.this,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
						null, null, IMAGE_PROJECTION[2] + " DESC");
			else if (id == LOADER_CATEGORY)
				return new CursorLoader(ShowPictureActivity.this,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
						IMAGE_PROJECTION[0] + " like ?", new String[]{"%" + args.getString("path") + "%"},
						IMAGE_PROJECTION[2] + " DESC");

			return null;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	};

	public void finishAct() {
		finish();
		// Called after finish so the closing transition is also suppressed.
		overridePendingTransition(0, 0);
	}
	/**
	 * If the current page's fragment is cached, closing is left to its finishFlash. Otherwise the
	 * activity closes at once when animation is off and the page has changed, or after 225 ms in
	 * every other case.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (isFinish) return true;
			isFinish = true;
			if (imageFragments.containsKey(viewPager.getCurrentItem())) {  
				imageFragments.get(viewPager.getCurrentItem()).finishFlash();
			}else {
				if (!isAnimation()&&currentPosition!=getPositon()){
					finishAct();
				}else {
					new Handler().postDelayed(() -> finishAct(), 225);
				}
			}
			return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	/**
	 * The inverse of buildXY: subtracts the cell's column and row offsets, each step being the
	 * item size plus spacing.
	 */
	public int[] buildOriginXY(int position) {
		int[] xy = new int[2];
		xy[0] = x - ((position%column_num))*(item_width+horizontal_space);
		xy[1] = y - (position/column_num)*(item_hight+vertical_space);
		return xy;
	}

	/**
	 * Example: position 5 with column_num 3 is column 2, row 1, so x grows by 2 × (item_width +
	 * horizontal_space) and y by one row step.
	 */
	public int[] buildXY(int position) {
		int[] xy = new int[2];
		xy[0] = x + ((position%column_num))*(item_width+horizontal_space);
		xy[1] = y + (position/column_num)*(item_hight+vertical_space);
		return xy;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
    
	public int getPositon() {
		return positon;
	}

	public void setPositon(int positon) {
		this.positon = positon;
	}

	public boolean isAnimation() {
		return animation;
	}

	public void setAnimation(boolean animation) {
		this.animation = animation;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
}
