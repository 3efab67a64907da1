/*
 * Lists booked gather-publish entries for one type and ordered value, with pull-to-refresh and
 * paging handled by SingleControl. Tapping a row opens an option dialog that either goes to the
 * add-gather screen to rebook that entry or, after a confirmation, asks the control to delete it.
 * deleteCallback reads the deleted id from mModel under "id", removes that row and shows a success
 * tip.
 */
package com.dalmevio.beaver.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.GatherPublishBookedListAdapter;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.GatherPublishEntity;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.OptionalDialog;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.util.TipTool;

public class GatherPublishBookedFragment extends
        BaseAsynListPullFragment<SingleControl, GatherPublishEntity, GatherPublishBookedListAdapter> {
    private String type;
    private int ordered;

    /**
     * Both values travel in the arguments bundle so onCreate can read them back after the fragment
     * is re-created.
     */
    public static GatherPublishBookedFragment getInstance(String type, int ordered) {
        GatherPublishBookedFragment fragmnet = new GatherPublishBookedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("ordered", ordered);
        fragmnet.setArguments(bundle);
        return fragmnet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
        ordered = getArguments().getInt("ordered");
        mAdapter = new GatherPublishBookedListAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again after returning from the rebook
        // screen.
        mControl.getGatherAnnounceResult(type, ordered);
    }

    @Override
    public void onRefreshStarted(View view) {
        mControl.getGatherAnnounceResult(type, ordered);
    }

    @Override
    void onScrollLast() {
        // Uses the same type and ordered values as the first-page load, so the next page continues
        // the same list.
        mControl.getGatherAnnounceResultMore(type, ordered);

    }

    @Override
    int getTitleNoDate() {
        return R.string.null_bookedhouse;
    }

    @Override
    int getMode() {
        return NODATE_MODE_1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Made final so the dialog listeners below can use the tapped entry after this method
        // returns.
        final GatherPublishEntity entity = mAdapter.getItem(position);

        OptionalDialog optionalDialog = new OptionalDialog(getActivity(),
                new OptionalDialog.OptionalBtnClickListener() {
                    @Override
                    public void onOptionalBtnClick(View view) {
                        // The tag is the index given as the second argument to addButton below: 0
                        // rebooks, 1 deletes.
                        int index = (Integer) view.getTag();
                        switch (index) {
                            case 0:
                                //重新预约
                                NavigateManager.gotoAddGatherHouse(GatherPublishBookedFragment.this.getActivity(), entity.getType(), entity.getId());
                                break;
                            case 1:
                                //删除预约
                                TipDialog.onWarningDialog(getActivity(), GatherPublishBookedFragment.this.getActivity().getString(R.string.delete_booked_confirm),
                                        "提示",
                                        GatherPublishBookedFragment.this.getActivity().getString(R.string.appkefu_ok),
                                        new TipDialog.SureListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Deletion is only requested after the user confirms
                                                // in the warning dialog.
                                                mControl.deletePublishedHouse(entity.getId());
                                            }
                                        });
                                break;

                        }
                    }
                });
        optionalDialog.setTitle(getActivity().getString(R.string.please_choose))
                .addButton("修改后重新预约", 0)
                .addButton("删除预约", 1)
                .show();
    }

    public void deleteCallback() {
        // The id is taken from the model rather than from the tapped entry, so the row that is
        // removed matches the id stored under "id".
        String id = mModel.get(new ModelMap.GString("id"));
        mAdapter.remove(id);
        mAdapter.notifyDataSetChanged();
        TipTool.onCreateTip(getActivity(), "删除成功", TipTool.Status.RIGHT);
    }
}
