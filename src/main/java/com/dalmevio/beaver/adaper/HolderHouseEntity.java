/*
 * Holds the widgets of one house list row as package-visible fields with no logic. The class is
 * package-private, and the holders that extend it are public.
 */
package com.dalmevio.beaver.adaper;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.holoeverywhere.widget.CheckBox;

class HolderHouseEntity {
    ImageView homeImg, homeRecommend;
    TextView homeSaleOrRent, homeTitle, homeUrgent, homeIsNew, homeRoomAndHall,
            homeArea, homeDelegation, homeSalePrice, homeRentprice,
            homeStatus, homeAccess, homeContractCode, tvTakeLook;
    RelativeLayout flTakeLookContent, rlRightSecondContent;

    CheckBox leftCheckBox, rightCheckBox;
}
