/*
 * Shows a code image for a house or a client detail. getView inflates the layout and binds the
 * image and tip views. setValue builds an encoded string from a "house" or "client" tag, the
 * formatted rental state and the record id. CodeCreateUtil then draws that string into the image
 * view.
 */
package com.dalmevio.beaver.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.util.CodeCreateUtil;
import com.dalmevio.beaver.util.Encrypt;
import com.dalmevio.beaver.util.ResourceUtil;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.TextView;

public class DetailCodeView extends DetailBase {

    private ImageView iv_code;
    private TextView tip;

    public DetailCodeView(Activity context) {
        super(context);
    }

    @Override
    public View getView() {
        mView = LayoutInflater.inflate(mContext,R.layout.detail_code_layout);
        iv_code = (ImageView) mView.findViewById(R.id.iv_code);
        tip= (TextView) mView.findViewById(R.id.tip);
        return mView;
    }

    @Override
    public void setValue(Object detail) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The code is drawn at the display width minus 200 pixels. getWidth on the default display
        // gives the width in pixels.
        int width = wm.getDefaultDisplay().getWidth();
        // The code is generated only while the image view has no drawable. Once one is set, later
        // setValue calls leave it unchanged.
        if (iv_code.getDrawable() == null) {
            if (detail instanceof HouseDetail) {
                HouseDetail houseDetail=(HouseDetail)detail;
                try {
                    CodeCreateUtil.createCode(Encrypt.getEncode("house",
                            ResourceUtil.formatSalRentString(houseDetail.getRental_state()), houseDetail.getId()), iv_code, width - 200);
                } catch (Exception e) {
                iv_code.setVisibility(View.GONE);
                }
            }
            if(detail instanceof ClientDetail){
                // Only for a client, the tip text is switched to custom_detail_tip2 before the
                // code is drawn.
                tip.setText(R.string.custom_detail_tip2);
                ClientDetail clientDetail=(ClientDetail)detail;
                try {
                    CodeCreateUtil.createCode(Encrypt.getEncode("client",
                            ResourceUtil.formatSalRentString(clientDetail.getRental_state()), clientDetail.getId()), iv_code, width - 200);
                } catch (Exception e) {
                    iv_code.setVisibility(View.GONE);
                }
            }
        }
    }

}
