/*
 * Base for form editor views bound to one element. getView inflates the subclass layout, tags it
 * with the element id, sets the required marker from the element's star value, hides the root if
 * the element is invisible, then hands the root to createViewContainer. setVisiable keeps the
 * view, the element flag and the subclass focus in step, and getRealResult yields null while the
 * element is hidden. setVisiable uses the root stored by getView, so getView must be called first.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.vo.EditorElement;

import org.apache.http.NameValuePair;
import org.holoeverywhere.widget.LinearLayout;

public abstract class BaseEditorView<T extends EditorElement> implements EditorViewInterface<T> {

	protected Ibridge mBridge;
	protected Activity mContext;
	protected T mElement;
	private View rootView;

	@Override
	public void setIbridge(Ibridge mBridge) {
		this.mBridge = mBridge;
	}

	public BaseEditorView(Activity context, T t) {
		super();
		this.mContext = context;
		mElement = t;
	}

	/**
	 * Collects the result only while the element is visible.
	 */
	@Override
	public NameValuePair[] getRealResult() {

		return mElement.isVisible() ? getResult() : null;
	}

	@Override
	public void useCurrentValue(boolean useCurrentValue) {
	}

	@Override
	public final View getView() {
		// Each call inflates a fresh root and overwrites the stored one.
		rootView = LinearLayout.inflate(mContext, getLayoutResource(), null);
		rootView.setTag(getId());
		View viewById = rootView.findViewById(R.id.required);
		// A star of 0 hides the marker but keeps its space (INVISIBLE), -1 removes it (GONE), and
		// any other value shows it. A layout without a required view skips all three branches.
		if (viewById != null && mElement.getStar() == 0) {
			viewById.setVisibility(View.INVISIBLE);
		} else if (viewById != null && mElement.getStar() == -1) {
			viewById.setVisibility(View.GONE);
		}else if (viewById != null) {
			viewById.setVisibility(View.VISIBLE);
		}
		if((!mElement.isVisible())){
			rootView.setVisibility(View.GONE);
		}
		createViewContainer(rootView);
		return rootView;
	}

	@Override
	public void setVisiable(boolean isVisiable) {
		// rootView is null until getView has run.
		rootView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
		mElement.setVisible(isVisiable);
		setFocuse(isVisiable);
	}

	@Override
	public String getId() {
		return mElement.getId();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	protected abstract int getLayoutResource();

	protected abstract void createViewContainer(View rootView);

	protected abstract NameValuePair[] getResult();

	/**
	 * Package-private, so concrete subclasses must live in this package.
	 */
	abstract void setFocuse(boolean isVisiable);

}
