/*
 * Declares the app's Retrofit POST calls for app start, ad video show and click callbacks, cloud
 * control, update checks, and device check and activation. Every call posts an ApiRequest body to
 * a URL defaulted from HabityApiUrl. Each returns an Observable of ApiResponse wrapping that
 * endpoint's bean, so Kotlin callers pass only the request.
 */
package com.lanrorex.habity.api

import androidx.appcompat.widget.shadow.model.AdCollectBean

import com.lanrorex.basebiz.api.ApiRequest
import com.lanrorex.basebiz.api.ApiResponse
import com.lanrorex.basebiz.api.bean.EmptyData
import com.lanrorex.basebiz.cloud.bean.CloudControlBean

import io.reactivex.rxjava3.core.Observable

import org.cocos2dx.javascript.api.HabityApiUrl
import org.cocos2dx.javascript.model.AppStartBean
import org.cocos2dx.javascript.model.DeviceCheckBean
import org.cocos2dx.javascript.update.UpdateBean

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface HabityApiService {


    @POST
    fun appStart(@Body request: ApiRequest, @Url url: String = HabityApiUrl.sAppStart): Observable<ApiResponse<AppStartBean>>


    @POST
    fun sendAdvVideoCallBack(@Body request: ApiRequest, @Url url: String = HabityApiUrl.sAdVideoShow): Observable<ApiResponse<AdCollectBean>>

    @POST
    fun appCloudControl(@Body request: ApiRequest, @Url url: String = HabityApiUrl.sCloudControl): Observable<ApiResponse<CloudControlBean>>

    @POST
    fun getUpdate(@Body request: ApiRequest, @Url url: String = HabityApiUrl.sCheckUpdate): Observable<ApiResponse<UpdateBean>>

    /**
     * The click callback's payload type is Any, so its data is not mapped onto a specific bean.
     */
    @POST
    fun sendAdvVideoClickCallBack(@Body request: ApiRequest, @Url url: String = HabityApiUrl.sAdVideoClick): Observable<ApiResponse<Any>>

    @POST
    fun deviceCheck(@Body request: ApiRequest, @Url url: String = HabityApiUrl.deviceCheck): Observable<ApiResponse<DeviceCheckBean>>

    /**
     * Activation answers with EmptyData, so callers can use only the response wrapper itself.
     */
    @POST
    fun deviceActivate(@Body request: ApiRequest, @Url url: String = HabityApiUrl.deviceActivate): Observable<ApiResponse<EmptyData>>
}
