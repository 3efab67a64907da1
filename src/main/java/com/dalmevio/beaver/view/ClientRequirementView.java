/*
 * Fills the client requirement section with districts, reason, floor and orientation, house age,
 * and industry. getView inflates the layout and binds the section rows and text views, so it must
 * run before setValue. setValue checks each field of the ClientDetail in turn. It writes the text
 * when a value is present and hides the row, or just the key/value pair inside it, when the value
 * is null or empty.
 */
package com.dalmevio.beaver.view;

import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.im.utils.ViewVisibilityTool;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class ClientRequirementView extends DetailBase {
    private LinearLayout ll_district;
    private LinearLayout ll_reason;
    private LinearLayout ll_house_info;
    private LinearLayout ll_house_age;
    private LinearLayout ll_house_industry;
    private TextView tv_district;
    private TextView tv_reason;
    private TextView tv_floor;
    private TextView tv_towards;
    private TextView tv_house_age;
    private TextView tv_house_industry;
    private TextView tv_floor_key;
    private TextView tv_towards_key;

    public ClientRequirementView(Activity context) {
        super(context);
    }

    @Override
    public View getView() {
        mView = LayoutInflater.inflate(mContext,
                R.layout.detail_client_requirement_layout);
        // These lookups fill the fields setValue writes to; each id must exist in
        // detail_client_requirement_layout.
        ll_district= (LinearLayout) mView.findViewById(R.id.district);
        ll_reason= (LinearLayout) mView.findViewById(R.id.reason);
        ll_house_info= (LinearLayout) mView.findViewById(R.id.house_info);
        ll_house_age= (LinearLayout) mView.findViewById(R.id.house_age);
        ll_house_industry= (LinearLayout) mView.findViewById(R.id.house_industry);
        tv_district=(TextView)mView.findViewById(R.id.tv_district_value);
        tv_reason=(TextView)mView.findViewById(R.id.tv_reason_value);
        tv_floor=(TextView)mView.findViewById(R.id.tv_floor_value);
        tv_floor_key=(TextView)mView.findViewById(R.id.tv_floor_key);
        tv_towards=(TextView)mView.findViewById(R.id.tv_towards_value);
        tv_towards_key=(TextView)mView.findViewById(R.id.tv_towards_key);
        tv_house_age=(TextView)mView.findViewById(R.id.tv_age_value);
        tv_house_industry=(TextView)mView.findViewById(R.id.tv_industry_value);
        return mView;
    }

    @Override
    public void setValue(Object obj) {
        ClientDetail clientDetail=(ClientDetail)obj;
        if(clientDetail.getDistricts() != null && clientDetail.getDistricts().size() > 0){
            StringBuffer sb = new StringBuffer();
            // Each district is prefixed with a full-width comma, and substring(1) then drops the
            // leading separator. For example, ["A","B"] becomes "，A，B" and then "A，B".
            for(String district: clientDetail.getDistricts()){
                sb.append("，" + district);
            }
            tv_district.setText(sb.toString().substring(1));
        }else{
            ll_district.setVisibility(View.GONE);
        }
        if(clientDetail.getReason()!=null && !"".equals(clientDetail.getReason())){
            tv_reason.setText(clientDetail.getReason());
        }else{
            ll_reason.setVisibility(View.GONE);
        }
        // The house info row is hidden only when both the floor range and the direction are
        // missing. If only one is missing, just that pair is hidden below, and the other stays
        // visible.
        if((clientDetail.getFloor_range() == null ||clientDetail.getFloor_range().size() == 0)
                && (clientDetail.getDirection()==null || "".equals(clientDetail.getDirection()))){
            ll_house_info.setVisibility(View.GONE);
        }else{
            if(clientDetail.getFloor_range()!=null && clientDetail.getFloor_range().size()>0) {
                // The floor range is formatted by formatIntRange with the "层" suffix.
                tv_floor.setText(StringUtils.formatIntRange(clientDetail.getFloor_range(), "层"));
            }else{
                ViewVisibilityTool.setVisible(View.GONE,tv_floor,tv_floor_key);
            }
            if(clientDetail.getDirection()!=null && !"".equals(clientDetail.getDirection())){
                tv_towards.setText(clientDetail.getDirection());
            }else{
                ViewVisibilityTool.setVisible(View.GONE,tv_towards,tv_towards_key);
            }
        }
        // A null or empty age range hides the row. A size of exactly 2 gives "first-second年", so
        // [5, 10] shows "5-10年". Any other non-empty size shows only the first element followed by
        // "年".
        if (clientDetail.getAge_range() == null) {
            ll_house_age.setVisibility(View.GONE);
        } else if (clientDetail.getAge_range().size() > 0) {
            ll_house_age.setVisibility(View.VISIBLE);
            if (clientDetail.getAge_range().size() == 2) {
                tv_house_age.setText(clientDetail.getAge_range().get(0) + "-" + clientDetail.getAge_range().get(1)+"年");
            }else{
                tv_house_age.setText(clientDetail.getAge_range().get(0) +"年");
            }
        } else {
            ll_house_age.setVisibility(View.GONE);
        }
        // An industry classification that is null or an empty string hides the industry row;
        // otherwise the text is shown as given.
        if(clientDetail.getIndustry_classification() == null || "".equals(clientDetail.getIndustry_classification())){
            ll_house_industry.setVisibility(View.GONE);
        }else{
            tv_house_industry.setText(clientDetail.getIndustry_classification());
        }
    }

}
