package com.braratia.shesis.ui.fragment;

/**
 * The fragment MainActivity shows on its second tab ("发现") and MessageActivity pages: the guide
 * circle of GuidanceFragment, which lays itself out under MainActivity's status bar and reads
 * MainActivity.userGroupBean.
 */
public class MessageFragment extends GuidanceFragment {
}
