/*
 * Uploads files: a log file, a batch of files and one voice recording, each as a single POST
 * returning a Flowable. The batch and voice uploads carry random, timestamp and sign headers,
 * while the log upload sends only the file part.
 */
package renrolin.net.service;

import io.reactivex.rxjava3.core.Flowable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import renrolin.net.base.BaseData;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.UpLoadVoice;
import renrolin.net.dao.UpLoadImage;

/**
 * 文件上传
 */
public interface FileService {
    @Multipart
    @POST("Log/UploadLogFile")
    Flowable<BaseData<String>> uploadLogFile(@Part MultipartBody.Part file

    );

    /**
     * 多文件上传
     */
    @POST("UploadFile/UploadMultiFile")
    Flowable<ListBaseData<UpLoadImage>> uploadMultiFile(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Body RequestBody requestBody
    );

    /**
     * Posts to the same single-file path as UserService.upLoadFile but parses the reply as
     * UpLoadVoice. The token travels as its own named text part beside the file.
     */
    @Multipart
    @POST("UploadFile/UploadSingleFile")
    Flowable<BaseData<UpLoadVoice>> uploadVoiceFile(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Part("token") RequestBody token,
            @Part MultipartBody.Part file

    );
}
