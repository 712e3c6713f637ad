/*
 * Downloads a file from any absolute URL as a raw, streamed response body.
 */
package renrolin.net.service;

import io.reactivex.rxjava3.core.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @GET
    @Streaming
    Flowable<ResponseBody> downloadFile(@Url String fileUrl);
}
