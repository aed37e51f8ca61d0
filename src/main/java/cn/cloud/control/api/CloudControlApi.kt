/*
 * Fetches the cloud control switches through a HabityApiService that is built lazily on first use.
 */
package cn.cloud.control.api

import com.lanrorex.basebiz.api.ApiCache
import com.lanrorex.basebiz.api.ApiRequest
import com.lanrorex.basebiz.api.ApiResponse
import com.lanrorex.basebiz.api.ApiServiceFactory
import com.lanrorex.basebiz.cloud.bean.CloudControlBean
import com.lanrorex.habity.api.HabityApiService
import io.reactivex.rxjava3.core.Observable
import org.cocos2dx.javascript.api.HabityApiUrl

object CloudControlApi {
    private val service: HabityApiService by lazy { ApiServiceFactory.create(HabityApiService::class.java) }

    /** The switches; a successful answer is cached for the next start (CloudControl reads it). */
    @JvmStatic
    fun getCloudControl(): Observable<ApiResponse<CloudControlBean>> =
        service.appCloudControl(ApiRequest()).doOnNext {
            // Only answers that succeed are stored, under the sCloudControl URL as key, so a
            // failed fetch leaves the earlier cached answer in place. doOnNext runs before the
            // subscriber receives the answer.
            if (it.isSucceed) ApiCache.getInstance().put(HabityApiUrl.sCloudControl, it)
        }
}
