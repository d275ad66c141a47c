/*
 * GET request to a caller-built relative URL, parsed into a Result.
 */
package com.LanraTix.lanratix;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface getreplyAPI {
    @GET
    Call<Result> replies(@Url String url);
}
