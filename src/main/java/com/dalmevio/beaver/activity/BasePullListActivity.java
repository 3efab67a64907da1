/*
 * Base screen for a pull-to-refresh list with optional filter, sort and bottom-button bars, chosen
 * by bit flags passed to onViewCreate. onViewCreate must run after the subclass has set mAdapter
 * and, if wanted, mHeadView; it builds the pull layout, list, listeners and then the optional
 * bars. The control layer reports results through the getDate*, getMore* and getSettingCallBack
 * methods, which read lists from mModel and switch between the list, empty and failure layouts.
 * Filter, sort and bottom-button taps end in package-private no-op hooks that same-package
 * subclasses override, and reaching the list's end calls the abstract onScrollLast.
 */
package com.dalmevio.beaver.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.RadioButtonManager;
import com.dalmevio.beaver.adaper.BaseListAdapter;
import com.dalmevio.beaver.adaper.FilterAdapter;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.SettingDistrictChild;
import com.dalmevio.beaver.entity.SettingTitle;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.AnimUtil;
import com.dalmevio.beaver.util.AnimationUtil;
import com.dalmevio.beaver.vo.FilterEntity;
import com.dalmevio.beaver.widget.TwoLevelLinear;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.RadioButton;
import org.holoeverywhere.widget.TextView;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 实现了下拉刷新的Activity基类
 * 
 */
public abstract class BasePullListActivity<T extends BaseControl, E, T2 extends BaseListAdapter<E>>
		extends BaseGrabActivity<T> implements OnRefreshListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		View.OnTouchListener, BaseListAdapter.OnAdapterItemCheckedChangeListener {

	/**
	 * Built in initView from the pull_refresh_list view; the footer is added before the adapter is
	 * attached.
	 */
	protected ListView mPullToRefreshListView;
	protected PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * Must be set by the subclass before onViewCreate, because initView attaches it to the list;
	 * the data callbacks fill its data list directly.
	 */
	protected T2 mAdapter;
	/**
	 * Optional header; only added when it is non-null at the time initView runs.
	 */
	protected View mHeadView;
	/**
	 * Footer whose foot_loading child doubles as the "more pages remain" flag:
	 * onScrollStateChanged only calls onScrollLast while that child is visible.
	 */
	private View mFootView;
	/**
	 * Translucent cover shown under open bars; touching it closes everything through onTouch.
	 */
	private View full_mask;
	/**
	 * Created only when the main filter flag is set, so every use is null-checked or limited to
	 * that mode.
	 */
	private RadioButtonManager buttonManager;
	private RadioButton rb_area;
	private RadioButton rb_price;
	private RadioButton rb_room;
	private RadioButton rb_size;
	/**
	 * Two-level district picker opened by rb_area.
	 */
	private TwoLevelLinear areaView;
	private ListView priceView;
	private ListView roomView;
	private ListView sizeView;
	/**
	 * Sort panel from the top-filter stub; stays null unless MODE_TOPFILTER_YES was given.
	 */
	private LinearLayout sort_info;
	/**
	 * Written by onScroll and read by onScrollStateChanged to decide whether the last row is on
	 * screen when scrolling stops.
	 */
	private boolean islastRow;

	
	/**
	 * Values for mode2, choosing which bottom-button stub initBotmButton inflates; only MODE_TWO_1
	 * also sets the button text from getBottomText.
	 */
	public static final int MODE_TWO_1=0x000;
	public static final int MODE_TWO_2=0x001;
	
	
	/**
	 * Bit flags combined with | into the mode argument; for example 0x1|0x4 = 0x5 enables the top
	 * sort bar and the bottom button but not the main filter.
	 */
	public static final int MODE_TOPFILTER_YES=0x1;
	public static final int MODE_MAINFILTER_YES=0x2;
	public static final int MODE_BOTTOMBTN_YES=0x4;
	public static final int MODE_BOTTOMMENU_YES_1=0x8;
	public static final int MODE_BOTTOMMENU_YES_2=0x10;
	/**
	 * 0x18 is the two bits of MODE_BOTTOMMENU_YES_1 and MODE_BOTTOMMENU_YES_2 together.
	 */
	public static final int MODE_BOTTOMMENU_YES_3=0x18;
	/**
	 * 无数据的界面
	 */
	private RelativeLayout rl_nodate;
	/**
	 * 网络请求失败的界面
	 */
	private RelativeLayout rl_faiLayout;
	/**
	 * 下拉刷新界面
	 */
	private RelativeLayout rl_listview;

	/**
	 * 删除任务数字显示
	 */
	private TextView numTextView;

	/**
	 * 删除任务布局
	 */
	private LinearLayout sendLayout;
	/**
	 * Built in getSettingCallBack; FilterItemClick treats its last position as the custom-range
	 * entry.
	 */
	private FilterAdapter priceAdapter;
	private FilterAdapter sizeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Passes mode2 = 0, which equals MODE_TWO_1, so a bottom button from this overload uses the
	 * first stub.
	 */
	protected void onViewCreate(Bundle savedInstanceState,
			int mode,boolean showDialog) {
		onViewCreate(savedInstanceState, mode,0, showDialog);
	}
	
	/**
	 * The order matters: initView needs the list view and fills the fields that initListener then
	 * uses, and initOption runs last so the optional bars attach to a ready screen.
	 */
	protected void onViewCreate(Bundle savedInstanceState,
			int mode,int mode2,boolean showDialog) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (showDialog) {
			showDialog();
		}
		initPulltoRefreshView();
		initView();
		initListener();
		initOption(mode,mode2);
	}

	/**
	 * Defaults to showing the loading dialog.
	 */
	protected void onViewCreate(Bundle savedInstanceState,int mode) {
		onViewCreate(savedInstanceState,mode,true);
	}
	
	/**
	 * Mode 0 turns off all optional bars.
	 */
	protected void onViewCreate(Bundle savedInstanceState){
		onViewCreate(savedInstanceState, 0,true);
	}
	/**
	 * Tests each flag on its own, so any mix of bars can be enabled; the bottom-menu flags are not
	 * read here.
	 */
	private void initOption(int option,int mode2) {
		if ((option&MODE_TOPFILTER_YES)==MODE_TOPFILTER_YES) {//判断用户是否需要顶部栏布局
			initTopFilter();
		}
		if ((option&MODE_MAINFILTER_YES)==MODE_MAINFILTER_YES) {//判断是否需要主筛选布局
			initMainFilter();
		}
		if ((option&MODE_BOTTOMBTN_YES)==MODE_BOTTOMBTN_YES) {//判断是否需要底部按钮
			initBotmButton(mode2);
		}
	}

	/**
	 * Both branches make a stub visible before initBottomBtn looks up send_num and btn_send, since
	 * those views exist only once the stub is inflated.
	 */
	private void initBotmButton(int mode) {
		if (mode==MODE_TWO_1) {
			findViewById(R.id.stub_bottom_btn).setVisibility(View.VISIBLE);
			initBottomBtn();
			TextView tvBottomText = (TextView) sendLayout.findViewById(R.id.tv_bottom_btn);
			tvBottomText.setText(getBottomText());
		}else {
			findViewById(R.id.stub_bottom_btn2).setVisibility(View.VISIBLE);
			initBottomBtn();
		}
	}
	/**
	 * Fills numTextView and sendLayout, which onCheckedLeftChanged needs; without the
	 * bottom-button flag both stay null.
	 */
	private void initBottomBtn() {
		numTextView = (TextView) findViewById(R.id.send_num);
		sendLayout = (LinearLayout) findViewById(R.id.btn_send);
		sendLayout.findViewById(R.id.btn_send_true).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBottomClick();
			}
		});
	}

	/**
	 * After the views and radio manager are ready, a FilterControl is asked for its settings, and
	 * the reply arrives in getSettingCallBack to fill the filter lists.
	 */
	private void initMainFilter() {
		findViewById(R.id.stub_rg_filter).setVisibility(View.VISIBLE);
		findViewById(R.id.stub_rg_filter_list).setVisibility(View.VISIBLE);
		initFilterView();
		initFilterListener();
		initRadioManager();
		if (mControl instanceof FilterControl) {
			FilterControl filterControl = (FilterControl) mControl;
			filterControl.getSetting();
		}
	}

	/**
	 * One TopItemClick instance serves all six sort rows and tells them apart by view id.
	 */
	private void initTopFilter() {
		ViewStub viewStub = (ViewStub) findViewById(R.id.stub_top_sort);
		viewStub.setVisibility(View.VISIBLE);
		sort_info = (LinearLayout) findViewById(R.id.sort_info);
		TopItemClick topItemClick = new TopItemClick();
		findViewById(R.id.ll_price_up).setOnClickListener(topItemClick);
		findViewById(R.id.ll_price_down).setOnClickListener(topItemClick);
		findViewById(R.id.ll_new_up).setOnClickListener(topItemClick);
		findViewById(R.id.ll_new_down).setOnClickListener(topItemClick);
		findViewById(R.id.ll_size_up).setOnClickListener(topItemClick);
		findViewById(R.id.ll_size_down).setOnClickListener(topItemClick);		
	}

	private void initFilterListener() {
		FilterItemClick filterItemClick = new FilterItemClick();
		// Choosing "no limit" at the second level labels the button with district1, and if
		// district1 is also "no limit" with the default area label; otherwise district2 is shown.
		// The raw pair is passed on to OnDisClickListener.
		areaView.setListener(new TwoLevelLinear.OnLevelTwoItemClickListener() {
			
			@Override
			public void OnTwoItemClickListener(String district1, String district2) {
				buttonManager.hideFilter();
				if (district2.equals(getString(R.string.buxian))) {
					String s = district1;
					if (district1.equals(getString(R.string.buxian))) {
						s = getString(R.string.fragment_filter_area);
					}
					rb_area.setText(s);
				}else {
					rb_area.setText(district2);
				}
				OnDisClickListener(district1, district2);
			}
		});
		priceView.setOnItemClickListener(filterItemClick);
		roomView.setOnItemClickListener(filterItemClick);
		sizeView.setOnItemClickListener(filterItemClick);
	}

	private void initFilterView() {
		rb_area = (RadioButton)findViewById(R.id.rb_area);
		rb_price = (RadioButton)findViewById(R.id.rb_price);
		rb_room = (RadioButton)findViewById(R.id.rb_room);
		rb_size = (RadioButton)findViewById(R.id.rb_size);
		areaView = (TwoLevelLinear) findViewById(R.id.ll_area);
		priceView = (ListView)findViewById(R.id.lv_price);
		roomView = (ListView)findViewById(R.id.lv_room);
		sizeView = (ListView)findViewById(R.id.lv_size);
	}

	/**
	 * Registers each filter button with the panel it opens, over the cover_bg view.
	 */
	private void initRadioManager() {
		buttonManager = new RadioButtonManager(findViewById(R.id.cover_bg));
		buttonManager.addItem(rb_area, areaView);
		buttonManager.addItem(rb_price, priceView);
		buttonManager.addItem(rb_room, roomView);
		buttonManager.addItem(rb_size, sizeView);
	}

	/**
	 * Inserts a new PullToRefreshLayout into the window decor view so that the list, failure and
	 * empty layouts can all be pulled, with this activity as the refresh listener.
	 */
	private void initPulltoRefreshView() {
		mPullToRefreshLayout = new PullToRefreshLayout(this);
		ActionBarPullToRefresh.from(this)
		        .insertLayoutInto(getWindowDecorView())
		        .theseChildrenArePullable(R.id.pull_refresh_list,R.id.load_failed,R.id.no_date)
		        .listener(this)
		        .setup(mPullToRefreshLayout);
	}

	private void initView() {
		// Headers must be added before setAdapter on older Android versions, so the header and
		// footer are added first.
		mPullToRefreshListView=(ListView)findViewById(R.id.pull_refresh_list);
		 mFootView = getLayoutInflater().inflate(R.layout.pull_to_refresh_footer, null);
		 if (mHeadView!=null) {
			mPullToRefreshListView.addHeaderView(mHeadView);
		}
		 // The footer is not selectable, so taps on it do not reach onItemClick.
		 mPullToRefreshListView.addFooterView(mFootView,null,false);
		 mPullToRefreshListView.setFooterDividersEnabled(false);
		 mPullToRefreshListView.setAdapter(mAdapter);
		 full_mask = findViewById(R.id.full_mask);
		 
		 rl_listview =(RelativeLayout) findViewById(R.id.rl_listview);
			rl_faiLayout = (RelativeLayout) findViewById(R.id.load_failed);
			
			rl_nodate = (RelativeLayout) findViewById(R.id.no_date);
        initForEmpty();
	}
	/**
	 * The field mAdapter keeps the old adapter, and the data callbacks still fill that one.
	 */
	public void resetAdapter(T2 adapter){
		mPullToRefreshListView.setAdapter(adapter);
	}
	/**
	 * Uses the subclass's textForEmptyList string resource as the empty-state message.
	 */
	private void initForEmpty() {
		TextView tvnodaTextView = (TextView) rl_nodate.findViewById(R.id.tv_no_date);
		tvnodaTextView.setText(textForEmptyList());
	}
	
	/**
	 * PauseOnScrollListener pauses image loading during scrolls and flings and forwards scroll
	 * events to this activity, which is how onScroll and onScrollStateChanged get called.
	 */
	private void initListener(){
	  if (full_mask!=null) {
		  full_mask.setOnTouchListener(this);
	}
	  mPullToRefreshListView.setOnItemClickListener(this);
	  mPullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
	}
	
	/**
	 * Back closes the open sort panel first, then the open filter panel, and only leaves the
	 * screen when neither is shown; the mask is hidden in every case.
	 */
	@Override
	public void onBackPressed() {
		hideFullMask();
		if (sort_info!=null&&sort_info.isShown()) {
			AnimationUtil.AnimateGone(sort_info, 200, 0, 0, 0, -1, 1);
			sort_info.setVisibility(View.GONE);
		}else if (buttonManager!=null&&buttonManager.isShow()) {
			buttonManager.hideFilter();
		}else {
			super.onBackPressed();				
		}
		
	}
	/**
	 * A detail screen can return an edited entity under the "entity" extra; it replaces the entry
	 * equal to it (by equals) at the same index, so the list order is kept.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case NavigateManager.REQUEST_CODE_DETAIL:
			if (data!=null) {
				E entity = (E) data.getSerializableExtra("entity");
				if (entity!=null&&mAdapter!=null&&mAdapter.getDate()!=null) {
					ArrayList<E> list = mAdapter.getDate();
					int index = list.indexOf(entity);
					if (index!=-1) {
						list.remove(index);
						list.add(index, entity);
						mAdapter.notifyDataSetChanged();
					}
					
				}
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	/**
	 * Subclasses may return another string resource for the empty-state message.
	 */
	protected int textForEmptyList(){
		return R.string.loading_nodate;
	}
	protected int getBottomText(){
		return R.string.message_recm;
	}
	/**
	 * 刷新操作，当网络请求成功获得的数据，填充数据后调用该方法，显示内容界面
	 */
	public void getDateAdequate(){
		showMenu(true);
		rl_listview.setVisibility(View.VISIBLE);
		mFootView.setVisibility(View.VISIBLE);
		mFootView.findViewById(R.id.foot_loading).setVisibility(View.VISIBLE);
		rl_nodate.setVisibility(View.GONE);
		rl_faiLayout.setVisibility(View.GONE);
		List<E> date=mModel.getList(new ModelMap.GInteger(1));
		// 更新界面
		mAdapter.clearAll();
		mAdapter.getDate().addAll(date);
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 刷新操作，当网络请求成功获得的数据，填充数据后调用该方法，显示表尾已加载完毕界面
	 */
	public void getDateInadequate(){
		showMenu(true);
		mFootView.setVisibility(View.VISIBLE);
		mFootView.findViewById(R.id.foot_loading).setVisibility(View.GONE);
		rl_listview.setVisibility(View.VISIBLE);
		rl_nodate.setVisibility(View.GONE);
		rl_faiLayout.setVisibility(View.GONE);
		List<E> date=mModel.getList(new ModelMap.GInteger(1));
		// 更新界面
		mAdapter.clearAll();
		mAdapter.getDate().addAll(date);
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 当获得的数据为空时调用，设置显示无数据界面
	 */
	public void getDateNo(){
		showMenu(false);
		rl_listview.setVisibility(View.GONE);
		rl_nodate.setVisibility(View.VISIBLE);
		rl_faiLayout.setVisibility(View.GONE);
	}
	// 数据来源与网络，该方法会在网络请求失败时调用，
	public void getDateFail(){
		// 配置显示数据界面，提示信息
		if (mAdapter==null||mAdapter.getCount()<=0) {
			showMenu(false);
			rl_faiLayout.setVisibility(View.VISIBLE);
			rl_nodate.setVisibility(View.GONE);
			rl_listview.setVisibility(View.GONE);
		}
		
	}
	//关闭对话框，取消加载动画
	public void getDateComplete(){
		dismissCallBack();
		pullBack();
	}
	/**
	 * Appends list 2 from the model, the next page, and hides the spinner, so no further page is
	 * requested.
	 */
	public void getMoreDateInadequate(){
		List<E> date=mModel.getList(new ModelMap.GInteger(2));
		mAdapter.getDate().addAll(date);// 更新界面
		mFootView.findViewById(R.id.foot_loading).setVisibility(View.GONE);
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * Only shows a toast and hides the spinner; the data is left as it is.
	 */
	public void getMoeDateNo(){
		Toast.makeText(getApplicationContext(),R.string.nodate , Toast.LENGTH_LONG).show();
		mFootView.findViewById(R.id.foot_loading).setVisibility(View.GONE);
	}
	/**
	 * Appends the next page and keeps the spinner visible so the next stop at the end loads again.
	 */
	public void getMoreDateAdequate(){
		List<E> date=mModel.getList(new ModelMap.GInteger(2));
		mAdapter.getDate().addAll(date);// 更新界面
		mFootView.findViewById(R.id.foot_loading).setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * Fills the four filter panels from the settings Bundle (districtList, areaList, rentList,
	 * saleList) and preselects and labels them from the FilterEntity stored in the model under
	 * "entity".
	 */
	public void getSettingCallBack(Bundle bd) {
		@SuppressWarnings("unchecked")
		ArrayList<SettingDistrictChild> districtList = (ArrayList<SettingDistrictChild>) bd.getSerializable("districtList");
        @SuppressWarnings("unchecked")
        ArrayList<SettingTitle> areaList = (ArrayList<SettingTitle>)bd.getSerializable("areaList");
        @SuppressWarnings("unchecked")
        ArrayList<SettingTitle> rentList = (ArrayList<SettingTitle>)bd.getSerializable("rentList");
        @SuppressWarnings("unchecked")
        ArrayList<SettingTitle> saleList = (ArrayList<SettingTitle>)bd.getSerializable("saleList");
        FilterEntity currentFilter = mModel.get(new ModelMap.GString("entity"));
        String currentPrice = currentFilter.getPrice();
        String currentArea = currentFilter.getArea();
        String currentRoom = currentFilter.getRealRoom();
        // -1 means no bound on that side.
        int down = -1;
        int up = -1;
        
        // Price strings take the form "down-up" with -1 for an open side. For example "500-800"
        // gives down 500 and up 800; "-1-800" splits on "-1-" into "" and "800", giving up 800;
        // "500--1" falls to the last branch, giving down 500; "-1--1" means no limit.
        if (currentPrice == null || "".equals(currentPrice)) {//筛选的是不限
            currentPrice = getString(R.string.buxian);
        } else if (currentPrice.contains("-") && !currentPrice.contains("-1")) {//筛选的是普通的价格或者面积
            down = Integer.parseInt(currentPrice.split("-")[0]);
            up = Integer.parseInt(currentPrice.split("-")[1]);
        } else if (currentPrice.equals("-1--1")) {//价格筛选的是不限的数字
            currentPrice = getString(R.string.buxian);
        } else if (currentPrice.charAt(0) == '-') {//筛选的是只有结尾带数字的
            up = Integer.parseInt(currentPrice.split("-1-")[1]);
        } else {//筛选的是只有开头带数字的
            down = Integer.parseInt(currentPrice.split("-")[0]);
        }
        
        // Holds the current bounds so the custom-range entry reflects the active filter; it is
        // appended to the lists below.
        SettingTitle customizePriceTitle = new SettingTitle();
        customizePriceTitle.setTitle(getString(R.string.custom_price_range));
        customizePriceTitle.setDown(down);
        customizePriceTitle.setUp(up);
        
		//以下均为赋值
		areaView.setAdapterDate(districtList);
		 // The "state" extra picks the rent price list when it is "rent" and the sale list in
		 // every other case, including when it is missing.
		 String state = getIntent().getStringExtra("state");
		if(state != null && state.equals("rent")) {
			priceAdapter = new FilterAdapter(getApplicationContext(), rentList);
			priceView.setAdapter(priceAdapter);
			int rentSize = rentList.size();
			for(int i = 0; i < rentSize; i++) {
			        SettingTitle settingTitle = rentList.get(i);
			        // Checks the first entry whose bounds match the parsed ones and takes its
			        // title as the button label; with no match the raw price string stays as the
			        // label.
			        if (settingTitle.getDown() == down && settingTitle.getUp() == up) {
			            currentPrice = settingTitle.getTitle();
			            priceView.setItemChecked(i, true);
			            break;
			        }
			    }
		} else {
			priceAdapter = new FilterAdapter(getApplicationContext(), saleList);
			priceView.setAdapter(priceAdapter);
			int saleSize = saleList.size();
	        for (int i = 0; i < saleSize; i++) {
	            SettingTitle settingTitle = saleList.get(i);
	            if (settingTitle.getDown() == down && settingTitle.getUp() == up) {
	                currentPrice = settingTitle.getTitle();
	                priceView.setItemChecked(i, true);
	                break;
	            }
	        }
		}

        sizeAdapter = new FilterAdapter(getApplicationContext(), areaList);
        sizeView.setAdapter(sizeAdapter);
        // Reset before parsing the area string, which follows the same format as the price.
        down = -1;
        up = -1;
        if (currentArea == null || "".equals(currentArea)) {
            currentArea = getString(R.string.buxian);
        } else if (currentArea.contains("-") && !currentArea.contains("-1")) {
            down = Integer.parseInt(currentArea.split("-")[0]);
            up = Integer.parseInt(currentArea.split("-")[1]);
            int areaSize = areaList.size();
            for (int i = 0; i < areaSize; i++) {
                SettingTitle settingTitle = areaList.get(i);
                if (settingTitle.getDown() == down && settingTitle.getUp() == up) {
                    currentArea = settingTitle.getTitle();
                    sizeView.setItemChecked(i, true);
                    break;
                }
            }
        } else if (currentArea.equals("-1--1")) {
            currentArea = getString(R.string.buxian);
            // Position 0 is taken to be the "no limit" entry of the area list.
            sizeView.setItemChecked(0, true);
        } else if (currentArea.charAt(0) == '-') {
            up = Integer.parseInt(currentArea.split("-1-")[1]);
        } else {
            down = Integer.parseInt(currentArea.split("-")[0]);
        }
        
        SettingTitle customizeAreaTitle = new SettingTitle();
        customizeAreaTitle.setTitle(getString(R.string.custom_area_range));
        customizeAreaTitle.setDown(down);
        customizeAreaTitle.setUp(up);
        // The custom entries are appended after the adapters are built on these lists, so they sit
        // in the last position, which FilterItemClick opens as a dialog. The same price entry
        // object goes into both the rent and sale lists.
        areaList.add(customizeAreaTitle);
        saleList.add(customizePriceTitle);
        rentList.add(customizePriceTitle);
        // Room options come from the arr_room resource and are matched by exact string.
        List<String> roomList = Arrays.asList(getResources()
                .getStringArray(R.array.arr_room));
        roomView.setAdapter(new FilterAdapter(getApplicationContext(), roomList));
        
        int roomListSize = roomList.size();
        for (int i = 0; i < roomListSize; i++) {
            if (currentRoom.equals(roomList.get(i))) {
                roomView.setItemChecked(i, true);
                break;
            }
        }
        
        // A "no limit" choice is shown as the filter's default label instead.
        if (currentArea.equals(getString(R.string.buxian))) {
            currentArea = getString(R.string.fragment_filter_size);
        }

        if (currentPrice.equals(getString(R.string.buxian))) {
            currentPrice = getString(R.string.fragment_filter_price);
        }

        if (currentRoom.equals(getString(R.string.buxian))) {
            currentRoom = getString(R.string.fragment_filter_room);
        }
        rb_size.setText(currentArea);
        rb_price.setText(currentPrice);
        rb_room.setText(currentRoom);
        // Shows district2 when set, else district1, and the default area label when both are
        // empty.
        rb_area.setText("".equals(currentFilter
                .getDistrict2())?(
                "".equals(currentFilter
                        .getDistrict1())?getString(R.string.fragment_filter_area):currentFilter
                        .getDistrict1()) : currentFilter
                .getDistrict2());
        // Moves the two-level picker's selection to the current districts.
        areaView.setCurrentSelection(currentFilter
                .getDistrict1(), currentFilter
                .getDistrict2());
		
	}
	
	/**
	 * 隐藏半透明阴影
	 */
	protected void hideFullMask(){
		if (full_mask!=null) {
			full_mask.setVisibility(View.GONE);
		}
	}
	/**
	 * 阴影显示
	 */
	protected void showFullMask(){
		if (full_mask!=null) {
			full_mask.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onCheckedLeftChanged(int num) {
		if(num==0){
			numTextView.setVisibility(View.GONE);
			numTextView.setText("");
			AnimUtil.bottomOutAnim(sendLayout);
		}else{
			if(sendLayout.getVisibility() == View.GONE)
			{
				numTextView.setText("" + num);
				numTextView.setVisibility(View.VISIBLE);
				AnimUtil.bottomInAnim(sendLayout);
			}else{
				numTextView.setText("" + num);
				numTextView.setVisibility(View.VISIBLE);
			}
		}
		
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideAll();
		return true;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last visible position reaches the item count (headers and footer
		// included); for example 10 + 5 >= 15. An empty list is never the last row.
		islastRow = firstVisibleItem + visibleItemCount >= totalItemCount&& totalItemCount > 0;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (islastRow
				&& scrollState == SCROLL_STATE_IDLE
				&& mFootView.findViewById(R.id.foot_loading).getVisibility() == View.VISIBLE) {
			onScrollLast();
		}
	}
	/**
	 * 显示列表界面
	 */
	protected void showListView(){
		rl_listview.setVisibility(View.VISIBLE);
		rl_faiLayout.setVisibility(View.GONE);
		rl_nodate.setVisibility(View.GONE);
	}
	/**
	 * 取消下拉刷新的等待动画
	 */
	protected void pullBack(){
		// Safe to call before the pull layout exists.
		if (mPullToRefreshLayout!=null) {
			mPullToRefreshLayout.setRefreshComplete();
		}
	}
	/**
	 * 隐藏所有操作条
	 */
	protected void hideAll(){
		hideFullMask();
		if (sort_info!=null) {
			sort_info.setVisibility(View.GONE);
		}
		if (buttonManager!=null) {
			buttonManager.hideFilter();
		}
	}
	/**
	 * 顶部筛选条控制
	 */
	protected void changeTopFilter() {
		if (buttonManager!=null) {
			buttonManager.hideFilter();
		}
		if (sort_info.isShown()) {
			AnimationUtil.AnimateGone(sort_info, 200, 0, 0, 0, -1, 1);
			sort_info.setVisibility(View.GONE);
			hideFullMask();
		}else {
			AnimationUtil.AnimateVisiable(sort_info, 200, 0, 0, -1, 0, 1);
			sort_info.setVisibility(View.VISIBLE);
			showFullMask();
		}			
	}
	/**
	 * 重新初始化下拉刷新界面
	 */
	protected void refresh(){
		initPulltoRefreshView();
	}
	/**
	 * Handles taps in the price, size and room panels by view id; after any branch the sort panel
	 * and mask are hidden.
	 */
	private class FilterItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			switch (parent.getId()) {
			case R.id.lv_price:
				int priceSize = priceAdapter.getCount();
				// The last position is the custom-range entry appended in getSettingCallBack; it
				// opens the input dialog (type 1 for rent, 0 otherwise) instead of applying a
				// filter.
				if (position == priceSize - 1) {
				    String state = getIntent().getStringExtra("state");
				    if(state != null && state.equals("rent")) {
				        createCustomDialog(
	                            position,
	                            priceView,
	                            priceAdapter,1);
	                    break;
				    } else {
				        createCustomDialog(
	                            position,
	                            priceView,
	                            priceAdapter,0);
	                    break;
				    }
				} else {
				    // A preset range applies at once: loading dialog, panel closed, label set ("no
				    // limit" shows the default price label), then the onPriceClick hook.
				    showDialog();
					buttonManager.hideFilter();
					SettingTitle settingTitle = (SettingTitle) parent
							.getAdapter().getItem(
									position);
					String s = settingTitle.getTitle();
					if (s.equals(getString(R.string.buxian))) {
						s = getString(R.string.fragment_filter_price);
					}

					rb_price.setText(s);
					onPriceClick(settingTitle);
				}
				break;

			case R.id.lv_size:
				int sizeSize = sizeAdapter.getCount();
				// Same custom-entry rule as for price, with dialog type 2 for area.
				if (position == sizeSize - 1) {
					createCustomDialog(
							position,
							sizeView,
							sizeAdapter, 2);
					break;
				} else {
					showDialog();
					buttonManager.hideFilter();
					SettingTitle settingTitle = (SettingTitle) parent
							.getAdapter().getItem(
									position);
					String s = settingTitle.getTitle();
					if (s.equals(getString(R.string.buxian))) {
						s = getString(R.string.fragment_filter_size);
					}

					rb_size.setText(s);
					onAreaClick(settingTitle);
				}
				break;
			// Room has no custom entry; the item's string is passed on raw, while "no limit" only
			// changes the label.
			case R.id.lv_room:
				showDialog();
				buttonManager.hideFilter();
				String room = parent.getAdapter().getItem(position)
						.toString();
				String s = room;
				if (room.equals(getString(R.string.buxian))) {
					s = getString(R.string.fragment_filter_room);
				}

				rb_room.setText(s);
				onRoomClick(room);
				break;
			default:
				break;
			}
			if (sort_info != null) {
				AnimationUtil.AnimateGone(sort_info, 200, 0, 0, 0, -1, 1);
				sort_info.setVisibility(View.GONE);
			}
			hideFullMask();
		}
	}

	/**
	 * Each of the six sort rows maps to a field ("time", "price", "area") and an order ("asc" or
	 * "desc") passed to startSort.
	 */
	private class TopItemClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tap comes from inside the open sort panel, so this toggle closes it and the mask
			// before the loading dialog appears.
			changeTopFilter();
			showDialog();
			switch (v.getId()) {
			case R.id.ll_new_up:
				startSort("time", "asc");
				break;
			case R.id.ll_new_down:
				startSort("time", "desc");
				break;
			case R.id.ll_price_up:
				startSort("price", "asc");
				break;
			case R.id.ll_price_down:
				startSort("price", "desc");
				break;
			case R.id.ll_size_up:
				startSort("area", "asc");
				break;
			case R.id.ll_size_down:
				startSort("area", "desc");
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 弹出自定义范围输入对话框，type：0 售价，1 租金，2 面积
	 */
	
    public void createCustomDialog(final int position,
            final ListView myListView, final FilterAdapter filterAdapter,
            final int type) {
        // Reads both bounds for the custom entry at position and writes them into that entry; type
        // picks the title, the hints and which hook gets the result.
        View dialogView = getLayoutInflater().inflate(
                R.layout.spinner_dialog_layout, null);
        final TextView titleView = (TextView) dialogView.findViewById(R.id.title);
        final EditText upView = (EditText) dialogView.findViewById(R.id.up_number);
        final EditText downView = (EditText) dialogView.findViewById(R.id.down_number);
        switch (type) {
        case 0:
            titleView.setText(R.string.price_range);
            upView.setHint(getString(R.string.up_price));
            downView.setHint(getString(R.string.down_price));
            break;
        case 1:
            titleView.setText(R.string.price_range);
            upView.setHint(getString(R.string.up_price_unit));
            downView.setHint(getString(R.string.down_price_unit));

            break;
        case 2:
            titleView.setText(R.string.area_range);
            upView.setHint(getString(R.string.up_area));
            downView.setHint(getString(R.string.down_area));

            break;

        default:
            break;
        }
        // Focus goes to the lower-bound field, and the keyboard request is run 300 ms later on the
        // Timer's own thread.
        downView.setFocusable(true);
        downView.setFocusableInTouchMode(true);
        downView.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) downView.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(downView, 0);
                }
            },300);
        new AlertDialog.Builder(this)
                .setView(dialogView)

                .setOnCancelListener(
                        new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface arg0) {
                            }
                        })

                .setPositiveButton(getString(R.string.appkefu_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // An empty field becomes "0" and only shows a toast, so a range is
                                // applied only when both fields are filled.
                                String upT = upView.getText().toString();
                                String downT = downView.getText()
                                        .toString();
                                boolean isEmpty = false;
                                if ("".equals(upT)) {
                                    upT = "0";
                                    isEmpty = true;
                                }
                                if ("".equals(downT)) {
                                    downT = "0";
                                    isEmpty = true;
                                }
                                // The dialog's fields take up to nine digits, so both parse as int.
                                int up = Integer.valueOf(upT);// 用户输入的终点
                                int down = Integer.valueOf(downT);
                                if (isEmpty) {
                                    if (type == 0
                                            || type == 1) {
                                        Toast.makeText(
                                                BasePullListActivity.this,
                                                R.string.empty_price, Toast.LENGTH_SHORT)
                                                .show();
                                    } else if (type == 2) {
                                        Toast.makeText(
                                                BasePullListActivity.this,
                                                R.string.empty_area, Toast.LENGTH_SHORT).show();
                                    }
                                } else if (down > up) {
                                    myListView.setSelection(0);
                                    if (type == 0
                                            || type == 1) {
                                        Toast.makeText(
                                                BasePullListActivity.this,
                                                R.string.price_error, Toast.LENGTH_SHORT)
                                                .show();
                                    } else if (type == 2) {
                                        Toast.makeText(
                                                BasePullListActivity.this,
                                                R.string.area_error, Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    showDialog();
                                    buttonManager.hideFilter();

                                    // Changes the shared custom entry itself, so the next time the
                                    // dialog is used it starts from these bounds; the label shows
                                    // "down-up", for example "500-800".
                                    SettingTitle settingTitle = (SettingTitle) filterAdapter
                                            .getItem(position);
                                    // 自定义的东西
                                    settingTitle.setDown(down);
                                    settingTitle.setUp(up);// 数据组装完毕
                                    
                                    switch (type) {
                                    case 0:
                                        rb_price.setText(down + "-" + up);
                                        onPriceClick(settingTitle);
                                        break;
                                    case 1:
                                        rb_price.setText(down + "-" + up);
                                        onPriceClick(settingTitle);
                                        break;
                                    case 2:
                                        rb_size.setText(down + "-" + up);
                                        onAreaClick(settingTitle);
                                        break;

                                    default:
                                        break;
                                    }
                                    
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.appkefu_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }
	/**
	 * Package-private no-op hooks: only subclasses in this package can override them. onScrollLast
	 * is abstract, so every concrete subclass must be in this package and load the next page
	 * there.
	 */
	void showMenu(boolean bl){}
	void onPriceClick(SettingTitle settingTitle){}
	void onRoomClick(String room){}
	void onAreaClick(SettingTitle settingTitle){}
	abstract void onScrollLast();
	void OnDisClickListener(String district1,String district2){}
	/**
	 * siftType is "time", "price" or "area" and paixu is "asc" or "desc", as sent by TopItemClick.
	 */
	void startSort(String siftType,String paixu){}
	void onBottomClick(){}
}
