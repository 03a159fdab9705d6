/*
 * A fragment with only a layout: it sets up no views and loads no data.
 */
package com.calmerel.ui.fragment;

import android.view.View;

import com.calmerel.grwd.R;

public class ContactsFragment extends BaseFragment{

    /**
     * One instance, created when the class loads, is returned by every getInstance call.
     */
    private static final ContactsFragment ourInstance = new ContactsFragment();
    public static ContactsFragment getInstance() {
        return ourInstance;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }



}
