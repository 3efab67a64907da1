/*
 * Lets the user toggle recommendation tags on an item and submit the new set. initView reads the
 * tag catalogue from eallSharePreferenceWrap, choosing the house or client catalogue by the "from"
 * extra and the sale or rent list by "type". It builds one checkbox row per tag and prechecks
 * those in the "recommendTag" extra. choiceList and originalChoice are parallel lists indexed by
 * each checkbox's tag, and isCheckChanged compares them to decide whether up, back or save just
 * closes or needs action. saveDate sends the checked tags through mControl, and
 * sendHouseRecommendTagCallBack then returns to HomeDetailActivity.
 */
package com.dalmevio.beaver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.DetailControl;
import com.dalmevio.beaver.util.TipTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseChangeRecommendActivity extends BaseGrabActivity<DetailControl> implements CompoundButton.OnCheckedChangeListener{


	/**
	 * Shared inflater for the screen and each tag row; params gives every row full width and its
	 * own height.
	 */
	private LayoutInflater inflater;
	private LinearLayout.LayoutParams params;

	/**
	 * Catalogue array chosen in initView; saveDate reads tag text back from it by the same index
	 * the checkbox tags carry.
	 */
	private JSONArray recommend_tagJsonArray;
	/**
	 * Checked state at load, one entry per built row and never changed afterwards, so it is the
	 * baseline isCheckChanged compares against.
	 */
	private ArrayList<Boolean> originalChoice = new ArrayList<Boolean>();
	private ArrayList<Boolean> choiceList = new ArrayList<Boolean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);

		View rootView = inflater.inflate(R.layout.activity_change_recommend, null);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("变更推荐标签");

		initView(rootView);
		setContentView(rootView);
	}
	private void initView(View rootView) {


		LinearLayout mContainer = (LinearLayout) rootView.findViewById(R.id.house_change_recommend_layout);
		mContainer.removeAllViews();
		// Tag texts already on the item; a row is prechecked when its text equals one of these. A
		// missing extra leaves every row unchecked, because the inner loop tests for null.
		ArrayList<String> marker = getIntent().getStringArrayListExtra("recommendTag");
		JSONObject recommendJsonObject = eallSharePreferenceWrap.getJSONObject("house_recommend_tag", null);
		// Any "from" value other than "HomeDetail", including none, switches to the client
		// catalogue.
		if(!"HomeDetail".equals(getIntent().getStringExtra("from"))){
			recommendJsonObject = eallSharePreferenceWrap.getJSONObject("client_recommend_tag", null);
		}
		if(recommendJsonObject!=null){
			// The "sale" list is used unless "type" is exactly "rent". If the key is absent,
			// optJSONArray gives null and no rows are built.
			recommend_tagJsonArray = recommendJsonObject.optJSONArray("sale");
			if("rent".equals(getIntent().getStringExtra("type"))){
				recommend_tagJsonArray = recommendJsonObject.optJSONArray("rent");
			}
		}
		if(recommend_tagJsonArray!=null){
			for (int i = 0; i < recommend_tagJsonArray.length(); i++) {
				View itemview = inflater.inflate(R.layout.activity_change_recommend_item, null);
				TextView mtextview = (TextView) itemview.findViewById(R.id.activity_change_recommend_item_tv);
				CheckBox mcheckbox = (CheckBox) itemview.findViewById(R.id.activity_change_recommend_item_checkbox);
				// The row index is stored as the checkbox tag so onCheckedChanged can find its
				// slot in choiceList.
				mcheckbox.setTag(i);
				mcheckbox.setOnCheckedChangeListener(this);
				try {
					String text = recommend_tagJsonArray.getString(i);
					mtextview.setText(text);
					mContainer.addView(itemview, params);

					////初始值
					boolean isMarked = false;
					for(int j=0;marker!=null&&j<marker.size();j++){
						if(text.equals(marker.get(j))){
							isMarked = true;
							break;
						}
					}
					if(isMarked){
						// The listener is already attached, so this fires onCheckedChanged; at row
						// i choiceList still holds only i entries, so its size guard skips the
						// update and the add below records the state.
						mcheckbox.setChecked(true);
						choiceList.add(true);
						originalChoice.add(true);
					}else{
						choiceList.add(false);
						originalChoice.add(false);
					}
					// Rows with these two fixed texts keep their initial state but are disabled,
					// so the user can't toggle them.
					if(("急切").equals(text)||("全款").equals(text)){
						mcheckbox.setClickable(false);
						mcheckbox.setEnabled(false);
					}
				} catch (JSONException e) {
					continue;
				}

			}
		}
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);
		return true;

	}

	/**
	 * Up closes at once when nothing changed, otherwise it opens callDialog; save runs saveDate
	 * and logs an analytics event. Unhandled items return false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			if(!isCheckChanged()){
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}else{
				callDialog();
			}
			break;
		case R.id.menu_save:
			saveDate();
			MobclickAgent.onEvent(this, "CLICK_HOUSE_CHANGE_STATUS");
			break;
		default:
			flag = false;
		}
		return flag;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position = Integer.valueOf(buttonView.getTag().toString());
		if(choiceList!=null&&choiceList.size()>position){
			if(isChecked){
				choiceList.set(position, true);
			}else{
				choiceList.set(position, false);
			}
		}
	}
	/**
	 * Back is always consumed: it closes when nothing changed, otherwise it shows the same discard
	 * dialog. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!isCheckChanged()){
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}else{
				callDialog();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}
	/**
	 * With unchanged selections this only closes the screen. Otherwise it opens the progress
	 * dialog and sends the checked tags as one ";"-joined string in row order, so checked rows 0
	 * and 2 of ["a","b","c"] give "a;c".
	 */
	public void saveDate(){
		String tags="";
		if(!isCheckChanged()){
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out); 
		}else{
			showDialog();
			for(int i=0;i<choiceList.size();i++){
				if(choiceList.get(i)){
					try {
						if("".equals(tags)){
							tags = recommend_tagJsonArray.getString(i);
						}else{
							tags = tags + ";" + recommend_tagJsonArray.getString(i);
						}
					} catch (JSONException e) {
							e.printStackTrace();
					}
				}
			}
			mControl.sendHouseRecommendTag(getIntent().getStringExtra("id"), getIntent().getStringExtra("type"), tags);
		}
		
	}
	private boolean isCheckChanged(){
		for(int i=0;i<choiceList.size();i++){
			// Entries come from autoboxing, which yields the shared Boolean.TRUE and
			// Boolean.FALSE, so comparing references here matches comparing values.
			if(choiceList.get(i)!=originalChoice.get(i)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Discard prompt on a custom layout: "保存" runs saveDate, "放弃" closes without sending, and
	 * cancel only dismisses it.
	 */
	public void callDialog(){
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		final android.app.AlertDialog dia = builder.create();
		dia.show();
		Window window  = dia.getWindow();
		// The custom layout is set on the window after show(), replacing the builder's default
		// content.
		window.setContentView(R.layout.long_click_select_address_dialog);

		TextView title = (TextView) window.findViewById(R.id.title_action);
		TextView change = (TextView) window.findViewById(R.id.change);
		TextView remove = (TextView) window.findViewById(R.id.remove);
		TextView cancel = (TextView) window.findViewById(R.id.cancel);

		title.setText("您确定要放弃更改么？");
		change.setText("保存");
		remove.setText("放弃");
		change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveDate();
				dia.dismiss();

			}
		});
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out); 
				dia.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
		
	}
	public void hideProgressDialog(){
		hideDialog();
	}
	/**
	 * Hides the progress dialog opened by saveDate, shows a success tip and returns to
	 * HomeDetailActivity; CLEAR_TOP with SINGLE_TOP reuses an instance already in the task and
	 * removes the activities above it.
	 */
	public void sendHouseRecommendTagCallBack(){
		hideProgressDialog();
		TipTool.onCreateTip(this.getApplicationContext(), "标签已变更",
				TipTool.Status.RIGHT);	
		Intent intent =new Intent(this,HomeDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_right_out); 
		
	}

}
