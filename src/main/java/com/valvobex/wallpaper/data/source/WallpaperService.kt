/*
 * Retrofit interface for the wallpaper backend. Each suspend method maps to one HTTP GET, or a
 * multipart POST for uploads, filling path segments and query parameters from its arguments. Most
 * responses are parsed into an ApiResult wrapper. getServerTime is the exception: it takes a full
 * URL and returns ServerTime unwrapped. Default page sizes differ per endpoint, so callers that
 * omit fetchSize get 20, 30, 100 or 10 items depending on the method.
 */
package com.valvobex.wallpaper.data.source

import com.valvobex.wallpaper.data.apimodel.ApiItemWrapper
import com.valvobex.wallpaper.data.apimodel.ApiResult
import com.valvobex.wallpaper.data.apimodel.ApiUploadResult
import com.valvobex.wallpaper.data.apimodel.ApiWallpaper
import com.valvobex.wallpaper.data.model.ServerTime
import com.valvobex.wallpaper.widget.model.WeatherBean
import com.valvobex.wallpaper.widget.model.WidgetsListBean

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import okhttp3.MultipartBody

interface WallpaperService {

    /**
     * offset and fetch_size page through the list; without an explicit size each page holds 20
     * items.
     */
    @GET("/v1/api/wallpaper/page/{page_name}")
    suspend fun getRecommendWallpapers(
        @Path("page_name") pageName: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int = 20
    ): ApiResult<ApiWallpaper>

    /**
     * pageName has a fixed default, and fetchSize defaults to 100, the largest default in this
     * interface.
     */
    @GET("/v1/api/page/title/{page_name}")
    suspend fun getPages(
        @Path("page_name") pageName: String = "Glitter",
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int = 100
    ): ApiResult<ApiWallpaper>

    @GET("/v1/api/page/key/{key}")
    suspend fun getWallpapers(
        @Path("key") key: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int = 20
    ): ApiResult<ApiWallpaper>

    @GET("/v1/api/wallpaper/resource/{resource_key}")
    suspend fun getWallpaper(
        @Path("resource_key") resourceKey: String
    ): ApiResult<ApiItemWrapper>

    /**
     * The only listing endpoint here with no path variable; pages default to 10 items.
     */
    @GET("/v1/api/wallpaperSuit/page/theme")
    suspend fun getThemes(
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int = 10
    ): ApiResult<ApiWallpaper>

    @GET("/v1/api/wallpaperSuit/homePage/{page_name}")
    suspend fun getMixResources(
        @Path("page_name") pageName: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int = 30
    ): ApiResult<ApiWallpaper>

    @GET("/v1/api/pack/category/{category}/resources")
    suspend fun getTpThemes(
        @Path("category") category: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int = 20
    ): ApiResult<ApiWallpaper>

    @GET("/v1/api/widget/page/new/{key}")
    suspend fun getWidgetCategory(
        @Path("key") key: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int = 20
    ): ApiResult<WidgetsListBean>

    @GET("/v1/api/widget/category/new/{key}/resources")
    suspend fun getWidgetsList(
        @Path("key") key: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int = 20
    ): ApiResult<WidgetsListBean>

    /**
     * Retrofit leaves a null query parameter out of the URL, so the default params = null sends
     * only lat, lon and update=0.
     */
    @GET("/v1/api/widget/weather/search")
    suspend fun searchWeather(
        @Query("lat") lat: String,
        @Query("lon") lon: String,
        @Query("params") params: String? = null,
        @Query("update") update: Int = 0,
    ): ApiResult<WeatherBean>

    /**
     * Unlike the other endpoints, this path has no leading slash, so Retrofit resolves it against
     * the base URL's path rather than the host root.
     */
    @Multipart
    @POST("v1/api/wallpaper/user/upload")
    suspend fun uploadWallpaper(
        @Part parts: List<MultipartBody.Part>
    ): ApiResult<ApiUploadResult>

    @GET
    suspend fun getServerTime(@Url url: String): ServerTime
}
