/*
 * Screen for a combined loan split into a commercial part and a fund part, each with its own rate
 * spinner, sharing one repayment-method spinner and one period spinner. onCreateView binds the
 * views, attaches listeners, then fills the spinners. Changing the period pushes the new year
 * count into both rate adapters and redraws the shown rates. The submit button validates both
 * amounts and runs one of two repayment formulas. Either formula packs totals, interest and
 * monthly payments into a CalculatorResultEntity and starts CalculatorResultActivity with it.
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

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.AdapterView;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.Spinner;
import org.holoeverywhere.widget.TextView;

/**
 * 组合贷款的计算页
 */
public class CalculatorMutilPage extends BaseAsynFragment<CalculatorControl>
		implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Repayment method, loan length in years, commercial rate and fund rate; the repayment
	 * position picks the formula in calculatorinterset.
	 */
	private Spinner repay;
	private Spinner period;
	private Spinner rate;
	private Spinner rate_fund;

	private EditText totalCommercialEditText;
	private EditText totalFundEditText;
	private TextView totalFundEditStr;
	private TextView totalCommercialEditStr;

	private TextView submit;

	/**
	 * Each rate adapter carries the current year count, which both calculations read back through
	 * getYear.
	 */
	private SpinnerPeriodRightAdapter periodAdapter;
	private SpinnerRightAdapter<CharSequence> repayAdapter;
	private SpinnerRateAdapter rateAdapter;
	private SpinnerRateAdapter rateFAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_calculator_compose,
				null);
		// initView must run first, because initListener and initDate dereference the view fields
		// it assigns.
		initView(rootView);
		initListener();
		initDate();
		return rootView;
	}

	private void initListener() {
		period.setOnItemSelectedListener(this);
		submit.setOnClickListener(this);
		// Tapping the unit label next to an amount field moves focus into that field and opens the
		// keyboard.
		totalFundEditStr.setOnClickListener(getMyListener(totalFundEditText));
		totalCommercialEditStr
				.setOnClickListener(getMyListener(totalCommercialEditText));
		totalFundEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// The unit label is greyed while its amount field is empty and takes the checked
				// colour once it holds text.
				if (totalFundEditText.getText().toString().equals("")) {
					int mycolor = getResources().getColor(R.color.hint_foreground_holo_dark);
					totalFundEditStr.setTextColor(mycolor);
				} else {
					int mycolor = getResources().getColor(R.color.spinner_checked);
					totalFundEditStr.setTextColor(mycolor);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});
		totalCommercialEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				if (totalCommercialEditText.getText().toString().equals("")) {
					int mycolor = getResources().getColor(R.color.hint_foreground_holo_dark);
					totalCommercialEditStr.setTextColor(mycolor);
				} else {
					int mycolor = getResources().getColor(R.color.spinner_checked);
					totalCommercialEditStr.setTextColor(mycolor);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});
	}

	private void initDate() {
		setRepayDate(repay, R.array.arr_calculator_repay,
				R.string.calculator_repay_type);
		setPeriodDate(period, R.array.arr_calculator_period,
				R.string.calculator_period);
		setRateDate(rate, R.string.calculator_commercial_rate);
		setRateFundDate(rate_fund, R.string.calculator_fund_rate);
		// The year is set before the selections so the adapters already show 20-year rates. Period
		// position 19 matches this, since dealWithPeriod uses position + 1 as the year.
		rateAdapter.setYear(20);
		rateFAdapter.setYear(20);
		period.setSelection(19);
		rate.setSelection(4);
		rate_fund.setSelection(1);
	}

	private void initView(View rootView) {
		repay = (Spinner) rootView.findViewById(R.id.cal_compose_repay);
		period = (Spinner) rootView.findViewById(R.id.cal_compose_period);
		rate = (Spinner) rootView.findViewById(R.id.cal_compose_rate);
		rate_fund = (Spinner) rootView.findViewById(R.id.cal_compose_fund_rate);

		totalFundEditText = (EditText) rootView
				.findViewById(R.id.et_fund_totle);
		totalCommercialEditText = (EditText) rootView
				.findViewById(R.id.et_commercial_totle);
		totalFundEditStr = (TextView) rootView.findViewById(R.id.tv_unit);
		totalCommercialEditStr = (TextView) rootView
				.findViewById(R.id.tv_unit2);

		submit = (TextView) rootView.findViewById(R.id.submit_compose);
	}

	private void setPeriodDate(Spinner spinner, int arrId, int titleId) {
		periodAdapter = SpinnerPeriodRightAdapter.createFromResource(
				getActivity(), arrId, R.layout.spinner_item_right, titleId);
		periodAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
		spinner.setAdapter(periodAdapter);
	}

	private void setRepayDate(Spinner spinner, int arrId, int titleId) {
		repayAdapter = new SpinnerRightAdapter<CharSequence>(getActivity(),
				R.layout.spinner_item_right, getActivity().getResources()
						.getStringArray(arrId), titleId);
		repayAdapter
				.setDropDownViewResource(R.layout.simple_list_dropdown_item);
		spinner.setAdapter(repayAdapter);
	}

	private void setRateDate(Spinner spinner, int titleId) {
		rateAdapter = new SpinnerRateAdapter(getActivity(),
				R.layout.spinner_item_right, RateUtil.crateRateC(getActivity()),
				titleId);
		rateAdapter
				.setDropDownViewResource(R.layout.simple_list_dropdown_item);
		spinner.setAdapter(rateAdapter);
	}

	private void setRateFundDate(Spinner spinner, int titleId) {
		rateFAdapter = new SpinnerRateAdapter(getActivity(),
				R.layout.spinner_item_right, RateUtil.crateRateF(getActivity()),
				titleId);
		rateFAdapter
				.setDropDownViewResource(R.layout.simple_list_dropdown_item);
		spinner.setAdapter(rateFAdapter);

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		dealWithPeriod(position);
	}

	private void dealWithPeriod(int position) {
		// Period position 0 means 1 year, so the position plus one is the year count used by
		// ARateItem.getRate.
		rateAdapter.setYear(position + 1);

		// The rate text in the closed spinner is rewritten directly so it reflects the new year.
		// The null checks cover spinners whose selected view does not exist yet.
		if (rate != null && rate.getSelectedView() != null) {
			TextView rateTv = (TextView) rate.getSelectedView().findViewById(
					R.id.text_rate);
			ARateItem item = (ARateItem) rate.getSelectedItem();
			rateTv.setText(item.getRate(rateAdapter.getYear()) + "%");
		}
		rateFAdapter.setYear(position + 1);
		if (rate_fund != null && rate_fund.getSelectedView() != null) {
			TextView rateTv = (TextView) rate_fund.getSelectedView()
					.findViewById(R.id.text_rate);
			ARateItem item = (ARateItem) rate_fund.getSelectedItem();
			rateTv.setText(item.getRate(rateFAdapter.getYear()) + "%");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		// The fund amount is checked before the commercial amount, so only the first empty field
		// is reported.
		if (totalFundEditText.getText().toString().equals("")) {
			TipTool.onCreateToastDialog(getActivity(),
					getString(R.string.total_fund_null));
		} else if (totalCommercialEditText.getText().toString().equals("")) {
			TipTool.onCreateToastDialog(getActivity(),
					getString(R.string.total_commercial_null));
		} else {
			calculatorinterset(repay.getSelectedItemPosition());
		}
	}

	// 整合
	private void calculatorinterset(int calculatorType) {// 计算利息
		// 贷款总额
		double fund_total;
		double commercial_total;
		try {
			// Amounts are entered in units of ten thousand; for example, "50" becomes 500000.
			fund_total = Double.valueOf(totalFundEditText.getText()
					.toString().trim()) * 10000;
			commercial_total = Double.valueOf(totalCommercialEditText
					.getText().toString().trim()) * 10000;
		} catch (NumberFormatException e) {
			// A parse failure names the fund field only when its text is a lone "."; any other
			// failure is reported against the commercial field.
			TipTool.onCreateToastDialog(getActivity(), getString(".".equals(totalFundEditText.getText().toString().trim())
					? R.string.total_fund_null : R.string.total_commercial_null));
			return;
		}

		// 还款方式
		switch (calculatorType) {
		// Position 0 is equal total payments each month; position 1 is equal principal each month.
		// Other positions do nothing.
		case 0:
			// 等额本息
			calculatorInterest(fund_total, commercial_total);
			break;
		case 1:
			// 等额本金
			calculatorPrincipal(fund_total, commercial_total);
			break;
		default:
			break;
		}
	}

	private View.OnClickListener getMyListener(final EditText meditView) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cursor is placed at the end of the existing text before focus is requested.
				meditView.setSelection(meditView.getText().length());
				meditView.setFocusable(true);
				meditView.setFocusableInTouchMode(true);
				meditView.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) meditView
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(meditView, 0);
			}
		};
	}

	// 等额本金
	private void calculatorPrincipal(double fund_total, double commercial_total) {

		// The period item text is a year count, converted to months; for example, 20 years gives
		// 240 payments.
		int periodi = Integer.valueOf(period.getSelectedItem().toString()) * 12;

		ARateItem item = (ARateItem) rate.getSelectedItem();
		// An annual percentage becomes a monthly fraction; for example, 4.9 / 1200 ≈ 0.004083.
		double month_ratec = item.getRate(rateAdapter.getYear()) / 1200.0;

		ARateItem itemf = (ARateItem) rate_fund.getSelectedItem();
		double month_ratef = itemf.getRate(rateFAdapter.getYear()) / 1200.0;

		// One slot per month for the commercial part, the fund part and their sum. Only the sum
		// array is handed to the result.
		double[] montypays = new double[periodi], montypaycs = new double[periodi], montypayfs = new double[periodi];
		// 商业还本付息总额
		double totalPayC = 0;
		double totalPayF = 0;
		// Principal is repaid in equal slices, and interest is charged on the balance still owed.
		// Example: 120000 over 240 months repays 500 a month. Month 1 pays 500 + 120000 × 0.004083
		// ≈ 990. Month 2 charges interest on 119500.
		double monthpayc = 1 * commercial_total / periodi;
		double monthpayf = 1 * fund_total / periodi;
		for (int i = 1; i <= periodi; i++) {

			// 每月的还款商业贷款
			montypaycs[i - 1] = monthpayc
					+ ((commercial_total - (i - 1) * monthpayc) * month_ratec);
			// 每月的还款公积金贷款
			montypayfs[i - 1] = monthpayf
					+ ((fund_total - (i - 1) * monthpayf) * month_ratef);
			// 每月的还款合计
			montypays[i - 1] = montypaycs[i - 1] + montypayfs[i - 1];

			totalPayC += montypaycs[i - 1];
			totalPayF += montypayfs[i - 1];
		}
		CalculatorResultEntity entity = new CalculatorResultEntity();
		entity.setTotal(fund_total + commercial_total);
		// Interest is everything paid minus the two principals.
		entity.setInterest(totalPayC + totalPayF - commercial_total - fund_total);
		entity.setMonthPays(montypays);
		// The period is passed as a month count in string form.
		entity.setProied(periodi + "");
		entity.setTotalResult(totalPayC + totalPayF);
		Intent intent = new Intent(getActivity(),
				CalculatorResultActivity.class);
		// putExtra with a custom object requires the entity to be Serializable or Parcelable.
		intent.putExtra("entity", entity);
		startActivity(intent);
	}

	private void calculatorInterest(double fund_total, double commercial_total) {

		int peroidi = Integer.valueOf(period.getSelectedItem().toString()) * 12;

		ARateItem item = (ARateItem) rate.getSelectedItem();
		double month_ratec = item.getRate(rateAdapter.getYear()) / 1200.0;

		ARateItem itemf = (ARateItem) rate_fund.getSelectedItem();
		double month_ratef = itemf.getRate(rateFAdapter.getYear()) / 1200.0;

		// Standard annuity payment, P·r·(1+r)^n / ((1+r)^n − 1), rewritten as P·r·(1 + 1/((1+r)^n
		// − 1)). Example: 100000 at r ≈ 0.004083 over 240 months gives (1+r)^240 ≈ 2.659, so the
		// payment is about 654.4.
		double resultc = commercial_total
				* month_ratec
				* (1 + 1 / (Math.pow(1 + month_ratec, peroidi) - 1));// 每月平均还款商业贷款总额

		double resultf = fund_total
				* month_ratef
				* (1 + 1 / (Math.pow(1 + month_ratef, peroidi) - 1));// 每月平均还款公积金贷款总额

		// Every month pays the same amount, so the total is the combined monthly payment times the
		// number of months.
		double totalPay = (resultc + resultf) * peroidi;
		CalculatorResultEntity entity = new CalculatorResultEntity();
		entity.setTotal(fund_total + commercial_total);
		entity.setInterest(totalPay - fund_total - commercial_total);
		// A single-element array carries the one constant monthly amount, unlike the per-month
		// array in calculatorPrincipal.
		entity.setMonthPays(new double[] { resultc + resultf });
		entity.setProied(peroidi + "");
		entity.setTotalResult(totalPay);
		Intent intent = new Intent(getActivity(),
				CalculatorResultActivity.class);
		intent.putExtra("entity", entity);
		startActivity(intent);
	}
}
