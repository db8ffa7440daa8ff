package com.talviren.commonlib.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Calls lazyLoad once, when the fragment has its view and is the page shown (its user-visible
 * hint, which a pager adapter sets).
 */
public class BaseFragment extends Fragment {
    private boolean viewCreated;
    private boolean loaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        loadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can come before the view exists; loadIfShown then waits for onViewCreated.
        loadIfShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    private void loadIfShown() {
        // loaded never resets, so lazyLoad runs once per fragment instance, even when the view is
        // destroyed and created again.
        if (viewCreated && getUserVisibleHint() && !loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    public void lazyLoad() {
    }
}
