/*
 * Edits a district, a region and a set of communities using two linked spinners, plus either one
 * community from a search screen or a list of removable rows added with a button. The district
 * list is parsed from the "filter" JSON kept by SharePreferenceWrap. dealWithSelection turns the
 * saved district and region into spinner positions, adding entries when they are missing, and
 * initSpinner then binds both adapters. Picking a district rebuilds the region adapter in
 * onItemSelected, and region changes either show or hide the add button or reset the single
 * community. SearchCommunityActivity returns communities through onActivityResult, and getResult,
 * invalide and isChange read the spinners and the communities list.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.activity.SearchCommunityActivity;
import com.dalmevio.beaver.adaper.FilterSpinnerDistrictAdapter;
import com.dalmevio.beaver.adaper.SpinnerAdapterHelper;
import com.dalmevio.beaver.entity.CommunityEntity;
import com.dalmevio.beaver.entity.SettingDistrictChild;
import com.dalmevio.beaver.entity.SettingTitle;
import com.dalmevio.beaver.util.KeyBoardUtil;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.EditorDistrictElement;
import com.dalmevio.beaver.widget.CommunityLinear;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.AdapterView;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.Spinner;
import org.holoeverywhere.widget.TextView;
import org.json.JSONObject;

public class EditorDistrictView extends BaseEditorView<EditorDistrictElement>
		implements View.OnClickListener,
		SpinnerAdapterHelper.AdapterHelperListener,
		AdapterView.OnItemSelectedListener, View.OnTouchListener {

	private Spinner districtSpinner;
	private Spinner districtSpinner2;
	private SpinnerAdapterHelper<String> districtAdapterChild;
	private SpinnerAdapterHelper<SettingDistrictChild> districtAdapter;
	private List<SettingDistrictChild> districtList;
	private LinearLayout ll_containerLayout;
	/**
	 * Chosen community names in order; null until the first one is added, and joined with ';' for
	 * the result and for isChange.
	 */
	private ArrayList<String> communities;
	private TextView et_community;
	/**
	 * Holds at most one entry: the selected district and the region position to restore when the
	 * district selection event fires. initSpinner seeds it so the first event keeps the saved
	 * region, and any other district starts at position 0.
	 */
	private Map<SettingDistrictChild, Integer> map = new HashMap<SettingDistrictChild, Integer>(
			1);
	private TextView btn_add;
	private static final int PICK_COMMUNITY = 102;
	private static final int SEARCH_COMMUNITY = 600;
	/**
	 * When false, the next region selection event is consumed and the flag goes back to true; it
	 * is cleared only just before initSpinner runs after a search result.
	 */
	private boolean changeDistrict = true;
	/**
	 * Last community returned by the search screen; a single community equal to it survives region
	 * changes.
	 */
	private String pickedCommunity;
	private LinearLayout ll_communityLayout;

	public EditorDistrictView(Activity context, EditorDistrictElement element) {
		super(context, element);
	}

	/**
	 * Returns false after showing a tip. With a single community, both spinners must be past
	 * position 0 and one community must be chosen. With any other count, a district is needed only
	 * when no community has been added.
	 */
	@Override
	public boolean invalide() {

		if (mElement.getCount() == 1) {
			if (districtSpinner.getSelectedItemPosition() == 0
					|| districtSpinner2.getSelectedItemPosition() == 0) {
				TipTool.onCreateToastDialog(mContext,
						mContext.getString(R.string.choose_area_community));
				return false;
			} else if (communities == null || communities.size() == 0) {
				TipTool.onCreateToastDialog(mContext,
						mContext.getString(R.string.community_add_name));
				return false;
			}
		} else {
			if (communities != null && communities.size() > 0) {
			} else {
				if (districtSpinner.getSelectedItemPosition() == 0) {
					TipTool.onCreateToastDialog(mContext,
							mContext.getString(R.string.choose_area_community));
					return false;
				}
			}
		}
		return true;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.district_view_layout;
	}

	@Override
	protected void createViewContainer(View rootView) {
		// Without a district a saved region is dropped before positions are resolved.
		if (mElement.getDistrict() == null) {
			mElement.setRegion(null);
		}
		TextView tvArea = (TextView) rootView.findViewById(R.id.tv_filter_area);
		tvArea.setText(mElement.getName());
		ll_containerLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_community);
		btn_add = (TextView) rootView.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		districtSpinner = (Spinner) rootView.findViewById(R.id.filter_spinner_district);
		districtSpinner2 = (Spinner) rootView.findViewById(R.id.filter_spinner_district_child);
		JSONObject jsonObject = new SharePreferenceWrap().getJSONObject("filter", null);
		jsonObject.optJSONArray("district");
		// Parses the cached filter settings into a fresh list owned by this view;
		// dealWithSelection may later insert entries into it.
		districtList = JSON.parseArray(jsonObject.optString("district"), SettingDistrictChild.class);
		// For multi-community elements the first district and slot 0 of every region list are
		// relabelled "请选择", so position 0 shows that label.
		if(mElement.getCount() > 1){
			districtList.get(0).setTitle("请选择");
			for(int i = 0; i < districtList.size();i++){
				districtList.get(i).getChildren().set(0, "请选择");
			}
		}
		// selection[0] is the district position and selection[1] the region position; both stay 0
		// when nothing is saved.
		int[] selection = new int[2];
		dealWithSelection(districtList, selection, mElement.getDistrict(),
				mElement.getRegion());
		// initSpinner returns true only for an empty district list; in that case the community
		// views are never wired and setValue is skipped.
		if (!initSpinner(selection)) {
			ll_communityLayout = (LinearLayout) rootView
					.findViewById(R.id.community_pick);
			ll_communityLayout.findViewById(R.id.required).setVisibility(
					View.GONE);
			ll_communityLayout.setOnClickListener(this);
			if (mElement.getCount() == 1) {
				ll_communityLayout.setVisibility(View.VISIBLE);
			}
			et_community = (TextView) rootView.findViewById(R.id.et_content);

			setValue();
		}
	}

	/**
	 * Binds the region spinner to the children of district selection[0] and the district spinner
	 * to the full list, then selects the given positions. The district spinner's own selection
	 * event later rebuilds the region adapter, using map to pick the region position.
	 */
	private boolean initSpinner(int[] selection) {
		List<SettingDistrictChild> districtChilds = districtList;
		if (districtChilds == null || 0 == districtChilds.size()) {
			return true;
		}
		ArrayList<String> children = districtChilds.get(selection[0])
				.getChildren();
		districtAdapterChild = new SpinnerAdapterHelper<String>(mContext,
				R.layout.simple_list_item, children);
		districtAdapterChild.addHelperListener(this);
		districtAdapterChild.setAutoSetNotifyFlag(false);
		districtAdapterChild.setNotifyOnChange(false);
		districtAdapterChild
				.setDropDownViewResource(R.layout.simple_list_dropdown_item);
		districtSpinner2.setAdapter(districtAdapterChild);
		districtSpinner2.setSelection(selection[1]);
		districtSpinner2.setOnItemSelectedListener(this);
		districtSpinner2.setOnTouchListener(this);
		districtAdapter = new FilterSpinnerDistrictAdapter(mContext,
				R.layout.simple_list_item, districtChilds);
		districtAdapter
				.setDropDownViewResource(R.layout.simple_list_dropdown_item);

		districtAdapter.addHelperListener(this);
		districtSpinner.setAdapter(districtAdapter);
		districtSpinner.setSelection(selection[0]);
		// Seeds map so that the district selection event restores selection[1] instead of
		// resetting the region to 0.
		map.put(districtChilds.get(selection[0]), selection[1]);
		districtSpinner.setOnItemSelectedListener(this);
		districtSpinner.setOnTouchListener(this);
		return false;
	}

	/**
	 * Resolves the saved district and region titles to positions in selection, inserting into
	 * districtList when they are missing. A null or empty district leaves both positions at 0.
	 */
	private void dealWithSelection(List<SettingDistrictChild> districtList,
			int[] selection, String district, String regionString) {
		if (district != null && !"".equals(district)) {
			int length = districtList.size();
			for (int i = 0; i < length; i++) {
				SettingDistrictChild districtChild = districtList.get(i);
				if (districtChild != null
						&& district.equals(districtChild.getTitle())) {
					selection[0] = i;
					break;
				}
			}
			// A match at position 0, or no match at all, goes to the else branch, which inserts a
			// new district.
			if (selection[0] > 0) {
				if (regionString != null && !regionString.equals("")) {
					SettingDistrictChild settingD = districtList
							.get(selection[0]);
					ArrayList<String> children = settingD.getChildren();
					int childlength = children.size();
					for (int j = 0; j < childlength; j++) {
						String childString = children.get(j);
						if (childString != null
								&& childString.equals(regionString)) {
							selection[1] = j;
							break;
						}
					}
					// Region not found: it is inserted at slot 1 of that district's list. For
					// example, children [P, X, Y] with region Z become [P, Z, X, Y], and
					// selection[1] is 1.
					if (selection[1] == 0) {

						children.add(1, regionString);
						selection[1] = 1;

					}
				}
			} else {
				// Unknown district: a new entry titled with it is placed at position 1, holding
				// "不限" plus the region if one was given, so the saved values can still be shown.
				SettingDistrictChild child = new SettingDistrictChild();
				child.setTitle(district);
				ArrayList<String> regions = new ArrayList<String>();
				regions.add("不限");
				if (regionString != null && !"".equals(regionString)) {
					regions.add(regionString);
					selection[0] = 1;
					selection[1] = 1;
				} else {
					selection[0] = 1;
					selection[1] = 0;
				}
				child.setChildren(regions);
				districtList.add(1, child);

			}
		}
	}

	/**
	 * Restores the saved communities. Count 1 puts one name in the text field; larger counts split
	 * the saved value on ';' and add a row for each non-blank part; count 0 adds nothing.
	 */
	private void setValue() {
		if (mElement.getCount() == 0) {
			return;
		}
		if (mElement.getCount() == 1) {
			if (mElement.getCommunity() == null
					|| mElement.getCommunity().trim().equals("")) {
			} else {
				if (communities == null) {
					communities = new ArrayList<String>(1);
				}
				communities.add(mElement.getCommunity());
				et_community.setText(mElement.getCommunity());
			}
		} else {
			if (mElement.getCommunity() == null
					|| mElement.getCommunity().trim().equals("")) {
			} else {
				// For example "A;;B" gives rows A and B; the blank middle part is skipped.
				String[] communits = mElement.getCommunity().split(";");
				for (String string : communits) {
					if (string != null && !"".equals(string.trim())) {
						addCommunity(string);
					}
				}
			}
		}
	}

	@Override
	protected NameValuePair[] getResult() {
		// Slots are district, region and community. A slot stays null when its spinner is at
		// position 0 or when no community is chosen.
		NameValuePair[] pair = new NameValuePair[3];
		if (districtSpinner.getSelectedItemPosition() != 0) {
			pair[0] = new BasicNameValuePair("district", districtSpinner
					.getSelectedItem().toString());
		}
		if (districtSpinner2.getSelectedItemPosition() != 0) {
			pair[1] = new BasicNameValuePair("region", districtSpinner2
					.getSelectedItem().toString());
		}
		fillCommunity(pair);
		return pair;
	}

	/**
	 * Joins the names with ';', for example [A, B, C] gives "A;B;C"; with no communities slot 2 is
	 * left untouched.
	 */
	private void fillCommunity(NameValuePair[] pair) {
		String communityString = "";
		if (communities != null && communities.size() > 0) {
			int size = communities.size();
			for (int i = 0; i < size; i++) {
				if (i == (size - 1)) {
					communityString += communities.get(i);
				} else {
					communityString += communities.get(i) + ";";
				}
			}
			pair[2] = new BasicNameValuePair("community", communityString);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			addCommunity();
			break;
		case R.id.community_pick:
			Intent intent2 = new Intent(mContext, SearchCommunityActivity.class);
			// Unlike addCommunity(), this path sends the item text even when a spinner is at
			// position 0.
			intent2.putExtra("district", ((SettingDistrictChild)districtSpinner.getSelectedItem()).getTitle());
			intent2.putExtra("region",districtSpinner2
							.getSelectedItem().toString());
			mContext.startActivityForResult(intent2, SEARCH_COMMUNITY);
			break;
		default:
			break;
		}
	}

	private void addCommunity() {
		// The cap is mElement.getCount(); a null list counts as empty, so the search screen opens.
		if (communities != null && communities.size() >= mElement.getCount()) {
			Toast.makeText(mContext,
					"只能指定 " + mElement.getCount() + " 个小区", Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent intent2 = new Intent(mContext, SearchCommunityActivity.class);
			// Position 0 is sent as an empty string rather than the item text.
			if (districtSpinner.getSelectedItemPosition() == 0) {
				intent2.putExtra("district", "");
			} else {
				intent2.putExtra("district", ((SettingDistrictChild)districtSpinner.getSelectedItem()).getTitle());
			}
			if (districtSpinner2.getSelectedItemPosition() == 0) {
				intent2.putExtra("region","");
			}
			else{
				intent2.putExtra("region",districtSpinner2.getSelectedItem().toString());
			}
			
			mContext.startActivityForResult(intent2, PICK_COMMUNITY);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PICK_COMMUNITY:
			if (resultCode == Activity.RESULT_OK && data != null) {
				CommunityEntity entity = (CommunityEntity) data
						.getSerializableExtra("community");

				// A name already in the list is ignored, so no duplicate row appears.
				if (communities != null
						&& communities.contains(entity.getCommunity())) {
					return;
				}

				addCommunity(entity.getCommunity());
			}
			break;
		case SEARCH_COMMUNITY:
			if (resultCode == Activity.RESULT_OK) {
				CommunityEntity entity = (CommunityEntity) data
						.getSerializableExtra("community");
				et_community.setText(entity.getCommunity());
				if (communities == null) {
					communities = new ArrayList<String>(1);
				}
				communities.clear();
				communities.add(entity.getCommunity());
				// initSpinner below re-sets the region spinner and fires one selection event. This
				// flag makes that event skip the handler, which would otherwise clear the
				// community just chosen. The district spinner's own event then sets the region
				// spinner once more; the picked community is remembered so that this second event
				// keeps it too.
				changeDistrict = false;
				pickedCommunity = entity.getCommunity();
				int[] selection = new int[2];
				dealWithSelection(districtList, selection,
						entity.getDistrict(), entity.getRegion());
				initSpinner(selection);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates a removable row for the name and appends the name to communities. Removing a row
	 * drops the name, hides the row and shows the add button again.
	 */
	private void addCommunity(String community) {
		CommunityLinear linear = (CommunityLinear) LayoutInflater.inflate(
				mContext, R.layout.edittext);
		linear.setValue(community);
		linear.setListenerRemoveCommunity(new CommunityLinear.RemoveCommunityListener() {

			@Override
			public void remove(LinearLayout view, String communityString) {
				communities.remove(communityString);
				view.setVisibility(View.GONE);
				btn_add.setVisibility(View.VISIBLE);
			}
		});
		// Inserted before the container's last child, so that child stays at the end.
		ll_containerLayout
				.addView(linear, ll_containerLayout.getChildCount() - 1);
		if (communities == null) {
			communities = new ArrayList<String>();
		}
		communities.add(community);
		// The add button is hidden once the number of communities equals the count.
		if (communities.size() == mElement.getCount()) {
			btn_add.setVisibility(View.GONE);
		}
	}

	/**
	 * Only colours the collapsed spinner text: the please_choose string gets the tip colour and
	 * any other title gets the checked colour. An item of an unknown type counts as please_choose.
	 */
	@Override
	public void onCreateView(Object item, View rootView, android.widget.TextView tv,
			SpinnerAdapterHelper adapter) {
		String titleString = mContext.getString(R.string.please_choose);
		if (item instanceof String) {
			titleString = (String) item;
		} else if (item instanceof SettingTitle) {
			SettingTitle title = (SettingTitle) item;
			titleString = title.getTitle();
		} else if (item instanceof SettingDistrictChild) {
			SettingDistrictChild child = (SettingDistrictChild) item;
			titleString = child.getTitle();
		}
		if (titleString.equals(mContext.getString(R.string.please_choose))) {
			tv.setTextColor(mContext.getResources().getColor(
					R.color.home_special_top_tip));
		} else {
			tv.setTextColor(mContext.getResources().getColor(
					R.color.spinner_checked));
		}
	}

	@Override
	public void onCreateDropDownView(Object item, View rootView, android.widget.TextView tv,
			SpinnerAdapterHelper adapter) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.filter_spinner_district:
			SettingDistrictChild item = (SettingDistrictChild) parent
					.getAdapter().getItem(position);
			// Region position to restore for this district, or 0 for a district not in map; map
			// then keeps only this district.
			Integer section = map.get(item);
			if (section == null) {
				section = 0;
			}
			map.clear();
			map.put(item, section);
			ArrayList<String> children = item.getChildren();
			districtAdapterChild = new SpinnerAdapterHelper<String>(mContext,
					R.layout.simple_list_item, children);
			districtAdapterChild
					.setDropDownViewResource(R.layout.simple_list_dropdown_item);
			districtAdapterChild.addHelperListener(this);
			districtSpinner2.setAdapter(districtAdapterChild);
			// setSelection fires the region spinner's own selection event, which applies the
			// community rules below.
			districtSpinner2.setSelection(section);
			break;

		case R.id.filter_spinner_district_child:
			// Consumes the one event caused by initSpinner after a search result.
			if(changeDistrict == false){
				changeDistrict = true;
				break;
			}
			if (position == 0) {
				// 两个都是请选择就不显示btn
				if(mElement.getCount() ==0)break;
				// For a single community, the original saved community or the one picked by search
				// is kept. Any other region change discards the chosen community and resets the field.
				if (mElement.getCount() == 1) {
					// The saved value is matched with contains, which is a substring test.
					if(communities != null && communities.size() == 1 &&(mElement.getCommunity() != null&&mElement.getCommunity().contains(communities.get(0)) || communities.get(0).equals(pickedCommunity))){
						break;
					}
					et_community.setText("请选择");
					if (communities != null) {
						communities.clear();
					}
					break;
				}
				// With several communities the add button is hidden while the region is at
				// position 0 and shown again for any other region.
				if (btn_add != null && btn_add.getVisibility() == View.VISIBLE) {
					// The visibility change is posted to the button's message queue instead of
					// being applied inside the selection callback.
					btn_add.post(new Runnable() {
						
						@Override
						public void run() {
							btn_add.setVisibility(View.GONE);
						}
					});
					
				}
			} else {
				// spinner2要显示btn
				if(mElement.getCount() ==0)break;
				if (mElement.getCount() == 1) {
					if(communities != null && communities.size() == 1 &&(mElement.getCommunity() != null&&mElement.getCommunity().contains(communities.get(0)) || communities.get(0).equals(pickedCommunity))){
						break;
					}
					et_community.setText("请选择");
					if (communities != null) {
						communities.clear();
					}
					break;
				}
				if (btn_add != null && btn_add.getVisibility() != View.VISIBLE) {
					btn_add.post(new Runnable() {
						
						@Override
						public void run() {
							btn_add.setVisibility(View.VISIBLE);
						}
					});
					
				}
			}
			
			break;
		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Hides the soft keyboard when a spinner is pressed; returning false still lets the spinner
	 * handle the touch and open its list.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 切換的时候 收缩键盘
			KeyBoardUtil.hideKeyboard(mContext);
			break;
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_UP:

			break;
		}
		return false;
	}

	@Override
	public void setFocuse(boolean flag) {
		if (flag) {
			districtSpinner.requestFocus();
		}
	}

	/**
	 * Returns false on the first difference and true only when the district, region and
	 * communities all equal the element's saved values. A null saved district or region matches
	 * only a selection reading "请选择"; an empty saved one matches it too.
	 */
	@Override
	public boolean isChange() {
		if (mElement.getDistrict() == null) {
			if (!("请选择").equals(districtSpinner.getSelectedItem().toString())) {
				return false;
			}
		} else {
			if (("请选择").equals(districtSpinner.getSelectedItem().toString())) {
				if (mElement.getDistrict().equals("")) {
				} else {
					return false;
				}

			} else {
				if (!mElement.getDistrict().equals(
						districtSpinner.getSelectedItem().toString())) {
					return false;
				}
			}
		}
		if (mElement.getRegion() == null) {
			if (!("请选择").equals(districtSpinner2.getSelectedItem().toString())) {
				return false;
			}
		} else {
			if (("请选择").equals(districtSpinner2.getSelectedItem().toString())) {
				if (mElement.getRegion().equals("")) {
				} else {
					return false;
				}

			} else {
				if (!mElement.getRegion().equals(
						districtSpinner2.getSelectedItem().toString())) {
					return false;
				}
			}
		}

		// Communities are joined with ';' as in fillCommunity. A null saved value matches only an
		// empty list; otherwise [A, B] must equal a saved "A;B".
		if (mElement.getCommunity() == null) {
			String communityString = "";
			if (communities != null && communities.size() > 0) {
				int size = communities.size();
				for (int i = 0; i < size; i++) {
					if (i == (size - 1)) {
						communityString += communities.get(i);
					} else {
						communityString += communities.get(i) + ";";
					}
				}
			}
			if (!"".equals(communityString)) {
				return false;
			}
		} else {
			String communityString = "";
			if (communities != null && communities.size() > 0) {
				int size = communities.size();
				for (int i = 0; i < size; i++) {
					if (i == (size - 1)) {
						communityString += communities.get(i);
					} else {
						communityString += communities.get(i) + ";";
					}
				}
			}
			if (!mElement.getCommunity().equals(communityString)) {
				return false;
			}
		}

		return true;
	}
}
