/*
 * Retrofit service with one call, a GET of api/categories that is parsed into a list of Category.
 */
package com.telvanex.radio.app.india.rests;

import com.telvanex.radio.app.india.models.Category;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiInterface
{
    @GET("api/categories")
    Call<List<Category>> getCategories();
}
