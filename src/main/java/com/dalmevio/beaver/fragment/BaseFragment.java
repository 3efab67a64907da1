/*
 * A base fragment that logs its concrete class name under the "cFragment" tag on every resume, and
 * that gives typed Esperandro preference objects bound to the host activity.
 */
package com.dalmevio.beaver.fragment;

import android.os.Bundle;

import com.dalmevio.beaver.shareprefrence.DefaultSharePreference;
import com.orhanobut.logger.Logger;

import de.devland.esperandro.Esperandro;

import org.holoeverywhere.app.Fragment;

public class BaseFragment extends Fragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public void onResume() {
    super.onResume();
    // The "(Name.java:1)" shape lets IDE log views show the entry as a link to the source.
    Logger.t("cFragment").d("(" + getClass().getSimpleName() + ".java:1)");
  }
  public <P> P getSharePreference(Class<P> spClass){
    return Esperandro.getPreferences(spClass, getActivity());
  }
  public DefaultSharePreference getDefaultSharePreference(){
    return getSharePreference(DefaultSharePreference.class);
  }

}
