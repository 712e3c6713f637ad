/*
 * Fetches the raw body at the root of the base URL's host as a String.
 */
package renrolin.net.service;

import io.reactivex.rxjava3.core.Flowable;

import retrofit2.http.GET;

public interface UtilService {
    @GET("/")
    Flowable<String> getUrlData();
}
