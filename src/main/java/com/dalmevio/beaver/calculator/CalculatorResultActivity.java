/*
 * Shows the result of a loan calculation as an expandable list. onCreate reads a
 * CalculatorResultEntity from the intent extras and builds an ordered map of summary rows, each
 * with a title and a formatted value. That map goes to CrExpendListViewAdapter. Only the
 * monthly-payment row can have children, one per month, when the payments differ. The list view
 * must exist before the data is bound, so initView has to run before initDate.
 */
package com.dalmevio.beaver.calculator;

import android.os.Bundle;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.BaseGrabActivity;
import com.dalmevio.beaver.adaper.CrExpendListViewAdapter;
import com.dalmevio.beaver.vo.CalculatorResultEntity;
import com.dalmevio.beaver.vo.ContentWithTitle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.ExpandableListView;

public class CalculatorResultActivity extends BaseGrabActivity implements ExpandableListView.OnGroupClickListener {

    private ExpandableListView mExpandableListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator_result);
        initView();

        // Throws if the intent has no extras or "entity" holds another type; the starter must put
        // a CalculatorResultEntity under that key.
        CalculatorResultEntity entity = (CalculatorResultEntity) getIntent()
                .getExtras().get("entity");
        // Needs mExpandableListView from initView, because this call sets the adapter on it.
        initDate(entity);
        initListener();
        initActionBar();
    }

    private void initActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.calculator_result_title);
    }

    private void initListener() {
        mExpandableListView.setOnGroupClickListener(this);
    }

    private void initView() {
        mExpandableListView = (ExpandableListView) findViewById(android.R.id.list);
        // The footer is added here, before initDate sets the adapter, which is the order older
        // ListView versions require for footers.
        mExpandableListView.addFooterView(LayoutInflater.from(
                getApplicationContext()).inflate(
                R.layout.calcutor_result_bottom, null));
    }

    private void initDate(CalculatorResultEntity entity) {
        // LinkedHashMap keeps insertion order, so the groups appear as total, period, interest,
        // total paid, then monthly payment.
        LinkedHashMap<ContentWithTitle, List<ContentWithTitle>> dateMap = new LinkedHashMap<ContentWithTitle, List<ContentWithTitle>>();
        dateMap.put(new ContentWithTitle(
                getString(R.string.calculator_commercial_totle),
                getFormat(Double.valueOf(entity.getTotal()))), new ArrayList<ContentWithTitle>(
                1));
        dateMap.put(new ContentWithTitle(
                getString(R.string.calculator_period),
                getPeriodFormat(entity.getProied())), new ArrayList<ContentWithTitle>(
                1));
        dateMap.put(new ContentWithTitle(
                getString(R.string.calculator_interest),
                getFormat(entity.getInterest())), new ArrayList<ContentWithTitle>(
                1));
        dateMap.put(new ContentWithTitle(
                getString(R.string.calculator_paytotal),
                getFormat(entity.getTotalResult())),
                new ArrayList<ContentWithTitle>(1));
        double[] monthPay = entity.getMonthPays();
        int length = monthPay.length;
        // With more than one payment, each month becomes a child row and the group shows a "click"
        // hint. For three payments the children are getNum(1..3) with each amount. Otherwise the
        // single amount sits on the group itself. An empty array fails at monthPay[0].
        if (length > 1) {
            ArrayList<ContentWithTitle> list = new ArrayList<ContentWithTitle>();
            for (int i = 0; i < length; i++) {
                list.add(new ContentWithTitle(getNum(i + 1),
                        getFormat(monthPay[i])));
            }
            dateMap.put(new ContentWithTitle(
                    getString(R.string.calculator_monthPay),
                    getString(R.string.calculator_monthPay_click)), list);
        } else {
            dateMap.put(new ContentWithTitle(
                    getString(R.string.calculator_monthPay),
                    getFormat(monthPay[0])), new ArrayList<ContentWithTitle>(1));
        }


        mExpandableListView.setAdapter(new CrExpendListViewAdapter(
                getApplicationContext(), dateMap));

    }


    /**
     * proied is a month count, split into whole years by integer division: "240" gives 20 plus the
     * year label, then 240 plus the period label, and "30" gives 2 years. A non-numeric string
     * throws NumberFormatException.
     */
    private String getPeriodFormat(String proied) {
        int proiedi = Integer.valueOf(proied);
        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append(proiedi / 12).append(getString(R.string.year))
                .append(" ")
                .append(proied).append(getString(R.string.period));
        return sbBuffer.toString();
    }

    private String getNum(int num) {
        return String.format(
                getString(R.string.calculator_monthPay_format), num);
    }

    /**
     * "%,.2f" rounds to two decimals and uses the default locale's grouping: 1234567.891 becomes
     * "1,234,567.89" in an English locale. A space and the yuan unit are then appended.
     */
    private String getFormat(double interest) {
        StringBuffer sBuffer = new StringBuffer(String
                .format("%,.2f", interest));
        sBuffer.append(" ").append(getString(R.string.calculator_unit_yuan));
        return sBuffer.toString();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning false leaves the click unconsumed, so the list still expands and collapses
        // groups as usual.
        return false;
    }

}
