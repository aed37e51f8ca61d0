/*
 * Sends an empty ApiRequest to the getUpdate endpoint through a HabityApiService that is built
 * lazily on first call. @JvmStatic lets Java code call UpdateService.requestUpdateInfo() directly.
 */
package cn.app.api.service

import com.lanrorex.basebiz.api.ApiRequest
import com.lanrorex.basebiz.api.ApiResponse
import com.lanrorex.basebiz.api.ApiServiceFactory
import com.lanrorex.habity.api.HabityApiService
import io.reactivex.rxjava3.core.Observable
import org.cocos2dx.javascript.update.UpdateBean

object UpdateService {
    private val service: HabityApiService by lazy { ApiServiceFactory.create(HabityApiService::class.java) }

    /** The newest version; the app's version goes with the common params. */
    @JvmStatic
    fun requestUpdateInfo(): Observable<ApiResponse<UpdateBean>> = service.getUpdate(ApiRequest())
}
