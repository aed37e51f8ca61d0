/*
 * Holds a screen's main data in LiveData next to a separate load status that is not part of the
 * LiveData. Subclasses call the set methods, which record a status and then post the data. The UI
 * reads getMainData and the is checks. Rx subscriptions passed to addDisposable are gathered in a
 * container created on first use, and all of them are disposed together by dispose or when the
 * ViewModel is cleared.
 */
package com.lanrorex.basebiz.vm;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BaseViewModel<MainData> extends ViewModel {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_EMPTY = 3;
    public static final int STATUS_CANCEL = 4;

    /**
     * Volatile because the setters post with postValue and may run off the main thread. The status
     * changes at once, while observers get the posted data later on the main thread.
     */
    private volatile int status = STATUS_IDLE;
    protected MutableLiveData<MainData> mainData = new MutableLiveData<>();
    protected int page = 1;
    private CompositeDisposable compositeDisposable;

    protected void setLoading() {
        // Re-posts the current value, which is null if no data has been set yet.
        setLoading(mainData.getValue());
    }

    protected void setLoading(MainData data) {
        status = STATUS_LOADING;
        mainData.postValue(data);
    }

    protected void setError(MainData data) {
        status = STATUS_ERROR;
        mainData.postValue(data);
    }

    protected void setEmpty(MainData data) {
        status = STATUS_EMPTY;
        mainData.postValue(data);
    }

    protected void setIdle(@NonNull MainData data) {
        status = STATUS_IDLE;
        mainData.postValue(data);
    }

    public boolean isIdleWithData(){
        // getValue may still hold the previous value until a pending postValue is delivered.
        return isIdle() && mainData.getValue() != null;
    }

    public boolean isIdle(){
        return status == STATUS_IDLE;
    }

    public boolean isLoading(){
        return status == STATUS_LOADING;
    }

    public boolean isEmpty(){
        return status == STATUS_EMPTY;
    }

    public boolean isError(){
        return status == STATUS_ERROR;
    }

    /**
     * 加载数
     *
     */
    @Deprecated
    protected void doLoadData() {
    }
    @Deprecated
    public <T> MutableLiveData<MainData> loadData() {
        doLoadData();
        return mainData;
    }

    public <T> MutableLiveData<MainData> getMainData() {
        return mainData;
    }

    public void addDisposable(Disposable disposable) {
        // Created lazily, and again after dispose clears it, so subscriptions can still be added
        // after a dispose.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public void dispose() {
        if (null != compositeDisposable) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    @Override
    @CallSuper
    protected void onCleared() {
        super.onCleared();
        // Subscriptions end with the ViewModel's lifetime.
        dispose();
    }
}
