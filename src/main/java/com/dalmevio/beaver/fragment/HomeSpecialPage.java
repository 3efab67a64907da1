/*
 * Shows two groups of house cards: preset "special" filters and up to 10 user-defined custom
 * filters. Both are built from a bundle the control returns to initDateCallBack. The inflated
 * cards are cached in specialViews and customViews, so a recreated view hierarchy reattaches them
 * in onActivityCreated instead of reloading. Tapping a card opens HouseSpecialListActivity. The
 * add button opens SpecialCustomActivity. Both the custom list and the editor use request code
 * 100, and a RESULT_OK reloads the data.
 */
package com.dalmevio.beaver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.HouseSpecialListActivity;
import com.dalmevio.beaver.activity.SpecialCustomActivity;
import com.dalmevio.beaver.control.HomeControl;
import com.dalmevio.beaver.vo.FilterEntity;
import com.dalmevio.beaver.vo.HomeSpecialItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;

public class HomeSpecialPage extends BaseAsynPullFragment<HomeControl> implements View.OnClickListener {

    /**
     * Holds the custom cards and is set to GONE when there are none.
     */
    private LinearLayout customContrain;
    private LinearLayout specialContrainLayout;
    /**
     * A card's tag is its index into this list or into mCustomItems, depending on the card's
     * layout.
     */
    ArrayList<HomeSpecialItem> mSpecialItems;
    private ArrayList<HomeSpecialItem> mCustomItems;
    /**
     * These caches outlive onDestroyView and are cleared and nulled only in onDestroy.
     */
    private ArrayList<View> specialViews;
    private ArrayList<View> customViews;
    /**
     * Shared by every card: full width, wrapped height and a 30 pixel gap below.
     */
    private LinearLayout.LayoutParams params;
    private LayoutInflater mInflater;
    private Button btnButton;
    private TextView hiTextView;
    private View container;

    /**
     * The caches are created here rather than in onCreateView, so they survive view recreation.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        specialViews = new ArrayList<View>();
        customViews = new ArrayList<View>();
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 30;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View v = inflater.inflate(R.layout.fragment_home_special, null);
        initView(v);
        // initView must run first because initDate uses hiTextView and btnButton.
        initDate();
        return v;
    }

    @Override
    public void onResume() {
        // Only ever makes the button visible; the limit of 10 is enforced again in onClick.
        if (customViews.size() < 10) {
            btnButton.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    /**
     * Builds the greeting name from the saved company and department. "A"/"A" gives "A", "A"/"B"
     * gives "AB", ""/"B" gives "B", and ""/"" gives "".
     */
    private void initDate() {
        String compay = eallSharePreferenceWrap.getString("compay_name", "");
        String dept = eallSharePreferenceWrap.getString("dept_name", "");

        if (compay.equals(dept) && !"".equals(compay)) {
            compay = compay;
        } else {
            if (!compay.equals("")) {
                compay = compay + dept;
            } else {
                if (!dept.equals("")) {
                    compay = compay + dept;
                }
            }
        }
        hiTextView.setText(String.format(getString(R.string.home_top_tab_special_tip), compay));

        btnButton.setOnClickListener(this);
    }

    private void initView(View view) {
        customContrain = (LinearLayout) view.findViewById(R.id.home_special_custom_ll);
        specialContrainLayout = (LinearLayout) view.findViewById(R.id.home_special_ll);
        btnButton = (Button) view.findViewById(R.id.btn_special_custom);
        hiTextView = (TextView) view.findViewById(R.id.tv_hit);
        container = view.findViewById(R.id.ll_container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        specialContrainLayout.removeAllViews();
        customContrain.removeAllViews();

        // Cached cards are reused when present. Each card is first detached from its old parent,
        // because a view with a parent cannot be added again. With no cache, a progress dialog is
        // shown and the data is requested.
        if (specialViews.size() > 0 && specialContrainLayout.getChildCount() == 0) {
            for (View view : specialViews) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                specialContrainLayout.addView(view, params);
            }
        } else {
            showDialog();
            mControl.getHomeSpecialDate();
        }

        if (customViews.size() > 0 && customContrain.getChildCount() == 0) {
            for (View view : customViews) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                customContrain.addView(view, params);
            }
        } else {
            // Custom cards are never fetched separately here; the request in the branch above
            // brings both lists.
            customContrain.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 100 comes from both the add button and the custom card list, so either
            // returning OK triggers a full reload.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    showDialog();
                    mControl.getHomeSpecialDate();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On a failed load the whole content area is hidden, and initDateCallBack shows it again.
     */
    public void errorBack() {
        container.setVisibility(View.GONE);
    }

    /**
     * Expects "list" and "customList" in the bundle. Both groups are rebuilt from scratch: the old
     * caches and children are dropped first, so repeated callbacks do not duplicate cards.
     */
    public void initDateCallBack(Bundle bundle) {
        container.setVisibility(View.VISIBLE);

        mSpecialItems = (ArrayList<HomeSpecialItem>) bundle.get("list");
        mCustomItems = (ArrayList<HomeSpecialItem>) bundle.get("customList");
        specialViews.clear();
        specialContrainLayout.removeAllViews();
        for (int i = 0; i < mSpecialItems.size(); i++) {
            HomeSpecialItem homeSpecialItem = mSpecialItems.get(i);
            // The index i becomes the card's tag, which onClick uses to find the item.
            View view = getView(homeSpecialItem, R.layout.listitem_home_special, i);
            specialContrainLayout.addView(view, params);
            specialViews.add(view);
        }

        customContrain.removeAllViews();
        customViews.clear();
        for (int i = 0; i < mCustomItems.size(); i++) {
            HomeSpecialItem homeSpecialItem = mCustomItems.get(i);
            View view = getView(homeSpecialItem, R.layout.listitem_home_special_custom, i);
            customContrain.addView(view, params);
            customViews.add(view);
        }
        if (mCustomItems.size() == 0) {
            customContrain.setVisibility(View.GONE);
        } else {
            customContrain.setVisibility(View.VISIBLE);
        }
        if (customViews.size() < 10) {
            btnButton.setVisibility(View.VISIBLE);
        }
        // The progress dialog opened in onActivityCreated or onActivityResult is closed only after
        // both groups are built.
        hideDialog();
    }

    /**
     * Called when loading is abandoned; it closes both the progress dialog and the pull indicator.
     */
    public void cancelDialog() {
        hideDialog();
        pullBack();
    }

    @Override
    public void onDestroyView() {

        // Detaching the cached cards here lets onActivityCreated add them to new containers.
        for (View view : specialViews) {
            specialContrainLayout.removeView(view);
        }
        for (View view : customViews) {
            customContrain.removeView(view);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The caches are emptied and nulled here, so any later use of these lists (as in onResume)
        // would throw.
        customViews.clear();
        specialViews.clear();
        customViews = null;
        specialViews = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.special_custom:
                // Listeners are set on each inflated card root, so its id tells the two card
                // layouts apart and its Integer tag selects the item.
                goToSpecial(mCustomItems.get((Integer) v.getTag()), true);
                break;
            case R.id.special:
                goToSpecial(mSpecialItems.get((Integer) v.getTag()), false);
                break;
            case R.id.btn_special_custom:
                // The current count is also sent as "num", so the editor knows how many custom
                // filters exist.
                if (customViews.size() >= 10) {
                    Toast.makeText(getSupportActivity(), "自定义特选条件数量达到上限(10个)", Toast.LENGTH_SHORT).show();
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "CLICK_ADD_FEATURED_HOUSE_FILTER");

                Intent intent = new Intent(getActivity(), SpecialCustomActivity.class);
                intent.putExtra("num", customViews.size());
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the filter's title to the home type before packing the item. Custom filters open for
     * result, so edits come back through code 100; preset ones open plainly.
     */
    private void goToSpecial(HomeSpecialItem homeSpecialItem, boolean isCustom) {

        FilterEntity filterEntity = homeSpecialItem.getCondition();
        filterEntity.setTitle(homeSpecialItem.getHomeType());

        Intent intent = new Intent(getSupportActivity(), HouseSpecialListActivity.class);
        intent.putExtra("homeSpecialItem", homeSpecialItem);
        intent.putExtra("title", homeSpecialItem.getHomeType());
        intent.putExtra("edit", isCustom);
        intent.putExtra("type", homeSpecialItem.getCondition().getType());
        if (isCustom) {
            MobclickAgent.onEvent(getActivity(), "RESULT_HOUSE_PERSONALIZED_FEATURED_HOUSE_FILTER");
            startActivityForResult(intent, 100);
        } else {
            MobclickAgent.onEvent(getActivity(), "RESULT_HOUSE_FEATURED_HOUSE_FILTER");
            startActivity(intent);
        }
    }

    /**
     * Inflates a card, tags it with index i, makes this fragment its click listener and fills
     * location, count and type.
     */
    private View getView(HomeSpecialItem homeSpecialItem, int ResId, int i) {
        View view = mInflater.inflate(ResId, null);
        view.setTag(Integer.valueOf(i));
        TextView location = (TextView) view.findViewById(R.id.home_special_lv_item_location);
        TextView num = (TextView) view.findViewById(R.id.home_special_lv_item_num);
        TextView type = (TextView) view.findViewById(R.id.home_special_lv_item_type);
        view.setOnClickListener(this);

        location.setText(homeSpecialItem.getLocation());
        // Appending "" passes text to setText, so a numeric count is not taken as a string
        // resource id.
        num.setText(homeSpecialItem.getNum() + "");
        type.setText(homeSpecialItem.getHomeType());
        return view;
    }

    @Override
    public void onRefreshStarted(View view) {
        // A pull reloads both groups without the progress dialog; the result arrives in
        // initDateCallBack or cancelDialog.
        mControl.getHomeSpecialDate();
    }

}
