package com.braratia.shesis;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.android.pc.ioc.app.Ioc;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.braratia.shesis.config.ConfigLoader;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.SharedPreferencesHelper;
import com.braratia.shesis.utils.ToastUtil;
import com.braratia.shesis.vo.ChannelVO;
import com.braratia.shesis.vo.LoginVO;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * The application: keeps the signed-in user (saved as JSON, so it survives a restart), the
 * request queue and the values the screens share.
 */
public class App extends Application {

	/** Preference key of the signed-in user's record (JSON of LoginVO). */
	private static final String KEY_LOGIN = "LoginVO";

	private static App instance;

	/** Set when joining a circle elsewhere, so the lists reload on their next resume. */
	public static boolean shouldRefreshNews = false;
	public static boolean shouldRefreshMyCircle = false;

	/** Longest thesis title the server allows; 0 until getMaxTitleLength has an answer. */
	public int maxTitleLength = 0;
	/** Whether the privacy update has already been agreed to in this run. */
	public boolean isRePrivate = false;

	private LoginVO loginVO;
	private RequestQueue requestQueue;
	private ChannelVO channel;
	private boolean channelLoading;

	public static App getInstance() {
		return instance;
	}

	public static App getApp() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Ioc.getIoc().init(this);
		ConfigLoader.initConfig();
		ToastUtil.init(this);
		// Only the Java image pipeline: the native libraries are not loaded.
		ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
		builder.experiment().setNativeCodeDisabled(true);
		Fresco.initialize(this, builder.build(), null, false);
		// The circle module's HTTP clients (renrolin RetrofitManager) are built once, before any request.
		renrolin.net.modules.RetrofitManager.init(this);
	}

	/**
	 * The signed-in user, read from the preferences the first time; null when nobody is signed in.
	 */
	public LoginVO getLoginVO() {
		if (loginVO == null) {
			String json = SharedPreferencesHelper.getStringProcess(this, KEY_LOGIN, null);
			if (!TextUtils.isEmpty(json)) {
				loginVO = JSON.parseObject(json, LoginVO.class);
			}
		}
		return loginVO;
	}

	/**
	 * Keeps and saves the user; null signs out and forgets the saved record.
	 */
	public void setLoginVO(LoginVO loginVO) {
		this.loginVO = loginVO;
		// Fields only: the getters (getTeacher, getIsTeacher ...) are derived values.
		String json = loginVO == null ? null : JSON.toJSONString(loginVO, new SerializeConfig(true));
		SharedPreferencesHelper.putStringProcess(this, KEY_LOGIN, json);
	}

	public boolean isLogin() {
		return getLoginVO() != null;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// What Volley.newRequestQueue builds, without its pre-Gingerbread HttpClient branch.
			requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
					new BasicNetwork(new HurlStack()));
			requestQueue.start();
		}
		return requestQueue;
	}

	public String getAppVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			return info.versionName != null ? info.versionName : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The job channel; the first call starts loading it and returns null until it has arrived.
	 */
	public ChannelVO getChannel() {
		if (channel == null && !channelLoading) {
			channelLoading = true;
			NetApi.System.getChannels(new ResponseListener<ResponseList<ChannelVO>>() {
				@Override
				public void onResponse(ResponseList<ChannelVO> response) {
					channelLoading = false;
					if (response.isSuccess() && response.getList() != null && response.getList().size() > 0) {
						channel = response.getList().get(0);
					}
				}
			});
		}
		return channel;
	}

	/**
	 * Asks the server for the longest title allowed and keeps it in maxTitleLength, then passes
	 * the answer on to listener (which may be null).
	 */
	public void getMaxTitleLength(final ResponseListener<Response> listener) {
		LoginVO vo = getLoginVO();
		if (vo == null) {
			return;
		}
		NetApi.Shesis.GetMaxTitleLength(String.valueOf(vo.login_id), new ResponseListener<Response>() {
			@Override
			public void onResponse(Response response) {
				if (response.isSuccess()) {
					try {
						maxTitleLength = Integer.parseInt(String.valueOf(response.getData()).trim());
					} catch (NumberFormatException e) {
						// not a number: the limit stays unknown
					}
				}
				if (listener != null) {
					listener.onResponse(response);
				}
			}
		});
	}
}
