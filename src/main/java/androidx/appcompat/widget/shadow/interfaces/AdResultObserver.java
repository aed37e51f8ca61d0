/*
 * Turns one RxJava request's outcome into either onResult or a single typed ApiException for
 * subclasses. Successful values pass through onNext; if the value is an AdResponse that is not
 * succeeded, its server message is toasted first. Failures go through onError(Throwable), which
 * classifies the exception into a code and a localized message, then doOnError, which can toast
 * and then calls the abstract onError(ApiException). onSubscribe hands the subscription to the
 * view model so the view model can dispose it.
 */
package androidx.appcompat.widget.shadow.interfaces;

import android.net.ParseException;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.model.AdResponse;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.JsonParseException;
import com.lanrorex.adlib.R;
import com.lanrorex.basebiz.api.ApiConstants;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.utils.ToastUtils;
import com.lanrorex.basebiz.vm.BaseViewModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.internal.http2.ConnectionShutdownException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class AdResultObserver<T> implements Observer<T> {

    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    /**
     * These localized messages are resolved when each observer is constructed, not per error, so
     * resources must be available at that point.
     */
    private final String networkMsg = StringUtils.getString(R.string.network_http_error);
    private final String parseMsg = StringUtils.getString(R.string.network_parse_error);
    private final String connectMsg = StringUtils.getString(R.string.network_connect_error);
    private final String certMsg = StringUtils.getString(R.string.network_cert_verify_error);
    private final String unknownMsg = StringUtils.getString(R.string.network_unknown);
    /**
     * When false, neither classified errors nor unsuccessful AdResponse messages are toasted, but
     * both still reach the subclass.
     */
    private boolean showErrorToast = true;
    private BaseViewModel viewModel;

    public AdResultObserver(BaseViewModel baseViewModel) {
        this(baseViewModel, true);
    }

    public AdResultObserver(BaseViewModel baseViewModel, boolean showErrorToast) {
        this.viewModel = baseViewModel;
        this.showErrorToast = showErrorToast;
    }

    /**
     * Shared end point of every failure path; the toast uses the display message, which is set for
     * wrapped errors but left as-is for an incoming ApiException.
     */
    protected void doOnError(@NonNull ApiException apiException) {
        if (this.showErrorToast) {
            ToastUtils.showLong(apiException.getDisplayMessage());
        }
        onError(apiException);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onError(@NonNull ApiException apiException);

    /**
     * An ApiException is forwarded unchanged; any other throwable is matched by type against a
     * chosen link of its cause chain.
     */
    @Override
    public void onError(@NonNull Throwable throwable) {
        LogUtils.e(ApiConstants.TAG, throwable);
        ApiException apiException;
        if (throwable instanceof ApiException) {
            apiException = (ApiException) throwable;
        } else {
            Throwable current = throwable;
            Throwable error = current;
            // stops at the last throwable in the chain that still has a cause
            while (current.getCause() != null) {
                error = current;
                current = current.getCause();
            }
            String message;
            if (error instanceof HttpException) {
                // The HTTP status (such as 404 or 503) becomes the ApiException code, with the
                // generic network message.
                int code = ((HttpException) error).code();
                apiException = new ApiException(error, code);
                message = this.networkMsg;
            } else if ((error instanceof ConnectException) || (error instanceof ConnectionShutdownException)) {
                // Non-HTTP failures get fixed negative codes that keep them apart from HTTP
                // statuses: connect, parse, certificate, and a catch-all for any other type.
                apiException = new ApiException(error, -10000002);
                message = this.connectMsg;
            } else if ((error instanceof JsonParseException) || (error instanceof JSONException) || (error instanceof ParseException)) {
                apiException = new ApiException(error, -10000001);
                message = this.parseMsg;
            } else if (error instanceof SSLHandshakeException) {
                apiException = new ApiException(error, -10000003);
                message = this.certMsg;
            } else {
                apiException = new ApiException(error, -10000000);
                message = this.unknownMsg;
            }
            // Only the wrapped branch sets a display message; an ApiException that arrives already
            // built keeps whatever message it had.
            apiException.setDisplayMessage(message);
        }
        doOnError(apiException);
    }

    @Override
    public final void onNext(@NonNull T t) {
        if (t instanceof AdResponse) {
            AdResponse response = (AdResponse) t;
            // A failed response with an empty message shows no toast but is still delivered.
            if (!response.isSucceed() && this.showErrorToast && ObjectUtils.isNotEmpty(response.getMessage())) {
                ToastUtils.showLong(response.getMessage());
            }
        }
        onResult(t);
    }

    protected void showSeverMessage(String message) {
    }

    protected abstract void onResult(@NonNull T t);

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        // The view model is cleared after its first use, so a later onSubscribe on this observer
        // is not registered and the observer stops referencing it.
        if (this.viewModel != null) {
            this.viewModel.addDisposable(disposable);
            this.viewModel = null;
        }
    }


}
