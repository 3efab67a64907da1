/*
 * Reuses the image page layout but shows its no-data view instead of the loading indicator.
 */
package com.dalmevio.beaver.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalmevio.beaver.R;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;

/**
 * 没有图片时的占位页：图片页的布局，只显示无图提示
 */
public class DefaultFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.scroll_imageview);
        // The loading view must be hidden here, or it would spin forever, since nothing loads on
        // this page.
        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
        rootView.findViewById(R.id.nodate).setVisibility(View.VISIBLE);
        return rootView;
    }
}
