/*
 * Mortgage calculator form that turns a price entry, a down-payment share, a period, a rate and a
 * repayment method into a schedule of monthly payments, then shows it in CalculatorResultActivity.
 * getFragment stores the amount and the commercial flag as arguments; onCreateView binds the
 * views, attaches listeners and fills the spinners in that order. The rate adapter's year is
 * shared state: the period spinner sets it and both payment methods read it. Submit runs onClick,
 * then repayType, calculatorinterset and one of calculatorInterest or calculatorPrincipal, which
 * each start the result screen with a CalculatorResultEntity under the "entity" extra.
 */
package com.dalmevio.beaver.calculator.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.calculator.CalculatorResultActivity;
import com.dalmevio.beaver.calculator.adapter.SpinnerPeriodRightAdapter;
import com.dalmevio.beaver.calculator.adapter.SpinnerRateAdapter;
import com.dalmevio.beaver.calculator.adapter.SpinnerRightAdapter;
import com.dalmevio.beaver.calculator.entity.ARateItem;
import com.dalmevio.beaver.calculator.util.RateUtil;
import com.dalmevio.beaver.control.CalculatorControl;
import com.dalmevio.beaver.fragment.BaseAsynFragment;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.CalculatorResultEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.AdapterView;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.Spinner;
import org.holoeverywhere.widget.TextView;

/**
 * One instance listens to the calculator and period spinners, told apart by parent id in
 * onItemSelected, and also to the submit button.
 */
public class CalculatorSinglePage extends BaseAsynFragment<CalculatorControl>implements AdapterView.OnItemSelectedListener,android.view.View.OnClickListener {
	private Spinner repay,calculator,period,downPayment,rate;
	private SpinnerRightAdapter<CharSequence> repayAdapter,downpaymentAdapter,calculatorAdapter;
	private SpinnerPeriodRightAdapter periodAdapter;
	private SpinnerRateAdapter rateAdapter;

	private RelativeLayout totleLayout,unitLayout,areaLayout;

	private EditText totlePrice,unitPrice,areaPrice;
	private TextView totalEditStr,unitEditStr,areaEditStr;
	private TextView submit;
	/**
	 * Argument keys shared by getFragment, which writes them, and initDate and setRateDate, which
	 * read them.
	 */
	private static String ARGMENT = "commercial";
	private static String AMOUNT  = "amount";
    /**
     * An amount of 0 means no prefill; initDate then leaves the total field empty.
     */
    public static Fragment getFragment(double amount,boolean commercial) {
		CalculatorSinglePage page = new CalculatorSinglePage();
		Bundle bundle = new Bundle();
		bundle.putBoolean(ARGMENT, commercial);
		bundle.putDouble(AMOUNT, amount);
		page.setArguments(bundle);
		return page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_calculator_commercial, null);
		// initView must run first because the other two calls use the bound fields; listeners are
		// attached before initDate so the selections it makes reach onItemSelected.
		initView(rootView);
		initListener();
		initDate();
		return rootView;
	}
	private void initListener() {
		calculator.setOnItemSelectedListener(this);
		period.setOnItemSelectedListener(this);
		submit.setOnClickListener(this);
		// Tapping a label beside a field acts like tapping the field itself, using the listener
		// from getMyListener.
		totalEditStr.setOnClickListener(getMyListener(totlePrice));
		unitEditStr.setOnClickListener(getMyListener(unitPrice));
		areaEditStr.setOnClickListener(getMyListener(areaPrice));
		// The label of each field is greyed while the field is empty and recolored once it holds
		// text; the three watchers differ only in the field and label they pair.
		totlePrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(totlePrice.getText().toString().equals("")) {
					int mycolor = getResources().getColor(R.color.hint_foreground_holo_dark);
					totalEditStr.setTextColor(mycolor);
				}else {
					int mycolor = getResources().getColor(R.color.spinner_checked);
					totalEditStr.setTextColor(mycolor);
				}
			}
		});
		unitPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(unitPrice.getText().toString().equals("")) {
					int mycolor = getResources().getColor(R.color.hint_foreground_holo_dark);
					unitEditStr.setTextColor(mycolor);
				}else {
					int mycolor = getResources().getColor(R.color.spinner_checked);
					unitEditStr.setTextColor(mycolor);
				}
			}
		});
		areaPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(areaPrice.getText().toString().equals("")) {
					int mycolor = getResources().getColor(R.color.hint_foreground_holo_dark);
					areaEditStr.setTextColor(mycolor);
				}else {
					int mycolor = getResources().getColor(R.color.spinner_checked);
					areaEditStr.setTextColor(mycolor);
				}
			}
		});
	}
	private void initDate() {
		setRepayDate(repay, R.array.arr_calculator_repay, R.string.calculator_repay_type);
		setCalculatorDate(calculator, R.array.arr_calculator_type, R.string.calculator_calculator_type);
		setPeriodDate(period, R.array.arr_calculator_period, R.string.calculator_period);
		setDownpaymentDate(downPayment, R.array.downpayment_date, R.string.calculator_downpayment);
		setRateDate(rate, R.string.calculator_rate);
		// A missing argument also reads as 0.0, so the prefill is skipped.
		double amount = getArguments().getDouble(AMOUNT);
		if(amount!= 0){
			// The prefill is 60% of the amount, rounded to a whole number: an amount of 250 gives
			// "150", because Math.round returns a long and prints no decimals.
			totlePrice.setText("" + Math.round(amount*0.6));
			totlePrice.setSelection(totlePrice.getText().length());
		}
		// Period position 19 maps to year 20 under dealWithPeriod's position + 1 rule, so the
		// adapter year and the spinner agree before the first callback arrives.
		rateAdapter.setYear(20);
		period.setSelection(19);
		// The starting rate entry depends on the flag: position 4 when it is set, otherwise
		// position 1.
		rate.setSelection(getArguments().getBoolean(ARGMENT) ? 4 : 1);
	}

	private void initView(View rootView) {
		repay = (Spinner) rootView.findViewById(R.id.cal_commercial_repay);
		calculator = (Spinner) rootView.findViewById(R.id.cal_commercial_calculator);
		period = (Spinner) rootView.findViewById(R.id.cal_commercial_period);
		rate = (Spinner) rootView.findViewById(R.id.cal_commercial_rate);
		downPayment = (Spinner) rootView.findViewById(R.id.cal_commercial_downpayment);

		areaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_calculator_area);
		totleLayout = (RelativeLayout)rootView.findViewById(R.id.rl_calculator_total);
		unitLayout = (RelativeLayout) rootView.findViewById(R.id.rl_calculator_unit);

		totlePrice = (EditText) rootView.findViewById(R.id.et_totle);
		unitPrice = (EditText) rootView.findViewById(R.id.et_unit);
		areaPrice = (EditText) rootView.findViewById(R.id.et_area);
		totalEditStr = (TextView) rootView.findViewById(R.id.tv_unit);
		unitEditStr =  (TextView) rootView.findViewById(R.id.tv_unit2);
		areaEditStr = (TextView) rootView.findViewById(R.id.tv_unit3);
		submit = (TextView) rootView.findViewById(R.id.submit_calculator);
	}

	/**
	 * The calculator, down-payment and repay spinners each get a right-aligned adapter over a
	 * string array plus a title resource; only the adapter field they assign differs.
	 */
	private void setCalculatorDate(Spinner spinner, int arrId, int titleId) {
		calculatorAdapter = new SpinnerRightAdapter<CharSequence>(
				getActivity(), R.layout.spinner_item_right , getActivity()
						.getResources().getStringArray(arrId), titleId);
		calculatorAdapter
				.setDropDownViewResource(R.layout.simple_list_dropdown_item);
		spinner.setAdapter(calculatorAdapter);
	}
	private void setDownpaymentDate(Spinner spinner, int arrId, int titleId) {
		downpaymentAdapter = new SpinnerRightAdapter<CharSequence>(
				getActivity(), R.layout.spinner_item_right , getActivity()
						.getResources().getStringArray(arrId), titleId);
		downpaymentAdapter
				.setDropDownViewResource(R.layout.simple_list_dropdown_item);
		spinner.setAdapter(downpaymentAdapter);
	}
	private void setPeriodDate(Spinner spinner, int arrId, int titleId) {
		// Period entries come from the array resource; calculatorPrincipal and calculatorInterest
		// later parse the selected text as a whole number of years.
		periodAdapter = SpinnerPeriodRightAdapter.createFromResource(
				getActivity(), arrId, R.layout.spinner_item_right, titleId);
		periodAdapter
				.setDropDownViewResource(R.layout.simple_list_dropdown_item);
		spinner.setAdapter(periodAdapter);
	}
	private void setRepayDate(Spinner spinner, int arrId, int titleId) {
		repayAdapter = new SpinnerRightAdapter<CharSequence>(
				getActivity(), R.layout.spinner_item_right , getActivity()
						.getResources().getStringArray(arrId), titleId);
		repayAdapter
				.setDropDownViewResource(R.layout.simple_list_dropdown_item);
		spinner.setAdapter(repayAdapter);
	}
	private void setRateDate(Spinner spinner, int titleId) {
		rateAdapter = new SpinnerRateAdapter(
				getActivity(), R.layout.spinner_item_right, getArguments().getBoolean(ARGMENT) ? RateUtil.crateRateC(getActivity()) : RateUtil.crateRateF(getActivity()), titleId);
		rateAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
		spinner.setAdapter(rateAdapter);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, final int position,
			long id) {
		switch (parent.getId()) {
		case R.id.cal_commercial_calculator:
			// With a view present, the visibility change is posted to that view's queue so it runs
			// after the current pass; with no view it runs at once.
			if(view != null){
				view.post(new Runnable() {

					@Override
					public void run() {
						dealWithDate(position);
					}
				});
			}else{
				dealWithDate(position);
			}

			break;

			case R.id.cal_commercial_period:
				dealWithPeriod(position);
				break;
		default:
			break;
		}
	}

	private void dealWithPeriod(int position) {
		// Period positions start at 0, so position 4 becomes year 5.
		rateAdapter.setYear(position + 1);
		// The selected rate row is not rebuilt when the year changes, so its text is rewritten
		// with the rate for the new year, for example item.getRate(5) followed by "%". The check
		// skips this before the spinner has laid out a selected view.
		if(rate != null && rate.getSelectedView() != null) {
			TextView rateTv = (TextView) rate.getSelectedView().findViewById(R.id.text_rate);
			ARateItem item = (ARateItem) rate.getSelectedItem();
			rateTv.setText(item.getRate(rateAdapter.getYear())
					+ "%");
		}
	}

	private void dealWithDate(int position) {
		// Position 0 shows only the total field and hides the down-payment spinner; position 1
		// shows unit price, area and down payment. Any other position leaves visibility as it was.
		switch (position) {
		case 0:// 按总价计算
			downPayment.setVisibility(View.GONE);
			totleLayout.setVisibility(View.VISIBLE);
			areaLayout.setVisibility(View.GONE);
			unitLayout.setVisibility(View.GONE);
			break;

		case 1:// 按单价和面积计算
			totleLayout.setVisibility(View.GONE);
			areaLayout.setVisibility(View.VISIBLE);
			unitLayout.setVisibility(View.VISIBLE);
			downPayment.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		// Only emptiness is checked here, area before unit; text that cannot be parsed is caught
		// later in calculatorinterset.
		switch (calculator.getSelectedItemPosition()) {
			case 0:
				if(totlePrice.getText().toString().equals("")){
					TipTool.onCreateToastDialog(getActivity(),getString(R.string.total_price_null));
					return;
				}
				break;

				case 1:
				if(areaPrice.getText().toString().equals("")){
					TipTool.onCreateToastDialog(getActivity(),getString(R.string.area_price_null));
					return;
				}
				if(unitPrice.getText().toString().equals("")){
					TipTool.onCreateToastDialog(getActivity(),getString(R.string.unit_price_null));
					return;
				}
					break;
			default:
				break;
		}
		repayType();

	}
	private void repayType(){
		calculatorinterset(repay.getSelectedItemPosition());
	}


	private void calculatorinterset(int type){
		// If the calculator spinner is at neither 0 nor 1, the total stays zero.
		BigDecimal totalBigDecimal = new BigDecimal(0);
		try {

		switch (calculator.getSelectedItemPosition()) {
			case 0:
				// 计算本金
				totalBigDecimal = (new BigDecimal(totlePrice.getText().toString().trim())).multiply(new BigDecimal(10000));
				break;
			case 1:
				// 计算贷款金额
				int downpayment = downPayment.getSelectedItemPosition() + 2; // spinner从0开始计数
				totalBigDecimal = new BigDecimal(unitPrice.getText().toString().trim())
						.multiply(new BigDecimal(areaPrice.getText().toString().trim())).multiply(new BigDecimal(10 - downpayment)).divide(new BigDecimal(10));
					break;
			default:
				break;
		}
		} catch (NumberFormatException e) {
			// BigDecimal rejects text such as "."; the message names the total in mode 0,
			// otherwise the area when it is exactly "." and the unit price in every other case.
			TipTool.onCreateToastDialog(getActivity(), getString(calculator.getSelectedItemPosition() == 0 ? R.string.total_price_null
					: ".".equals(areaPrice.getText().toString().trim()) ? R.string.area_price_null : R.string.unit_price_null));
			return;
		}

		// Repay position 0 selects equal monthly payments and position 1 equal principal; any
		// other position starts no result screen.
		switch (type) {
			case 0:// 等额本息
			calculatorInterest(totalBigDecimal);
			break;
			case 1://等额本金
			calculatorPrincipal(totalBigDecimal.doubleValue());
			break;
			default:
				break;
		}
	}

	private View.OnClickListener getMyListener(final EditText meditView){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the cursor to the end, makes the field focusable, focuses it and asks the
				// input method service to show the soft keyboard for it.
				meditView.setSelection(meditView.getText().length());
				meditView.setFocusable(true);
				meditView.setFocusableInTouchMode(true);
				meditView.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) meditView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(meditView, 0);
			}
		};
	}

	// 等额本金
	private void calculatorPrincipal(double total){
		// Each month repays total / n of principal plus interest on the balance left before it.
		// For 120000 over 10 years at 6%: n = 120, rate 0.005, principal 1000 a month; month 1
		// pays 120000 × 0.005 + 1000 = 1600 and month 120 pays 1005.
		int periodi = Integer.valueOf(period.getSelectedItem().toString()) * 12;
		ARateItem item = (ARateItem)rate.getSelectedItem();
		// The rate is an annual percentage, so dividing by 1200 gives the monthly fraction.
		double month_rate = item.getRate(rateAdapter.getYear()) / 1200.0 ;
		double mothpay[] = new double[periodi];
		double totalPay = 0;
		double monthpay = total / periodi;
		for (int i = 1; i <=periodi; i++) {
			mothpay[i - 1] = ( total -  ( i - 1)*monthpay) * month_rate + monthpay;
			totalPay += mothpay[i-1];
		}
		CalculatorResultEntity entity = new CalculatorResultEntity();
		entity.setTotal(total);
		// Interest is the sum of all months minus the principal, and the whole per-month array
		// goes to the result screen.
		entity.setInterest(totalPay-total);
		entity.setMonthPays(mothpay);
		entity.setProied(""+periodi);
		entity.setTotalResult(totalPay);
		Intent intent = new Intent(getActivity(), CalculatorResultActivity.class);
		intent.putExtra("entity", entity);
		startActivity(intent);
	}

	private void calculatorInterest(BigDecimal total){
		// 等额本息
		int peroidi = Integer.valueOf(period.getSelectedItem().toString()) * 12;
		ARateItem item = (ARateItem)rate.getSelectedItem();
		// 月利率
		BigDecimal bigMonth_rate = item.getBigRate(rateAdapter.getYear()).divide(new BigDecimal(1200),50,RoundingMode.DOWN);
		BigDecimal tip_up = total.multiply(bigMonth_rate);
		BigDecimal pow_result = bigMonth_rate.add(new BigDecimal(1)).pow(peroidi);
		BigDecimal pow_result_down = pow_result.subtract(new BigDecimal(1));
		// The final division is truncated to 50 decimals as well, since an exact quotient may
		// never end.
		BigDecimal bigResult = tip_up.multiply(pow_result).divide(pow_result_down,50,RoundingMode.DOWN);
		BigDecimal totalPayBigDecimal = bigResult.multiply(new BigDecimal(peroidi));
		CalculatorResultEntity entity = new CalculatorResultEntity();
		entity.setTotal(total.doubleValue());
		entity.setInterest(totalPayBigDecimal.doubleValue()-total.doubleValue());
		// Every month pays the same amount, so a single-element array carries the whole schedule.
		entity.setMonthPays(new double[]{bigResult.doubleValue()});
		entity.setProied(""+peroidi);
		entity.setTotalResult(totalPayBigDecimal.doubleValue());
		Intent intent = new Intent(getActivity(), CalculatorResultActivity.class);
		intent.putExtra("entity", entity);
		startActivity(intent);
	}


}
