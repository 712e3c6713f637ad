/*
 * Abstract fragment base combining BaseFragment with the Defines interface.
 */
package com.braratia.shesis.ui.fragment;

import com.braratia.shesis.ui.Defines;

public abstract class ExtraFragment extends BaseFragment implements Defines {

}
