/*
 * Binds the layout that a ViewStub inflates to the fragment's action item. It requires a title and
 * a count TextView under the inflated root, stores the built binding on the fragment, wires the
 * root's click to an install action, and fills the count.
 */
package com.valvobex.wallpaper.icon.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.lihang.ShadowLayout;
import com.valvobex.wallpaper.R;

import databinding.DiyActionItemBinding;
import listener.ActionClickListener;
import util.ViewBindings;

public final class InflatedViewBinder implements ViewStub.OnInflateListener {
    public final ThemeIconFragment fragment;

    public InflatedViewBinder(ThemeIconFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInflate(ViewStub viewStub, View it) {
        // The inflated root must be a ShadowLayout, and it serves as both root and container in
        // the binding.
        ShadowLayout shadowLayout = (ShadowLayout) it;
        // id always holds the view being looked up, so the exception below names the one found
        // missing.
        int id = R.id.tv_action_title;
        TextView firstText = (TextView) ViewBindings.findChildViewById(R.id.tv_action_title, it);
        if (firstText != null) {
            id = R.id.tv_action_count;
            TextView secondText = (TextView) ViewBindings.findChildViewById(R.id.tv_action_count, it);
            if (secondText != null) {
                DiyActionItemBinding bind = new DiyActionItemBinding(15, shadowLayout, shadowLayout, firstText, secondText);
                ThemeIconFragment fragment = this.fragment;
                // The binding goes on the fragment before it is read back below, so the count text
                // is filled through the same reference other fragment code uses.
                fragment.itemBinding = bind;
                if (shadowLayout != null) {
                    shadowLayout.setOnClickListener(new ActionClickListener(new IconFragmentInstallFunction(fragment, 1)));
                }
                DiyActionItemBinding diyActionItemBinding = fragment.itemBinding;
                // Shows the selection as selectedCount/totalCount, so 3 chosen out of 10 reads
                // "3/10".
                if (diyActionItemBinding != null) {
                    ((TextView) diyActionItemBinding.countText).setText(fragment.selectedCount + "/" + fragment.totalCount);
                }
                return;
            }
        }
        // Reached only when a required child is absent; the resource name of the pending id goes
        // into the message.
        String resourceName = it.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
