// Stands in for appcompat-v7's SearchView (replacing it), with the maker's setHitDrawable, setQueryTextColor and
// setCloseBtnImageDrawable: a search icon, a query field and a close button in a row.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.view.CollapsibleActionView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout implements CollapsibleActionView {
    private final ImageView hintIcon;
    private final EditText query;
    private final ImageView closeButton;
    private OnQueryTextListener listener;
    private boolean clearing;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnCloseListener {
        boolean onClose();
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        hintIcon = new ImageView(context);
        query = new EditText(context);
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setBackground(null);
        closeButton = new ImageView(context);
        closeButton.setVisibility(GONE);
        addView(hintIcon);
        addView(query, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(closeButton);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                closeButton.setVisibility(s.length() == 0 ? GONE : VISIBLE);
                if (listener != null) {
                    // Called on every edit; appcompat's SearchView calls onQueryTextChange only
                    // when the text differs from the previous query.
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        query.setOnEditorActionListener((v, actionId, event) -> {
            submit();
            return true;
        });
        closeButton.setOnClickListener(v -> {
            query.setText("");
            query.requestFocus();
        });
    }

    private void submit() {
        CharSequence text = query.getText();
        if (TextUtils.getTrimmedLength(text) > 0 && listener != null) {
            // The listener's return value is ignored and nothing else happens; in appcompat, when
            // there is no listener or it returns false, the view also hides the keyboard.
            listener.onQueryTextSubmit(text.toString());
        }
    }

    public void setHitDrawable(Drawable drawable) {
        hintIcon.setImageDrawable(drawable);
    }

    public void setQueryTextColor(int color) {
        query.setTextColor(color);
    }

    public void setCloseBtnImageDrawable(Drawable drawable) {
        closeButton.setImageDrawable(drawable);
    }

    public void setQueryHint(CharSequence hint) {
        query.setHint(hint);
    }

    public CharSequence getQuery() {
        return query.getText();
    }

    public void setQuery(CharSequence text, boolean submit) {
        query.setText(text);
        if (text != null) {
            query.setSelection(query.length());
        }
        if (submit) {
            submit();
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public void setOnQueryTextFocusChangeListener(OnFocusChangeListener listener) {
        query.setOnFocusChangeListener(listener == null ? null : (v, hasFocus) -> listener.onFocusChange(this, hasFocus));
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // While focus is being cleared the window must not hand it straight back to the query field.
        return !clearing && super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void clearFocus() {
        clearing = true;
        super.clearFocus();
        clearing = false;
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public void onActionViewExpanded() {
        query.requestFocus();
    }

    @Override
    public void onActionViewCollapsed() {
        query.setText("");
        clearFocus();
    }
}
