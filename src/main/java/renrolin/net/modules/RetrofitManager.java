/*
 * Builds the shared Gson and two OkHttp clients, then lazily creates one Retrofit per backend base
 * address and turns service interfaces into callable proxies. init must run before any create
 * call, because the factories pass gson and the clients straight to the Retrofit builder. Five of
 * the six Retrofit instances share the caching, logging client; downloads use a separate plain
 * client. Every factory guards creation with double-checked locking on the class.
 */
package renrolin.net.modules;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import renrolin.utils.CommonUtils;

/**
 * <p>描述：封装配置 okhttp&retrofit</p>
 * 1.配置 log拦截器<p>
 * 2.处理缓存机制<p>
 * <p>
 */
public class RetrofitManager {
    /**
     * In seconds: 2 * 60 = 120 s. The main client uses it for connect, read and write; the
     * download client only for connect and read, keeping OkHttp's default write timeout.
     */
    private static final long DEFAULT_TIMEOUT = 2 * 60;
  /**
   * Each is created on the first call of its factory and then reused for the life of the process.
   */
  private static Retrofit retrofitUser;
  private static Retrofit retrofitCircle;
  private static Retrofit retrofitFile;
  private static Retrofit retrofitDownload;
  private static Retrofit retrofitChat;
  private static Retrofit retrofitChatMes;
  /**
   * Shared by every converter; dates parse as yyyy-MM-dd HH:mm:ss, and lenient mode accepts
   * malformed JSON.
   */
  private static Gson gson;
  private static OkHttpClient okHttpClient;
 /**
  * Has no cache and no interceptors, so downloaded bodies are neither stored in the response cache
  * nor read in full by BODY logging.
  */
 private static OkHttpClient okHttpClientDownload;

  /**
   * Exposes the main client to callers outside Retrofit; it is null until init has run.
   */
  public static OkHttpClient getOkHttpClient() {
     return okHttpClient;
  }

  /**
   * Rebuilds gson and both clients on every call, but Retrofit instances that already exist keep
   * the objects they were built with.
   */
  public static void init(final Context context) {

    gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").setLenient().create();

    //创建日志拦截器
    HttpLoggingInterceptor httpLoggingInterceptor =
        new HttpLoggingInterceptor(message -> Log.i("RetrofitLog", "retrofitBack = " + message));
    // BODY level logs headers and full bodies of every call through Log.i under the RetrofitLog
    // tag.
    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

    //无网络时强制使用缓存的拦截器
    Interceptor cacheInterceptor = chain -> {
      Request request = chain.request();
      // Offline, the request becomes only-if-cached with a max-stale of 28 * 24 * 60 * 60 =
      // 2,419,200 s, so a stored response up to 28 days past expiry is served; with nothing
      // cached, OkHttp answers 504 without using the network.
      if (!CommonUtils.isNetAvailable(context)) {
        CacheControl cacheControl = new CacheControl.Builder()
            .onlyIfCached()
            .maxStale(28 * 24 * 60 * 60, TimeUnit.SECONDS)
            .build();
        request = request.newBuilder()
            .cacheControl(cacheControl)
            .build();
        Log.i("RetrofitLog", "intercept:no network ");
      }
      // As an application interceptor this runs once per call, before OkHttp's cache layer reads
      // the rewritten header.
      Response response = chain.proceed(request);
      return response;
    };

    //网络拦截器，重写响应的缓存头
    Interceptor networkCacheInterceptor = chain -> {
      // 获取请求
      Request request = chain.request();
      Response response = chain.proceed(request);
      // 获取有效的时间
      int maxAge = 60;
      return response.newBuilder()
          .removeHeader("Pragma")
          // 清除头信息
          .removeHeader("Cache-Control")
          .header("Cache-Control", "public, max-age=" + maxAge)
          .build();
    };

    // If getExternalCacheDir returns null, File(null, child) resolves to the relative path
    // responses. The size is 50 * 1024 * 1024 = 52,428,800 bytes, with least recently used entries
    // evicted past that.
    File cacheDirectory = new File(context.getExternalCacheDir(), "responses");
    //构造OkhttpClient
    Cache cache = new Cache(cacheDirectory, 50 * 1024 * 1024);
    // Application interceptors run in the order added, so logging sees the request before the
    // offline rewrite changes its Cache-Control.
    okHttpClient = new OkHttpClient.Builder()
        .cache(cache)
        .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        .addInterceptor(httpLoggingInterceptor)
        .addInterceptor(cacheInterceptor)
        .addNetworkInterceptor(networkCacheInterceptor)
        .build();

      //文件下载使用的客户端
    okHttpClientDownload=new OkHttpClient()
        .newBuilder()
        .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        .build();
  }


  /**
   * 创建retrofit用户服务的API
   */
  public static <T> T createUserApi(final Class<T> service) {
    // The outer check skips the lock once built; the inner one stops a thread that waited on the
    // lock from building a second instance.
    if (retrofitUser == null) {
      synchronized (RetrofitManager.class) {
        if (retrofitUser == null) {
          // The RxJava3 adapter lets service methods return reactive types, and the converter uses
          // the shared gson.
          retrofitUser = new Retrofit.Builder()
              .client(okHttpClient)
              .baseUrl(Api.SERVER_URL_USER)
              .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
              .addConverterFactory(GsonConverterFactory.create(gson)).build();
        }
      }
    }
    // Each call returns a new proxy, while the Retrofit and its client are shared.
    return retrofitUser.create(service);
  }

  /**
   * 创建retrofit圈子服务的API
   */
  public static <T> T createCircleApi(final Class<T> service) {
    // Same locking pattern as createUserApi; all factories contend on the one class lock.
    if (retrofitCircle == null) {
      synchronized (RetrofitManager.class) {
        if (retrofitCircle == null) {
          retrofitCircle = new Retrofit.Builder()
              .client(okHttpClient)
              .baseUrl(Api.SEVER_URL_CIRCLE)
              .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
              .addConverterFactory(GsonConverterFactory.create(gson)).build();
        }
      }
    }
    return retrofitCircle.create(service);
  }

  /**
   * 创建retrofit文件服务的API
   */
  public static <T> T createFileApi(final Class<T> service) {
    if (retrofitFile == null) {
      synchronized (RetrofitManager.class) {
        if (retrofitFile == null) {
          retrofitFile = new Retrofit.Builder()
              .client(okHttpClient)
              .baseUrl(Api.SEVER_URL_FILE)
              .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
              .addConverterFactory(GsonConverterFactory.create(gson)).build();
        }
      }
    }
    return retrofitFile.create(service);
  }

  /**
   * 创建retrofit聊天服务的API
   */
  public static <T> T createChatApi(final Class<T> service) {
    if (retrofitChat == null) {
      synchronized (RetrofitManager.class) {
        if (retrofitChat == null) {
          retrofitChat = new Retrofit.Builder()
              .client(okHttpClient)
              .baseUrl(Api.SEVER_URL_CHAT)
              .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
              .addConverterFactory(GsonConverterFactory.create(gson)).build();
        }
      }
    }
    return retrofitChat.create(service);
  }

  /**
   * 创建retrofit消息服务的API
   */
  public static <T> T createChatMesApi(final Class<T> service) {
    if (retrofitChatMes == null) {
      synchronized (RetrofitManager.class) {
        if (retrofitChatMes == null) {
          // Built from SEVER_MESSAGE_ABOUT rather than the chat base address.
          retrofitChatMes = new Retrofit.Builder()
              .client(okHttpClient)
              .baseUrl(Api.SEVER_MESSAGE_ABOUT)
              .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
              .addConverterFactory(GsonConverterFactory.create(gson)).build();
        }
      }
    }
    return retrofitChatMes.create(service);
  }

  /**
   * 创建retrofit文件下载的API
   */
  public static <T> T createDownloadApi(final Class<T> service) {

    if (retrofitDownload == null) {
      synchronized (RetrofitManager.class) {
        if (retrofitDownload == null) {
          // Uses okHttpClientDownload, so these calls skip the cache, logging and the offline
          // rewrite.
          retrofitDownload = new Retrofit.Builder()
              .client(okHttpClientDownload)
              .baseUrl(Api.SEVER_DOWNLOAD_FILE)
              .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
              .addConverterFactory(GsonConverterFactory.create(gson)).build();
        }
      }
    }
    return retrofitDownload.create(service);
  }


}
