/*
 * Shows a screen whose toolbar is titled "看一看" above an empty frame layout. Toolbar navigation
 * finishes the hosting activity, and no other listeners are set.
 */
package com.elnorio.saomiaoquannengwang.appui.fragment.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.base.BaseFragment;

public class LookFragment extends BaseFragment {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.look_frame)
    FrameLayout lookFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_look, container, false);
    }

    @Override
    public void setData(View view) {
        // Back navigation closes the whole hosting activity.
        toolbar.setNavigationOnClickListener(v ->getActivity().finish());
        toolbarTitle.setText("看一看");
    }

    @Override
    public void setListener(View view) {

    }


}
