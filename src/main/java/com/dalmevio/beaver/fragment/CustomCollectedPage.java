/*
 * Lists collected clients through CustomControl. On resume it loads from the local database, a
 * pull calls getCustomCollectDate and reaching the bottom requests more. A tap opens the client
 * detail screen with the id, the formatted rental type and the contract code. Its no-data panel
 * uses mode 2, so it shows a subtitle as well.
 */
package com.dalmevio.beaver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.CustomDetailActivity;
import com.dalmevio.beaver.adaper.LvClientOrginAdapter;
import com.dalmevio.beaver.control.CustomControl;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.util.ResourceUtil;

/**
 * 已关注公客 客户收藏
 */
public class CustomCollectedPage extends
    BaseAsynListPullFragment<CustomControl, ClientEntity, LvClientOrginAdapter> {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter is created before the base onViewCreated attaches it to the list.
    mAdapter = new LvClientOrginAdapter(getActivity());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resume reads from the database, while a pull-to-refresh goes through getCustomCollectDate
    // instead.
    mControl.getCustomCollectDateFromDb();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The item comes from the list's own adapter; with no header rows, position maps straight to
    // the data row.
    ClientEntity clientEntity = (ClientEntity) parent.getAdapter().getItem(position);
    Intent intent = new Intent(getActivity(), CustomDetailActivity.class);
    intent.putExtra("id", clientEntity.getId());
    // The rental state is turned into a display string before being passed as "type".
    intent.putExtra("type", ResourceUtil.formatSalRentString(clientEntity.getRental_state()));
    intent.putExtra("contractcode", clientEntity.getContract_code());
    startActivity(intent);

  }

  @Override
  public void onRefreshStarted(View view) {
    mControl.getCustomCollectDate();
  }

  @Override
  void onScrollLast() {
    mControl.getCustomMoreCollectDate();
  }

  @Override
  int getTitleNoDate() {
    return R.string.null_customfav;
  }

  @Override
  int getSubTitleNoDate() {
    return R.string.null_customfav_sub;
  }

  @Override
  int getMode() {
    return NODATE_MODE_2;
  }

}
