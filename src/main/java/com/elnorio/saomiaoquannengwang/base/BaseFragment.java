package com.elnorio.saomiaoquannengwang.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.elnorio.saomiaoquannengwang.manager.RequestManager;

import java.io.Serializable;

/**
 * Binds the view that the subclass's onCreateView returns, then calls setData and setListener.
 */
public abstract class BaseFragment extends Fragment {
    protected RequestManager mRequestManager = new RequestManager();

    public abstract void setData(View view);

    public abstract void setListener(View view);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setData(view);
        setListener(view);
    }

    /**
     * Keeps the screen's input in its arguments, which the fragment manager hands back to the copy
     * that it re-creates with the no-argument constructor after a rotation or a process restart.
     */
    protected void putArguments(Serializable... values) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("values", values);
        setArguments(arguments);
    }

    /** The value at this position in putArguments. */
    protected Serializable getArgument(int index) {
        return ((Serializable[]) getArguments().getSerializable("values"))[index];
    }

    private BaseActivity host() {
        return (BaseActivity) getActivity();
    }

    public boolean isLogin() {
        return host().isLogin();
    }

    public boolean isVip() {
        return host().isVip();
    }

    public void goLogin() {
        host().goLogin();
    }

    public void openActivity(Class<?> cls) {
        host().openActivity(cls);
    }

    /**
     * True when the host screen was opened for a saved document (the "bean2" extra).
     */
    public boolean isFileCome() {
        return getActivity().getIntent().hasExtra("bean2");
    }
}
