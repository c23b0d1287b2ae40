/*
 * Declares an empty support-library Fragment with no views or behavior of its own.
 */
package com.brivavan.qingtuan.fragment;

import android.support.v4.app.Fragment;

public class BusinessFrag extends Fragment {

}
