/*
 * Describes one grid tile: the Activity class it leads to, its label and top caption as styled
 * text, an image resource id, and a number. The number starts at 0 until setNumber is called,
 * because the constructor does not set it. equals compares only the label's plain text, while
 * hashCode is computed from imageRId alone.
 */
package com.dalmevio.beaver.vo;

import android.text.SpannableString;

import org.holoeverywhere.app.Activity;

public class GridItem {
    private Class<? extends Activity> activity;
    private SpannableString textRId;
    private int imageRId;
    private int number;
    private SpannableString topText;

    public GridItem(Class<? extends Activity> activity, SpannableString textRId, int imageRId,
                    SpannableString topText) {
        super();
        this.activity = activity;
        this.textRId = textRId;
        this.imageRId = imageRId;
        this.topText = topText;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public SpannableString getTopText() {
        return topText;
    }

    public void setTopText(SpannableString topText) {
        this.topText = topText;
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    public void setActivity(Class<? extends Activity> activity) {
        this.activity = activity;
    }

    public SpannableString getTextRId() {
        return textRId;
    }

    public void setTextRId(SpannableString textRId) {
        this.textRId = textRId;
    }

    public int getImageRId() {
        return imageRId;
    }

    public void setImageRId(int imageRId) {
        this.imageRId = imageRId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only imageRId feeds the hash. With imageRId 5 the result is 31 * 1 + 5 = 36.
        result = prime * result + imageRId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Both SpannableStrings are reduced to plain strings through toString before comparing, so
        // styling spans never affect equality.
        GridItem other = (GridItem) obj;
        // Items are equal when their displayed text matches
        if (!textRId.toString().equals(other.textRId.toString())) {
            return false;
        }
        return true;
    }
}
