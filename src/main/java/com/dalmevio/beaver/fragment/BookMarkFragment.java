/*
 * Shows bookmarked house entries through FilingControl, reloading them on every resume and every
 * pull. It fetches the next page when the list reaches the bottom and opens the detail screen for
 * a tapped row.
 */
package com.dalmevio.beaver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.GatherHouseDetailActivity;
import com.dalmevio.beaver.adaper.HouseTransceiverAdapter;
import com.dalmevio.beaver.control.FilingControl;
import com.dalmevio.beaver.entity.HouseTransceiverEntity;

/**
 * 收藏
 *
 */
public class BookMarkFragment extends
    BaseAsynListPullFragment<FilingControl, HouseTransceiverEntity, HouseTransceiverAdapter> {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter is created here so it exists before the base onViewCreated attaches it to the
    // list.
    mAdapter = new HouseTransceiverAdapter(getActivity());

  }

  @Override
  public void onResume() {
    super.onResume();

    // Reloading on every resume refreshes the list after returning from the detail screen.
    mControl.getBookMarkData();
  }

  @Override
  public void onRefreshStarted(View view) {
    mControl.getBookMarkData();
  }

  @Override
  void onScrollLast() {
    mControl.getBookMarkMore();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(getActivity(), GatherHouseDetailActivity.class);
    // The tapped entity itself is passed under "detail".
    intent.putExtra("detail",mAdapter.getItem(position));
    startActivity(intent);

  }

  @Override
  int getTitleNoDate() {
    return R.string.null_bookmark;
  }

  @Override
  int getMode() {
    return NODATE_MODE_1;
  }

}
