// Stands in for HoloEverywhere's LayoutInflater: the Android inflater, plus inflate(int), and plain widget tags made into org.holoeverywhere.widget classes.
package org.holoeverywhere;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class LayoutInflater extends android.view.LayoutInflater {
    private static final List<String> HOLO = Arrays.asList("AutoCompleteTextView", "Button", "CheckBox", "EditText",
            "ExpandableListView", "FrameLayout", "GridView", "ImageButton", "LinearLayout", "ListView", "ProgressBar",
            "RadioButton", "Spinner", "Switch", "TextView");
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

    public LayoutInflater(android.view.LayoutInflater original, Context context) {
        super(original, context);
        if (original instanceof LayoutInflater) {
            return;
        }
        setFactory2(new Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context c, AttributeSet attrs) {
                return onCreateView(name, c, attrs);
            }

            @Override
            public View onCreateView(String name, Context c, AttributeSet attrs) {
                try {
                    return HOLO.contains(name) ? createView(c, "org.holoeverywhere.widget." + name, null, attrs) : null;
                } catch (ClassNotFoundException e) {
                    throw new InflateException(name, e);
                }
            }
        });
    }

    public static LayoutInflater from(Context context) {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(context);
        return inflater instanceof LayoutInflater ? (LayoutInflater) inflater : new LayoutInflater(inflater, context);
    }

    public static View inflate(Context context, int resource) {
        return from(context).inflate(resource);
    }

    public View inflate(int resource) {
        return inflate(resource, null);
    }

    @Override
    public android.view.LayoutInflater cloneInContext(Context newContext) {
        return new LayoutInflater(this, newContext);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        for (String prefix : PREFIXES) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // next prefix
            }
        }
        return super.onCreateView(name, attrs);
    }
}
