/*
 * Declares a Retrofit GET whose path the caller builds.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface productAPI
{
    @GET
    Call<Result> product(@Url String url);

}
