/*
 * Turns the extra key/value entries of a HouseDetail into rows inside a vertical layout. getView
 * inflates the container, and setValue clears it and refills it in entry order. Short values are
 * paired two per row, while long values and entries flagged single-line each get a full-width row.
 * An email entry becomes a clickable row that opens a mail-app chooser. putView instead alternates
 * single key and value views between two column pairs by flipping putLeft.
 */
package com.dalmevio.beaver.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.DetailExtraEntity;
import com.dalmevio.beaver.entity.HouseDetail;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class HouseBasicView extends DetailBase {

    /**
     * Flipped on every putView call; when true, the next entry goes into the first key/value
     * column pair.
     */
    private boolean putLeft = true;
    private LinearLayout ll_key_1;
    private LinearLayout ll_key_2;
    private LinearLayout ll_value_1;
    private LinearLayout ll_value_2;

    public HouseBasicView(Activity context) {
        super(context);
    }

    @Override
    public View getView() {
        // setValue and the put helpers add rows to mView, so this has to run before them.
        mView = LayoutInflater.inflate(mContext, R.layout.detail_vertical_layout);
        return mView;
    }

    @Override
    public void setValue(Object detail) {
        ((LinearLayout) mView).removeAllViews();
        // The cast fails unless the caller passes a HouseDetail.
        ArrayList<DetailExtraEntity> all = ((HouseDetail) detail).getExtra();

        // Holds at most one pending short entry that is waiting for a partner. A row is emitted
        // and the list cleared as soon as it would hold two entries, or when something else must
        // be placed first.
        ArrayList<DetailExtraEntity> container = new ArrayList<DetailExtraEntity>();
        DetailExtraEntity mEntity;

        for (int i = 0; i < all.size(); i++) {
            mEntity = all.get(i);
            // Single-line entries with a null or empty value are dropped and do not flush the
            // pending entry.
            if (mEntity.isSingle_line()) {//指定一行一栏
                if (mEntity.getValue() != null && !"".equals(mEntity.getValue())) {
                    // The pending half row is emitted first so that rows keep the order of the
                    // entries.
                    if (container.size() > 0) {
                        putTwoValue(container.get(0).getName(), container.get(0).getValue(), "", "");
                        container.clear();
                    }


                    if ("email".equals(mEntity.getId())) {//如果是email把格式搞成蓝色有下划线的
                        SpannableString content = new SpannableString(mEntity.getValue());
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#207DDA")), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        View v = putOneValueView(mEntity.getName(), content);
                        // The raw address is stored on the view because mEntity is reassigned by
                        // the loop, and the click handler reads the address back from the tag.
                        v.setTag(mEntity.getValue());

                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StringBuffer sb = new StringBuffer();
                                // Builds a "mailto:" URI from the tag and sends it with
                                // ACTION_SENDTO through a chooser, so the user picks the mail app.
                                sb.append("mailto:").append((String) v.getTag());
                                Uri uri = Uri.parse(sb.toString());
                                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                                i.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                                mContext.startActivity(Intent.createChooser(i, null));
                            }
                        });
                    } else {
                        putOneValueView(mEntity.getName(), mEntity.getValue());
                    }

                }

            } else {
                // Entries with a null or empty value fall through both branches and produce no
                // row.
                if (container.size() == 0) {

                    if (mEntity.getValue() != null && !"".equals(mEntity.getValue())) {
                        // Values longer than six characters get their own row, so "1234567" (seven
                        // characters) is shown alone, while "abc" waits to be paired.
                        if (mEntity.getValue().length() > 6) {
                            putOneValueView(mEntity.getName(), mEntity.getValue());
                        } else {
                            container.add(mEntity);
                        }
                    }

                } else {
                    if (mEntity.getValue() != null && !"".equals(mEntity.getValue())) {
                        if (mEntity.getValue().length() > 6) {
                            // A long value after a pending short one produces two rows. For A="2"
                            // then B="1234567", the result is [A | blank] and then [B] alone.
                            putTwoValue(container.get(0).getName(), container.get(0).getValue(), "", "");
                            container.clear();

                            putOneValueView(mEntity.getName(), mEntity.getValue());
                        } else {
                            container.add(mEntity);

                            // A second short value completes the pair. A="2" then B="3" gives the
                            // single row [A | B].
                            putTwoValue(container.get(0).getName(), container.get(0).getValue(), container.get(1).getName(), container.get(1).getValue());
                            container.clear();
                        }
                    }

                }
            }
        }
        // After the loop, a leftover short entry, for example from an odd run of short values,
        // gets a row whose right half is blank.
        if (container.size() > 0) {
            putTwoValue(container.get(0).getName(), container.get(0).getValue(), "", "");
            container.clear();
        }

    }

    private View putTwoValue(String key_1, String value_1, String key_2, String value_2) {
        LinearLayout ll = (LinearLayout) LayoutInflater.inflate(mContext, R.layout.one_line_two_value_layout);
        ((TextView) ll.findViewById(R.id.key_1)).setText(key_1);
        ((TextView) ll.findViewById(R.id.key_2)).setText(key_2);
        ((TextView) ll.findViewById(R.id.value_1)).setText(value_1);
        ((TextView) ll.findViewById(R.id.value_2)).setText(value_2);

        ((LinearLayout) mView).addView(ll);

        return ll;
    }

    public View putOneValueView(String key_1, String value_1) {
        LinearLayout ll = (LinearLayout) LayoutInflater.inflate(mContext, R.layout.one_line_one_value_layout);
        ((TextView) ll.findViewById(R.id.key_1)).setText(key_1);
        ((TextView) ll.findViewById(R.id.value_1)).setText(value_1);
        ((LinearLayout) mView).addView(ll);
        return ll;
    }

    public View putOneValueView(String key_1, SpannableString value_1) {
        LinearLayout ll = (LinearLayout) LayoutInflater.inflate(mContext, R.layout.one_line_one_value_layout);
        ((TextView) ll.findViewById(R.id.key_1)).setText(key_1);
        ((TextView) ll.findViewById(R.id.value_1)).setText(value_1);
        ((LinearLayout) mView).addView(ll);
        return ll;
    }

    /**
     * Adds to ll_key_1/ll_value_1 or ll_key_2/ll_value_2 depending on putLeft, then flips it, so
     * consecutive calls alternate between the two column pairs.
     */
    public void putView(String key, String value) {
        if (putLeft) {
            ll_key_1.addView(getKeyView(key));
            ll_value_1.addView(getValueView(value));
        } else {
            ll_key_2.addView(getKeyView(key));
            ll_value_2.addView(getValueView(value));

        }
        putLeft = !putLeft;
    }

    private TextView getKeyView(String key) {
        TextView tvKey = (TextView) LayoutInflater.from(mContext).inflate(R.layout.key_textview);
        tvKey.setText(key);
        return tvKey;
    }

    private TextView getValueView(String value) {
        TextView tvValue = (TextView) LayoutInflater.from(mContext).inflate(R.layout.value_textview);
        tvValue.setText(value);
        return tvValue;
    }
}
