/*
 * Base for fragments whose layout comes from getLayoutId: onCreateView inflates it into the
 * container without attaching, binds ButterKnife fields to the new view, then calls initViews so
 * subclasses set up views that are already bound.
 */
package com.welriria.aiandroid.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreate from the host activity; onCreateView uses its own inflater parameter, which
     * shadows this field.
     */
    protected LayoutInflater inflater;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, v);
        initViews(savedInstanceState);
        return v;
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);
}
