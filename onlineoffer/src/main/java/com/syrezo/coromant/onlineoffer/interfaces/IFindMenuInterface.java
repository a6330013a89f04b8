/*
 * Retrofit service whose getMenu sends a GET to api/Menu with language, key and version headers
 * and parses the reply into a list of IFindMenu entries.
 */
package com.syrezo.coromant.onlineoffer.interfaces;

import com.syrezo.coromant.onlineoffer.models.IFindMenu;

import java.util.List;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Header;

public interface IFindMenuInterface {

    @GET("api/Menu")
    Call<List<IFindMenu>> getMenu(@Header("Accept-Language") String lang,@Header("x-functions-key") String api_key,@Header("Api-Version") String version);

}
