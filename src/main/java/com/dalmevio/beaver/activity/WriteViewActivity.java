/*
 * Screen where the user writes a visit description for one house and one customer, then submits
 * it. onCreate sets the layout, binds the views, reads the intent extras, fills the house header
 * and installs the listeners, in that order, because the header text needs the entity read from
 * the intent. Tapping the time field's hint opens a wheel, and the chosen text is shown in red.
 * Commit checks the description and passes the room uid, customer id and text to the control. When
 * addCustomerVisitCallBack runs, it shows a toast, finishes the screen and, if a class was
 * supplied, navigates to it.
 */
package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.ComeHouseCustomerOrderHouseContentEntity;
import com.dalmevio.beaver.entity.TakeTimeEntity;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.dalmevio.beaver.util.KeyBoardUtil;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.widget.CAEditText;
import com.dalmevio.beaver.widget.CAWheelView;

public class WriteViewActivity extends BaseGrabActivity<SingleControl> implements View.OnClickListener {

    @InjectView(R.id.tv_house_title)
    TextView tvHouseTitle;
    @InjectView(R.id.tv_house_price)
    TextView tvHousePrice;
    @InjectView(R.id.caet_view_time)
    CAEditText caetViewTime;
    @InjectView(R.id.et_view_content)
    EditText etViewContent;
    @InjectView(R.id.tv_commite)
    TextView tvCommite;
    @InjectView(R.id.ll_center_view)
    LinearLayout llCenterView;
    @InjectView(R.id.iv_close)
    ImageView ivClose;
    @InjectView(R.id.rl_root_view)
    RelativeLayout rlRootView;

    /**
     * Comes from the "entity" extra. Its uid becomes room_uid, and its fields fill the title,
     * price and info rows.
     */
    private ComeHouseCustomerOrderHouseContentEntity entity;
    private String customer_id;
    private CAWheelView timeWheelView;
    private String room_uid;
    /**
     * Optional destination taken from the "cls" extra. Only when it is non-null does
     * addCustomerVisitCallBack navigate onward.
     */
    private Class cls;

    @InjectView(R.id.tv_house_info)
    TextView tvHouseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_view);
        // The views must be bound before initView and initListener touch them.
        ButterKnife.inject(this);

        initData();

        initView();

        initListener();
    }

    private void initData() {
        if (getIntent() != null) {
            entity = (ComeHouseCustomerOrderHouseContentEntity) getIntent().getSerializableExtra("entity");
            customer_id = getIntent().getStringExtra("customer_id");
            // The intent must carry the "entity" extra, because getUid is called on it directly.
            room_uid = entity.getUid();
            cls = (Class) getIntent().getSerializableExtra("cls");
        }
    }

    private void initView() {
        timeWheelView = new CAWheelView(this);
        // The wheel is created and attached once here. The hint listener set up in initListener
        // later only calls show on it.
        timeWheelView.attachView();

        tvHouseTitle.setText(entity.getTitle());
        tvHouseInfo.setText(getHouseInfo());

        // When the rent price is null or empty, the price row is hidden entirely. Otherwise a
        // price such as "3500" is shown as "3500元/月".
        if (!TextUtils.isEmpty(entity.getRent_price())) {
            tvHousePrice.setText(entity.getRent_price() + "元/月");
        } else {
            tvHousePrice.setVisibility(View.GONE);
        }
    }

    /**
     * Joins region, room count, area and rent type. Region and type are skipped when null or
     * empty, and room and area are skipped when isEmptyZero returns true for them. Each part
     * except the rent type gets two trailing spaces. Example: region "A", room "2", area "80" and
     * type "整租" give "A  2居  80㎡  整租".
     */
    public String getHouseInfo() {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(entity.getRegion())) {
            sb.append(entity.getRegion() + "  ");
        }
        if (!IsNullOrEmpty.isEmptyZero(entity.getRoom())) {
            sb.append(entity.getRoom() + "居  ");
        }
        if (!IsNullOrEmpty.isEmptyZero(entity.getRent_area())) {
            sb.append(entity.getRent_area() + "㎡  ");
        }
        if (!TextUtils.isEmpty(entity.getRent_type())) {
            sb.append(entity.getRent_type());
        }
        return sb.toString();
    }

    private void initListener() {
        ivClose.setOnClickListener(this);
        tvCommite.setOnClickListener(this);

        caetViewTime.setOnHintClickListener(
                new CAEditText.OnHintClickListener() {
                    @Override
                    public void onHintClick() {
                        // The keyboard is hidden before the wheel is shown, so it is not left open
                        // over the wheel.
                        KeyBoardUtil.hideKeyboard(WriteViewActivity.this);
                        timeWheelView.show();
                    }
                });

        timeWheelView.setOnConfirmClickListener(
                new CAWheelView.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(String timeText, TakeTimeEntity entity) {
                        // The chosen time is displayed as the field's hint text, coloured red.
                        caetViewTime.setHintTextAndColor(timeText, getResources().getColor(R.color.font_red));
                    }
                });
        rlRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyBoardUtil.hideKeyboard(WriteViewActivity.this);
                // Returning false leaves the touch unconsumed, so normal touch handling continues;
                // this listener only hides the keyboard.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_commite:
                commiteWriteViewInfo();
                break;
        }
    }

    /**
     * The description is trimmed first. Empty or whitespace-only input shows a toast, and nothing
     * is sent to the control.
     */
    private void commiteWriteViewInfo() {
        String content = etViewContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            TipTool.onCreateToastDialog(this, "请描述带看情况");
            return;
        }

        mControl.addCustomerVisit(room_uid, customer_id, content);
    }

    public void addCustomerVisitCallBack() {
        TipTool.onCreateToastDialog(this, "写带看成功");
        finish();
        // finish() does not end this method, so the navigation below still runs when cls was
        // supplied.
        if (cls != null) {
            NavigateManager.goToWithLookEntranceActivity(this, cls, customer_id);
        }
    }
}
