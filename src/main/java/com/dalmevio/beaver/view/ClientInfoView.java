/*
 * Renders a client's extra fields as a vertical list of label/value rows, added to a LinearLayout
 * inflated by getView. setValue rebuilds the list on each call and packs entries into rows.
 * Single-line entries and values longer than six characters get a row of their own, and shorter
 * values are paired two to a row. The entry with id "email" becomes a styled link that opens a
 * mail app chooser. The two putOneValueView overloads and putTwoValue each inflate one row and
 * append it to mView.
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
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.DetailExtraEntity;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class ClientInfoView extends DetailBase {

    public ClientInfoView(Activity context) {
        super(context);
    }

    @Override
    public View getView() {
        mView = LayoutInflater.inflate(mContext,
                R.layout.detail_vertical_layout);
        return mView;
    }

    @Override
    public void setValue(Object detail) {
        ((LinearLayout) mView).removeAllViews();
        ClientDetail clientDetail = (ClientDetail) detail;
        // getExtra() must not return null, because the loop calls size() on it.
        ArrayList<DetailExtraEntity> entities = clientDetail.getExtra();
        // Holds at most one pending short value that is waiting for a partner; at the top of each
        // iteration its size is 0 or 1.
        ArrayList<DetailExtraEntity> container = new ArrayList<DetailExtraEntity>();
        for (int i = 0; i < entities.size(); i++) {
            final DetailExtraEntity entity = entities.get(i);
            // An empty single-line entry is skipped before the flush below, so a pending short
            // value can still pair with the next short value after it.
            if (entity.isSingle_line()) {
                if (entity.getValue() == null || "".equals(entity.getValue()))
                    continue;
                // Before a full-width row is added, any pending short value is written out first
                // as a two-column row with a blank right half, which keeps the rows in entry
                // order.
                if (container.size() > 0) {
                    putTwoValue(container.get(0).getName(), container.get(0)
                            .getValue(), "", "");
                    container.clear();
                }
                if ("email".equals(entity.getId())) {
                    if ("email".equals(entity.getId())) {
                        SpannableString ss = new SpannableString(
                                entity.getValue());//定义hyperlink作为最要显示的文字
                        // The colour and underline spans cover the whole value, from 0 to
                        // ss.length().
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#207DDA")), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置hyperlink文字颜色
                        ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置hyperlink文字的下划线
                        View view = putOneValueView(entity.getName(), ss);
                        // The raw address is stored as the row's tag so the click handler can read
                        // it back from the clicked view.
                        view.setTag(entity.getValue());
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                StringBuffer sb = new StringBuffer();
                                // Builds a "mailto:" URI from the address and sends it with
                                // ACTION_SENDTO. createChooser is given a null title, so the
                                // system chooser shows no custom title.
                                sb.append("mailto:").append((String) v.getTag());
                                Uri uri = Uri.parse(sb.toString());
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                                        uri);
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                                mContext.startActivity(Intent.createChooser(emailIntent,
                                        null));

                            }
                        });

                    } else putOneValueView(entity.getName(), entity.getValue());
                } else {
                    putOneValueView(entity.getName(), entity.getValue());
                }
            } else {
                if (container.size() == 0) {
                    if (entity.getValue() == null || "".equals(entity.getValue()))
                        continue;
                    // The length test counts characters. A value of 7 or more gets its own row,
                    // while 6 or fewer waits in the container to be paired.
                    if (entity.getValue().length() > 6) {
                        putOneValueView(entity.getName(), entity.getValue());
                    } else {
                        container.add(entity);
                    }
                } else {
                    if (entity.getValue() == null || "".equals(entity.getValue()))
                        continue;
                    // Trace for short A("12"), long B("abcdefgh"), then C("3") and D("4"): A
                    // waits; B flushes A alone with a blank right half and takes its own row; C
                    // waits; D pairs with C in one row.
                    if (entity.getValue().length() > 6) {
                        putTwoValue(container.get(0).getName(), container.get(0)
                                .getValue(), "", "");
                        container.clear();
                        putOneValueView(entity.getName(), entity.getValue());
                    } else {
                        container.add(entity);
                        putTwoValue(container.get(0).getName(),
                                container.get(0).getValue(), container.get(1)
                                        .getName(), container.get(1).getValue());
                        container.clear();
                    }
                }

            }
        }
        // Flushes a short value left over after the last entry, so an odd count of short values
        // still shows its final item.
        if (container.size() > 0) {
            putTwoValue(container.get(0).getName(), container.get(0).getValue(),
                    "", "");
            container.clear();
        }

    }

    /**
     * Returns the inflated row so the caller can attach a tag and a click listener to it, as the
     * email branch does.
     */
    private View putOneValueView(String key_1, SpannableString value_1) {
        LinearLayout viewHolder = (LinearLayout) LayoutInflater
                .inflate(mContext, R.layout.one_line_one_value_layout);

        ((TextView) viewHolder.findViewById(R.id.key_1))
                .setText(key_1);
        ((TextView) viewHolder.findViewById(R.id.value_1))
                .setText(value_1);
        ((LinearLayout) mView).addView(viewHolder);
        return viewHolder;
    }

    /**
     * Blank strings for key_2 and value_2 give the half-filled row used when a short value has no
     * partner.
     */
    private View putTwoValue(String key_1, String value_1, String key_2,
                                String value_2) {
        LinearLayout viewHolder = (LinearLayout) LayoutInflater
                .inflate(mContext, R.layout.one_line_two_value_layout);
        ((TextView) viewHolder.findViewById(R.id.key_1))
                .setText(key_1);
        ((TextView) viewHolder.findViewById(R.id.key_2))
                .setText(key_2);
        ((TextView) viewHolder.findViewById(R.id.value_1))
                .setText(value_1);
        ((TextView) viewHolder.findViewById(R.id.value_2))
                .setText(value_2);
        ((LinearLayout) mView).addView(viewHolder);
        return viewHolder;
    }

    /**
     * Plain-text form of the single-value row. It is used for every non-email entry and for long
     * short-list values.
     */
    public View putOneValueView(String key_1, String value_1) {
        LinearLayout viewHolder = (LinearLayout) LayoutInflater.inflate(mContext,R.layout.one_line_one_value_layout);
        ((TextView) viewHolder.findViewById(R.id.key_1)).setText(key_1);
        ((TextView) viewHolder.findViewById(R.id.value_1)).setText(value_1);
        ((LinearLayout) mView).addView(viewHolder);
        return viewHolder;
    }
}
