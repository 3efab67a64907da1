/*
 * Shows one removable community entry: it inflates the special_community_item row, adds it as its
 * only child and displays the name given to setValue. Tapping the row's delete icon passes this
 * view and the displayed name to the registered RemoveCommunityListener, which does the removal.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalmevio.beaver.R;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.AutoCompleteTextView;
import org.holoeverywhere.widget.ImageButton;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class CommunityLinear extends LinearLayout {
    private TextNullListener mListener;
    private AutoCompleteTextView eText;
    private TextView tvCommunity;
    private ImageButton iButton;
    private ImageView ivDelete;
    private RelativeLayout rootView;
    private String community;
    private android.widget.LinearLayout.LayoutParams params2;
    private boolean deleteAble = true;

    private RemoveCommunityListener removeCommunityListener;


    public CommunityLinear(Context context) {
        super(context);
        initView();

    }

    public CommunityLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads deleteAble from the "com.dalmevio.beaver" attribute namespace, defaulting to true.
        // attrs must be non-null in these constructors.
        deleteAble = attrs.getAttributeBooleanValue("com.dalmevio.beaver", "deleteAble", true);
        initView();
    }


    public CommunityLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        deleteAble = attrs.getAttributeBooleanValue("com.dalmevio.beaver", "deleteAble", true);
        initView();
    }

    public void setTextNullListener(TextNullListener listener) {
        this.mListener = listener;
    }

    public void setListenerRemoveCommunity(RemoveCommunityListener removeCommunityListener) {
        this.removeCommunityListener = removeCommunityListener;
    }

    public void initView() {
        // Inflated without a parent and then added below, so the row's own layout parameters come
        // from addView.
        rootView = (RelativeLayout) LayoutInflater.inflate(getContext(), R.layout.special_community_item);
        tvCommunity = (TextView) rootView.findViewById(R.id.community_add);
        ivDelete = (ImageView) rootView.findViewById(R.id.community_delete);

        ivDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Sends the name currently displayed, which setValue keeps equal to the stored
                // community; setListenerRemoveCommunity must be called before the icon can be
                // tapped.
                removeCommunityListener.remove(CommunityLinear.this, tvCommunity.getText().toString());

            }
        });

        addView(rootView);

    }

    /**
     * getValue returns this stored string, not the text read back from the TextView.
     */
    public void setValue(String community) {
        this.community = community;
        this.tvCommunity.setText(community);

    }

    public String getValue() {
        return community;
    }

    public View getDeleteView() {
        return ivDelete;
    }

    public void setText(String text) {
        eText.setText(text);
    }

    public String getText() {
        return eText.getText().toString();
    }

    public AutoCompleteTextView getAutoView() {
        return eText;
    }

    public interface TextNullListener {
        void closeKeyboard();

        void nullCallBack();

        void filledCallBack();

        void setAutoComplete(String keyWord, CommunityLinear view);
    }

    public interface RemoveCommunityListener {
        void remove(LinearLayout view, String community);
    }
}
