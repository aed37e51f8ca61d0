/*
 * Wraps the ad endpoints of AdvApiService as static calls that each build an ApiRequest(2), fill
 * it from the caller's map where one is given, and return the service's Observable. getAdvConfig
 * also stores each successful response in ApiCache under the config URL as it passes through.
 * Because that happens in doOnNext, the cache is written only once something subscribes and
 * receives the response.
 */
package com.lanrorex.habity.api

import androidx.appcompat.widget.shadow.api.AdvApiUrl
import androidx.appcompat.widget.shadow.model.AdCollectBean
import androidx.appcompat.widget.shadow.model.AdvConfigBean
import androidx.appcompat.widget.shadow.model.ZdzjAdBean

import com.lanrorex.basebiz.api.ApiCache
import com.lanrorex.basebiz.api.ApiRequest
import com.lanrorex.basebiz.api.ApiResponse
import com.lanrorex.basebiz.api.ApiServiceFactory

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

object AdvApi {
    /**
     * Created once, on first use of the object, and shared by all three calls.
     */
    private val advApiService: AdvApiService = ApiServiceFactory.create(AdvApiService::class.java)

    @JvmStatic
    fun getAdvConfig(): Observable<ApiResponse<AdvConfigBean>> {
        val request = ApiRequest(2);
        // Caches a successful config response under its URL
        return advApiService.getAdvConfig(request).doOnNext(Consumer<ApiResponse<AdvConfigBean>> {
            // A failed response leaves any config cached earlier in place.
            if (it.isSucceed) {
                ApiCache.getInstance().put(AdvApiUrl.sAdvConfig, it)
            }
        })
    }

    @JvmStatic
    fun adCollect(hashMap: Map<String, Any>) : Observable<ApiResponse<AdCollectBean>> {
        // putAll gives back the request, so building and filling it chain into one expression.
        val request = ApiRequest(2).putAll(hashMap)
        return advApiService.adCollect(request);
    }

    @JvmStatic
    fun getZdzjAdDetail(hashMap: Map<String, Any>) : Observable<ApiResponse<ZdzjAdBean>> {
        val request = ApiRequest(2).putAll(hashMap)
        return advApiService.getZdzjAdDetail(request);
    }
}
