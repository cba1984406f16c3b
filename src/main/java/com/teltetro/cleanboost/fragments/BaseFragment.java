package com.teltetro.cleanboost.fragments;

import android.support.v4.app.Fragment;

import com.teltetro.cleanboost.activities.BaseActivity;

/**
 * Shows and hides the host BaseActivity's progress dialog. A result that arrives after the
 * fragment has left its activity hides nothing.
 */
public class BaseFragment extends Fragment {

    public void showProgressDialog() {
        ((BaseActivity) getActivity()).showProgressDialog();
    }

    public void hideProgressDialog() {
        BaseActivity host = (BaseActivity) getActivity();
        if (host != null) {
            host.hideProgressDialog();
        }
    }
}
