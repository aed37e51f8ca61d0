/*
 * Declares the Retrofit POST calls for ad config, ad collection and ad detail. Each posts an
 * ApiRequest as the body to a URL defaulted from AdvApiUrl, so Kotlin callers such as AdvApi pass
 * only the request.
 */
package com.lanrorex.habity.api

import androidx.appcompat.widget.shadow.api.AdvApiUrl
import androidx.appcompat.widget.shadow.model.AdCollectBean
import androidx.appcompat.widget.shadow.model.AdvConfigBean
import androidx.appcompat.widget.shadow.model.ZdzjAdBean

import com.lanrorex.basebiz.api.ApiRequest
import com.lanrorex.basebiz.api.ApiResponse

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface AdvApiService {
    @POST
    fun getAdvConfig(@Body request: ApiRequest, @Url url: String = AdvApiUrl.sAdvConfig): Observable<ApiResponse<AdvConfigBean>>

    @POST
    fun adCollect(@Body request: ApiRequest, @Url url: String = AdvApiUrl.adCollect): Observable<ApiResponse<AdCollectBean>>

    @POST
    fun getZdzjAdDetail(@Body request: ApiRequest, @Url url: String = AdvApiUrl.myAdvInfo): Observable<ApiResponse<ZdzjAdBean>>
}
