package com.zalmebex.xscooter.ui;

/** The dashboard as MainFragment_ViewBinding names it: the same views and handler as GaoDeMainFragment. */
public class MainFragment extends GaoDeMainFragment {
}
