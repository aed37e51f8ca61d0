package org.cocos2dx.javascript;

import androidx.fragment.app.Fragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Fragment base: a page name, and the subscriptions a page holds, disposed with the page.
 */
public abstract class BaseFragment extends Fragment {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public abstract String getPageName();

    protected void addDisposable(Disposable d) {
        disposables.add(d);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
