/*
 * Turns form descriptions into form views. getEditorElement or getElementsFromja parse JSON
 * objects into EditorElement subclasses by their "type" field, recursing into "array" and
 * "multi_column" entries. tranformDataToView maps each element to a matching EditorViewInterface
 * and attaches a shared bridge. fillRootView then adds each view to a parent layout. Elements with
 * an unknown type and views with no match come back as null and are dropped or skipped at each
 * stage, so the steps can be chained without null checks.
 */
package com.dalmevio.beaver.module;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.view.EditorArrayView;
import com.dalmevio.beaver.view.EditorCloumnView;
import com.dalmevio.beaver.view.EditorContactView;
import com.dalmevio.beaver.view.EditorDatePickerView;
import com.dalmevio.beaver.view.EditorDistrictView;
import com.dalmevio.beaver.view.EditorInputRangeView;
import com.dalmevio.beaver.view.EditorInputSelectView;
import com.dalmevio.beaver.view.EditorInputView;
import com.dalmevio.beaver.view.EditorMutilInputView;
import com.dalmevio.beaver.view.EditorMutilSelectView;
import com.dalmevio.beaver.view.EditorSpinnerView;
import com.dalmevio.beaver.view.EditorSwitchView;
import com.dalmevio.beaver.view.EditorViewInterface;
import com.dalmevio.beaver.vo.EditorArrayElement;
import com.dalmevio.beaver.vo.EditorCloumnElement;
import com.dalmevio.beaver.vo.EditorDistrictElement;
import com.dalmevio.beaver.vo.EditorElement;
import com.dalmevio.beaver.vo.EditorInputElement;
import com.dalmevio.beaver.vo.EditorInputSelectElement;
import com.dalmevio.beaver.vo.EditorMutilInputElement;
import com.dalmevio.beaver.vo.EditorMutilSelecterElement;
import com.dalmevio.beaver.vo.EditorSpinnerElement;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:EditorViewFactory
 * <p/>
 * 视图工厂
 */
public final class EditorViewFactory {
    private EditorViewFactory() {

    }

    /**
     * Shared full-width, wrap-content layout params used by the overloads that take no params
     * argument; every view added that way gets this same instance.
     */
    public final static LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * 将视图内容填充入根布局
     */
    public static void fillRootView(ViewGroup rootView, ArrayList<EditorViewInterface> viewsCreate) {
        // Views are added in list order, so the form follows the order of the parsed JSON.
        for (EditorViewInterface viewCreate : viewsCreate) {
            addElementView(rootView, params, viewCreate);
        }
    }

    /**
     * 将视图内容填充入根布局
     */
    public static void fillRootView(org.holoeverywhere.widget.LinearLayout rootView, ArrayList<EditorViewInterface> viewsCreate, LinearLayout.LayoutParams params) {
        // Same as the list overload but with caller-supplied layout params, for example to add
        // margins.
        for (EditorViewInterface viewCreate : viewsCreate) {
            addElementView(rootView, params, viewCreate);
        }
    }


    /**
     * 将视图内容填充入根布局
     */
    public static void fillRootView(ViewGroup rootView, EditorViewInterface[] viewsCreate) {
        // Arrays from getElementsFromja may hold trailing nulls; addElementView skips them.
        for (EditorViewInterface viewCreate : viewsCreate) {
            addElementView(rootView, params, viewCreate);
        }
    }

    /**
     * A null view is silently skipped, which lets callers pass arrays with empty slots.
     */
    private static void addElementView(ViewGroup rootView, LinearLayout.LayoutParams params, EditorViewInterface editorView) {
        if (editorView != null) {
            rootView.addView(editorView.getView(), params);
        }
    }


    /**
     * 转化为对应视图
     */
    public static <T extends EditorElement> ArrayList<EditorViewInterface> tranformDataToView(Activity context, ArrayList<T> date, EditorViewInterface.Ibridge bridge) {
        ArrayList<EditorViewInterface> results = new ArrayList<EditorViewInterface>();
        // Elements for which getEditorView finds no view are left out, so the result can be
        // shorter than the input and indexes do not line up.
        for (T t : date) {
            EditorViewInterface viewInterface = getEditorView(context, t);
            if (viewInterface != null) {
                viewInterface.setIbridge(bridge);
                results.add(viewInterface);
            }
        }
        return results;
    }

    /**
     * 转化为对应视图
     */
    public static <T extends EditorElement> ArrayList<EditorViewInterface> tranformDataToView(Activity context, T[] date, EditorViewInterface.Ibridge bridge) {
        // Copies into an ArrayList so the list overload does the work; null slots pass through
        // getEditorView, which returns null for them, and are dropped.
        return tranformDataToView(context, new ArrayList<T>(Arrays.asList(date)), bridge);
    }

    /**
     * 返回当前的视图
     */
    private static <T extends EditorElement> EditorViewInterface getEditorView(Activity context, T t) {
        // The instanceof tests run in order, so a class matching an earlier test never reaches a
        // later one. An EditorInputElement whose type is neither "input" nor "range" is not
        // rejected here; it falls through to the plain-element type checks below.
        if (t instanceof EditorInputElement) {
            if ("input".equals(t.getType())) {
                return new EditorInputView(context, (EditorInputElement) t);
            } else if ("range".equals(t.getType())) {
                return new EditorInputRangeView(context, (EditorInputElement) t);
            }
        } else if (t instanceof EditorMutilInputElement) {
            return new EditorMutilInputView(context, (EditorMutilInputElement) t);
        } else if (t instanceof EditorSpinnerElement) {
            return new EditorSpinnerView(context, (EditorSpinnerElement) t);
        } else if (t instanceof EditorArrayElement) {
            return new EditorArrayView(context, (EditorArrayElement) t);
        } else if (t instanceof EditorMutilSelecterElement) {
            return new EditorMutilSelectView(context, (EditorMutilSelecterElement) t);
        } else if (t instanceof EditorCloumnElement) {
            return new EditorCloumnView(context, (EditorCloumnElement) t);
        } else if (t instanceof EditorInputSelectElement) {
            return new EditorInputSelectView(context, (EditorInputSelectElement) t);
        } else if (t instanceof EditorDistrictElement) {
            return new EditorDistrictView(context, (EditorDistrictElement) t);
        }

        // Plain elements are told apart only by their type string: "check" gives a switch, "date"
        // a date picker, "contact" a contact picker.
        if (t instanceof EditorElement) {
            if ("check".equals(t.getType())) {
                return new EditorSwitchView(context, t);
            } else if ("date".equals(t.getType())) {
                return new EditorDatePickerView(context, t);
            } else if ("contact".equals(t.getType())) {
                return new EditorContactView(context, t);
            }

        }
        // Reached for null input or any class and type pair not handled above; callers treat null
        // as "no view".
        return null;
    }

    /**
     * 获取编辑器元素
     */
    public static ArrayList<EditorElement> getEditorElement(JSONArray jsonArray) {
        // Unknown types make getElement return null, and those entries are left out, so the list
        // can be shorter than the JSON array.
        int length = jsonArray.length();
        ArrayList<EditorElement> result = new ArrayList<EditorElement>(length);
        for (int i = 0; i < length; i++) {
            EditorElement element = getElement(jsonArray.optJSONObject(i));
            if (element != null) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * 通过数组获得编辑器元素[]
     */
    public static EditorElement[] getElementsFromja(JSONArray optJSONArray) {
        // The array is sized to the JSON length, but j counts only entries that were JSON objects.
        // For three entries where the second is not an object, the result is [e0, e2, null]. A
        // slot can also be null when getElement does not know the type.
        int length = optJSONArray.length();
        EditorElement[] elements = new EditorElement[length];
        int j = 0;
        for (int i = 0; i < length; i++) {
            JSONObject jObject = null;
            try {
                // getJSONObject throws for a non-object entry; the error is logged and that entry
                // is skipped instead of aborting the whole parse.
                jObject = optJSONArray.getJSONObject(i);
            } catch (JSONException e) {
                L.e(e);
            }
            if (jObject != null)
                elements[j++] = getElement(jObject);
        }
        return elements;

    }

    private static EditorElement getElement(JSONObject jsonObject) {
        EditorElement element = null;

        // optString gives an empty string when "type" is absent, which matches no branch, so the
        // method returns null.
        String type = jsonObject.optString("type");

        if ("input".equals(type) || "range".equals(type)) {
            // fastjson parses the JSON text of this org.json object, so field names in the JSON
            // must match the element class's properties.
            EditorInputElement parseObject = JSON.parseObject(jsonObject.toString(), EditorInputElement.class);
            //设置联系人和手机号
            String id = jsonObject.optString("id");
            // Contact name and phone fields with no current value are prefilled from the stored
            // user_name or user_phone preference, defaulting to an empty string. A value already
            // present in the JSON, even an empty one, is kept.
            if ("contact_name".equals(id)) {
                if (parseObject.getCurrent_value() == null)
                    parseObject.setCurrent_value(new SharePreferenceWrap().getString("user_name", ""));
            } else if ("contact_tel".equals(id)) {
                if (parseObject.getCurrent_value() == null)
                    parseObject.setCurrent_value(new SharePreferenceWrap().getString("user_phone", ""));
            }
            element = parseObject;
        } else if ("select".equals(type)) {
            element = JSON.parseObject(jsonObject.toString(), EditorSpinnerElement.class);
        } else if ("textarea".equals(type)) {
            element = JSON.parseObject(jsonObject.toString(), EditorMutilInputElement.class);
        } else if ("array".equals(type)) {
            element = getArrayElement(jsonObject);
        } else if ("multi_select".equals(type)) {
            element = JSON.parseObject(jsonObject.toString(), EditorMutilSelecterElement.class);
        } else if ("multi_column".equals(type)) {
            element = getChildElement(jsonObject);
        } else if ("check".equals(type) || "date".equals(type) || "contact".equals(type)) {
            // These three types need no extra fields, so they use the base EditorElement class.
            element = JSON.parseObject(jsonObject.toString(), EditorElement.class);
        } else if ("region".equals(type)) {
            element = JSON.parseObject(jsonObject.toString(), EditorDistrictElement.class);
        } else if ("input_and_select".equals(type)) {
            element = JSON.parseObject(jsonObject.toString(), EditorInputSelectElement.class);
        }

        // Null when the type is not one of the listed strings.
        return element;
    }

    /**
     * 获得带有子元素的array的元素
     */
    private static EditorArrayElement getArrayElement(JSONObject jsonObject) {

        // The bean is parsed first, then its elements are replaced by the result of
        // getElementsFromja. That way each child gets its own subclass by type, and nested arrays
        // or columns are parsed recursively through getElement.
        EditorArrayElement arrays = JSON.parseObject(jsonObject.toString(), EditorArrayElement.class);
        JSONArray optJSONArray = jsonObject.optJSONArray("elements");
        EditorElement[] elements = getElementsFromja(optJSONArray);
        arrays.setElements(elements);
        return arrays;
    }

    /**
     * 获得带有子元素的多列元素
     */
    private static EditorCloumnElement getChildElement(JSONObject jsonObject) {
        // Same two-step parse as getArrayElement, but the nested elements are read from the
        // "children" key into setChildren.
        EditorCloumnElement arrays = JSON.parseObject(jsonObject.toString(), EditorCloumnElement.class);
        JSONArray optJSONArray = jsonObject.optJSONArray("children");
        EditorElement[] elements = getElementsFromja(optJSONArray);
        arrays.setChildren(elements);
        return arrays;
    }
}
