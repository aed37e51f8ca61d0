/*
 * Reports an app start by putting the caller's map into an ApiRequest for the appStart endpoint,
 * through a HabityApiService that is built lazily on first use. The answer carries an
 * AppStartBean.
 */
package cn.app.data.api

import com.lanrorex.basebiz.api.ApiRequest
import com.lanrorex.basebiz.api.ApiResponse
import com.lanrorex.basebiz.api.ApiServiceFactory
import com.lanrorex.habity.api.HabityApiService
import io.reactivex.rxjava3.core.Observable
import org.cocos2dx.javascript.model.AppStartBean

object AppStartApi {
    private val service: HabityApiService by lazy { ApiServiceFactory.create(HabityApiService::class.java) }

    @JvmStatic
    fun reportStart(params: Map<String, Any>?): Observable<ApiResponse<AppStartBean>> =
        service.appStart(ApiRequest().putAll(params))
}
