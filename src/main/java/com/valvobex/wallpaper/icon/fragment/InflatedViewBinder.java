package com.valvobex.wallpaper.icon.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.lihang.ShadowLayout;

import databinding.DiyActionItemBinding;
import listener.ActionClickListener;

/**
 * Fills the fragment's item binding when its ViewStub inflates, then wires the click handler and
 * the count label.
 */
public final class InflatedViewBinder implements ViewStub.OnInflateListener {
    public final ThemeIconFragment fragment;

    public InflatedViewBinder(ThemeIconFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInflate(ViewStub viewStub, View it) {
        ShadowLayout shadowLayout = (ShadowLayout) it;
        // id always holds the view being looked up, so a failed lookup reports that view's
        // resource name.
        int id = 2131363465;
        TextView firstText = (TextView) D.c_2.v(2131363465, it);
        if (firstText != null) {
            id = 2131363485;
            TextView secondText = (TextView) D.c_2.v(2131363485, it);
            if (secondText != null) {
                DiyActionItemBinding bind = new DiyActionItemBinding(15, shadowLayout, shadowLayout, firstText, secondText);
                ThemeIconFragment fragment = this.fragment;
                fragment.itemBinding = bind;
                if (shadowLayout != null) {
                    shadowLayout.setOnClickListener(new ActionClickListener(new IconFragmentInstallFunction(fragment, 1)));
                }
                // Shows the count as "selected/total", e.g. 3 selected of 10 gives "3/10".
                DiyActionItemBinding diyActionItemBinding = fragment.itemBinding;
                if (diyActionItemBinding != null) {
                    ((TextView) diyActionItemBinding.countText).setText(fragment.selectedCount + "/" + fragment.totalCount);
                }
                return;
            }
        }
        String resourceName = it.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
