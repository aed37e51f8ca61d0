/*
 * Turns an RxJava stream's events into the two abstract hooks. onSubscribe hands the Disposable to
 * the view model so it is disposed along with it. onNext toasts the message of a failed
 * ApiResponse and then always calls onResult. onError logs the throwable, maps it through
 * toApiException, toasts the display message and then calls onError(ApiException). The
 * showErrorToast flag governs both toasts, and each toast comes before the subclass hook runs.
 */
package com.lanrorex.basebiz.api;

import android.net.ParseException;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.JsonParseException;
import com.lanrorex.basebiz.utils.ToastUtils;
import com.lanrorex.basebiz.vm.BaseViewModel;
import com.lanrorex.bizlib.R;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import okhttp3.internal.http2.ConnectionShutdownException;
import retrofit2.HttpException;

/**
 * Observer of an API call: maps any stream error to an ApiException with a message for the user,
 * toasts it and a failed answer's message unless told not to, and hands its subscription to the
 * view model.
 */
public abstract class ApiObserver<T> implements Observer<T> {
    /**
     * Local codes are large negatives, apart from HTTP status codes, which toApiException keeps as
     * they are.
     */
    public static final int CODE_UNKNOWN = -10000000;
    public static final int CODE_PARSE = -10000001;
    public static final int CODE_CONNECT = -10000002;
    public static final int CODE_CERT = -10000003;

    private final boolean showErrorToast;
    private BaseViewModel viewModel;

    public ApiObserver(BaseViewModel viewModel) {
        this(viewModel, true);
    }

    public ApiObserver(BaseViewModel viewModel, boolean showErrorToast) {
        this.viewModel = viewModel;
        this.showErrorToast = showErrorToast;
    }

    protected abstract void onResult(@NonNull T t);

    protected abstract void onError(@NonNull ApiException e);

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Only the first subscription is handed over; clearing the field stops a reused observer
        // from adding again and drops the reference to the view model.
        if (viewModel != null) {
            viewModel.addDisposable(d);
            viewModel = null;
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        // A failed envelope still reaches onResult after the toast, so onResult has to check
        // isSucceed itself; results that are not an ApiResponse pass through untouched.
        if (t instanceof ApiResponse) {
            ApiResponse<?> response = (ApiResponse<?>) t;
            // A null or empty message shows no toast.
            if (!response.isSucceed() && showErrorToast && !StringUtils.isEmpty(response.getMessage())) {
                ToastUtils.showLong(response.getMessage());
            }
        }
        onResult(t);
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        LogUtils.w(ApiConstants.TAG, throwable);
        ApiException e = toApiException(throwable);
        if (showErrorToast) {
            ToastUtils.showLong(e.getDisplayMessage());
        }
        onError(e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * An ApiException passes as it is; else the first known failure in the cause chain is
     * classified: an HTTP error keeps its status code, local failures get the negative CODE_*.
     */
    public static ApiException toApiException(Throwable throwable) {
        if (throwable instanceof ApiException) {
            return (ApiException) throwable;
        }
        // Walks from the outer throwable inward, and the first recognised cause wins; for example,
        // a RuntimeException wrapping a SocketTimeoutException yields CODE_CONNECT, with the
        // timeout itself as the cause.
        for (Throwable c = throwable; c != null; c = c.getCause()) {
            ApiException e = null;
            int messageId = 0;
            if (c instanceof HttpException) {
                // The status code, for example 404, becomes the exception's code.
                e = new ApiException(c, ((HttpException) c).code());
                messageId = R.string.network_http_error;
            } else if (c instanceof ConnectException || c instanceof ConnectionShutdownException
                    || c instanceof SocketTimeoutException || c instanceof UnknownHostException) {
                e = new ApiException(c, CODE_CONNECT);
                messageId = R.string.network_connect_error;
            } else if (c instanceof JsonParseException || c instanceof JSONException || c instanceof ParseException) {
                e = new ApiException(c, CODE_PARSE);
                messageId = R.string.network_parse_error;
            } else if (c instanceof SSLHandshakeException) {
                e = new ApiException(c, CODE_CERT);
                messageId = R.string.network_cert_verify_error;
            }
            if (e != null) {
                e.setDisplayMessage(StringUtils.getString(messageId));
                return e;
            }
        }
        // Nothing in the chain matched, so the original throwable is wrapped with CODE_UNKNOWN.
        ApiException e = new ApiException(throwable, CODE_UNKNOWN);
        e.setDisplayMessage(StringUtils.getString(R.string.network_unknown));
        return e;
    }
}
