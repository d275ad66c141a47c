/*
 * Retrofit interface whose single GET call takes its whole relative path, query included, from the
 * argument through @Url.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ParrotsApi {
    @GET
    Call<Result> Parrots(@Url String url);
}
