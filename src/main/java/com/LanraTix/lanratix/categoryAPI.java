/*
 * A Retrofit GET declaration that takes the request address on each call and returns a Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface categoryAPI {
    @GET
    Call<Result> category(@Url String url);
}
