/*
 * Declares a Retrofit GET whose relative path is supplied per call, returning Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface articleAPI {
    @GET
    Call<Result> article(@Url String path);
}
