/*
 * A fragment base whose layout inflater comes from the host activity while attached, so inflated
 * views share the activity's inflater.
 */
package com.telmerex.imusic.skinmanager.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseSkinFragment extends Fragment {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17349, new Class[]{Bundle.class}, LayoutInflater.class)){
            return (LayoutInflater)PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17349, new Class[]{Bundle.class}, LayoutInflater.class);
        }
        LayoutInflater result = null ;
        // Falls back to the fragment's own inflater only when no activity is attached.
        if(getActivity() != null){
            result = getActivity().getLayoutInflater();
        }else{
            result = super.getLayoutInflater(savedInstanceState);
        }
        return result;
    }
}
