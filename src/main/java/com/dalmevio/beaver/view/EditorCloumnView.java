/*
 * Lays out the children of a column element side by side in the root view, each with the shared
 * weighted params. It also combines their results, validation and change state.
 * createViewContainer builds editorViewInterfaces through EditorViewFactory, and the other
 * overrides read that list, so they depend on it having run first.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.module.EditorViewFactory;
import com.dalmevio.beaver.vo.EditorCloumnElement;
import com.dalmevio.beaver.vo.EditorElement;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;

/**
 * 
 * 功能描述：对应服务器的Cloumn属性，一个cloumn下可以有多个子项，子项格式类似，占据相同的模块空间 <br>
 * 
 */
public class EditorCloumnView extends BaseEditorView<EditorCloumnElement> {

	private ArrayList<EditorViewInterface> editorViewInterfaces;
	/**
	 * One static LayoutParams instance is handed to every child of every column view. Its weight
	 * of 1 is set once in the static block, so any change to it reaches all of them.
	 */
	public static final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	static {
		params.weight = 1;
	}

	public EditorCloumnView(Activity context, EditorCloumnElement t) {
		super(context, t);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.et_cloumn;
	}

	@Override
	protected void createViewContainer(View rootView) {
		editorViewInterfaces = EditorViewFactory.tranformDataToView(mContext,
				mElement.getChildren(), mBridge);
		EditorViewFactory.fillRootView(
				(org.holoeverywhere.widget.LinearLayout) rootView,
				editorViewInterfaces, params);
	}

	@Override
	public NameValuePair[] getResult() {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Null children and null results are skipped, so pair positions line up with child
		// positions only when each child gives exactly one pair.
		for (EditorViewInterface viewElement : editorViewInterfaces) {
			if (viewElement != null && viewElement.getRealResult() != null)
				nameValuePairs.addAll(Arrays.asList(viewElement.getRealResult()));
		}
		NameValuePair[] resultNameValuePairs = new NameValuePair[nameValuePairs
				.size()];
		nameValuePairs.toArray(resultNameValuePairs);
		return resultNameValuePairs;
	}

	@Override
	public boolean invalide() {
		boolean allValid = true;
		// Returns false at the first failing child; the children after it are not validated.
		for (EditorViewInterface viewElement : editorViewInterfaces) {
			if (!viewElement.invalide()) {
				allValid = false;
				break;
			}
		}
		return allValid;
	}

	@Override
	public void setFocuse(boolean flag) {
		if (editorViewInterfaces != null && editorViewInterfaces.size() > 0) {
			editorViewInterfaces.get(0).setVisiable(flag);
		}
	}

	// 对比，是否有改变
	@Override
	public boolean isChange() {
		// Compares pair[i] with child i by position, which relies on getResult having produced at
		// least one pair per child in the same order. Two non-null values that differ, or a
		// non-empty submitted value where the child has no current value, count as a change and
		// return false.
		NameValuePair[] pair = getResult();
		EditorElement[] elements = mElement.getChildren();
		if (pair != null && elements != null) {
			for (int i = 0; i < elements.length; i++) {
				if (elements[i] != null && pair[i] != null) {
					if (elements[i].getCurrent_value() != null
							&& pair[i].getValue() != null) {
						if (!elements[i].getCurrent_value().equals(pair[i].getValue())) {
							return false;
						}
					} else {
						if (pair[i].getValue() != null && !"".equals(pair[i].getValue())) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}
}
