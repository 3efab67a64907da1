/*
 * Panel that offers an anonymous phone call and an address-viewing entry, and can lead the user
 * through up to three dialogs before CallAnonymouse.call runs. A tap on ll_anonmousePhone either
 * calls at once or opens the intro dialog, depending on the stored flag anonymouse_show. The intro
 * dialog's confirm button either calls or opens the phone-confirmation dialog, whose edit button
 * opens the phone editor. State crosses these steps through SharePreferenceWrap keys
 * (anonymouse_show, anonymouse_sure_phone, and anonymouse_phone with user_phone as fallback) and
 * through the dialog and checkBox fields, which only showAlertPhone sets.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public  class  AnonymouseContain extends LinearLayout  implements  View.OnClickListener{

    private  LinearLayout ll_seeAddress,ll_anonmouse;//显示查看房源地址的登陆信息


    private  TextView tv_time;

    private  SharePreferenceWrap sharePreferenceWrap;


    /**
     * Confirmation dialog built by showAlertPhone. The btn_sure, btn_edit and btn_cancel cases
     * dismiss it, and those buttons exist only once it has been built.
     */
    private  AlertDialog dialog;
    private CallAnonymouse listenerAnonymouse;
    public void setListenerAnonymouse(CallAnonymouse listenerAnonymouse) {
        this.listenerAnonymouse = listenerAnonymouse;
    }

    public AnonymouseContain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public AnonymouseContain(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnonymouseContain(Context context) {
        super(context);
        initView();
    }
    /**
     * Checkbox of the confirmation dialog, null until showAlertPhone first runs. When it is ticked
     * at sure or edit, later calls skip the confirmation step.
     */
    private CheckBox checkBox;
    private void initView(){

        // Full width, wrap-content height, and layout weight 2 inside the parent LinearLayout.
        LayoutParams lParams=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,2);
        addView(LayoutInflater.inflate(getContext(), R.layout.anonymouse_phone),lParams);

        ll_anonmouse = (LinearLayout) findViewById(R.id.ll_anonmousePhone);
        ll_seeAddress = (LinearLayout)findViewById(R.id.ll_seeAddress);
        tv_time = (TextView)findViewById(R.id.address_time);

        ll_anonmouse.setOnClickListener(this);
        sharePreferenceWrap=new SharePreferenceWrap();
    }

    /**
     * Fills the count into the look_address_num format string.
     */
    public  void setTime(int time){
        tv_time.setText(String.format(getContext().getString(R.string.look_address_num),time));
    }


    public void setSeeAddressListener(View.OnClickListener listener){
        ll_seeAddress.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_anonmousePhone://打电话
                // anonymouse_show defaults to true, so the intro dialog keeps appearing until the
                // user ticks its checkbox once.
                if(sharePreferenceWrap.getBoolean("anonymouse_show",true)){
                    showDialog();
                }else {
                    if(listenerAnonymouse!=null){
                        // Writes the resolved number back under anonymouse_phone before call runs.
                        // The number is the saved anonymouse_phone if present, else user_phone,
                        // else the empty string.
                        sharePreferenceWrap.putString("anonymouse_phone",sharePreferenceWrap.getString("anonymouse_phone",sharePreferenceWrap.getString("user_phone","")));
                        listenerAnonymouse.call();
                    }
                }

                break;
            case R.id.btn_sure:
                //确认电话并拨打
                if(checkBox!=null&&checkBox.isChecked()){
                    // Ticking the box stores anonymouse_sure_phone, after which the intro dialog
                    // calls directly instead of opening this confirmation.
                    sharePreferenceWrap.putBoolean("anonymouse_sure_phone",true);
                }
                dialog.dismiss();

                if(listenerAnonymouse!=null){
                    listenerAnonymouse.call();
                }
                break;

            case R.id.btn_edit:
                //编辑电话
                if(checkBox!=null&&checkBox.isChecked()){
                    sharePreferenceWrap.putBoolean("anonymouse_sure_phone",true);
                }
                dialog.dismiss();
                // Dismissing first means the editor replaces the confirmation dialog rather than
                // stacking on top of it.
                showEditorDialog();
                break;

            case R.id.btn_cancel:
                dialog.dismiss();
                break;

        }
    }
    private void showEditorDialog(){

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View containView = LayoutInflater.inflate(getContext(),R.layout.alert_anonymouse_editor);
        final EditText tv =  (EditText) containView.findViewById(R.id.phone);

        // Prefilled with the same fallback used elsewhere: anonymouse_phone, then user_phone, then
        // the empty string.
        tv.setText(  sharePreferenceWrap.getString("anonymouse_phone",sharePreferenceWrap.getString("user_phone","")));
        builder.setView(containView);
        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String numString = tv.getText().toString();
                if(listenerAnonymouse!=null){
                    // Whatever text is in the field, empty included, becomes the stored number,
                    // but only when a listener is set. Cancel leaves the stored number unchanged.
                    sharePreferenceWrap.putString("anonymouse_phone",numString);
                    listenerAnonymouse.call();
                }


            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();

    }
    private   void showDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View containView = LayoutInflater.inflate(getContext(),R.layout.alert_anonymouse);
        // A local checkbox from the intro layout. It shadows the checkBox field, which belongs to
        // the confirmation dialog.
        final CheckBox checkBox = (CheckBox) containView.findViewById(R.id.nopic_save);
        builder.setView(containView);
        builder.setPositiveButton(R.string.share_con, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(checkBox.isChecked()){
                    sharePreferenceWrap.putBoolean("anonymouse_show",false);
                }
                // Once the number has been confirmed with the box ticked, the intro dialog skips
                // the confirmation step.
                if( sharePreferenceWrap.getBoolean("anonymouse_sure_phone",false)){

                    if(listenerAnonymouse!=null){
                        sharePreferenceWrap.putString("anonymouse_phone",sharePreferenceWrap.getString("anonymouse_phone",sharePreferenceWrap.getString("user_phone","")));
                        listenerAnonymouse.call();
                    }
                }else {
                    showAlertPhone();
                }


            }
        });
        builder.setNegativeButton(R.string.cancel,null);
        builder.show();
    }


    /**
     * 弹出窗口  确认电话号码
     */
    private void showAlertPhone(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View containView = LayoutInflater.inflate(getContext(),R.layout.alert_anonymouse_surephone);
        checkBox = (CheckBox) containView.findViewById(R.id.nopic_save);
        TextView tv_phone  =    (TextView)containView.findViewById(R.id.tv_phone);
        final String phone = sharePreferenceWrap.getString("anonymouse_phone",sharePreferenceWrap.getString("user_phone",""));
        // The three buttons route to this view's onClick, which tells them apart by view id.
        containView.findViewById(R.id.btn_sure).setOnClickListener(this);
        containView.findViewById(R.id.btn_edit).setOnClickListener(this);
        containView.findViewById(R.id.btn_cancel).setOnClickListener(this);


        tv_phone.setText(phone);
        builder.setView(containView);
        // create is kept separate from show so that the dialog field holds the instance the button
        // cases dismiss.
        dialog = builder.create();
        dialog.show();
    }



    /**
     * startUnchecked is invoked by AnonymouseBtn. call is invoked here after each confirmed or
     * edited number.
     */
    public interface  CallAnonymouse{
        void startUnchecked();
        void  call();
    }
}
