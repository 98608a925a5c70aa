package com.valvobex.wallpaper.icon.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.model.IconData
import app.databinding.ChangeIconBinding
import app.databinding.ChangeIconItemBinding

/**
 * Click handler for one icon cell. type picks the cast for binding: 0 expects ChangeIconBinding,
 * any other value ChangeIconItemBinding. A mismatched binding throws ClassCastException on the
 * first click.
 */
class ItemClickLambda(private val adapter: ChangeIconAdapter, private val iconData: IconData, private val binding: ViewDataBinding, private val position: Int, private val type: Int) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (type) {
            0 -> {
                // Lock state is looked up on every click, so an icon removed from lockedIcons
                // after binding becomes installable without a rebind.
                var locked = adapter.lockedIcons.contains(iconData);
                var itemBinding = binding as ChangeIconBinding
                if (locked) {
                    // Locked icon: show the custom toast instead of installing
                    val toastRoot = LayoutInflater.from(itemBinding.iconLayout.getContext()).inflate(R.layout.toast, null);
                    var context = itemBinding.iconLayout.getContext();
                    var v = toastRoot.findViewById(R.id.toast) as TextView;
                    v.setText(itemBinding.iconLayout.getContext().getString(R.string.vip_icon_toast));
                    var toast = Toast(context);
                    toast.setView(toastRoot);
                    toast.show();
                } else {
                    // Selection is read at click time, so installIcon gets the cell's current
                    // highlight, not the one it had when bound.
                    var selected = itemBinding.iconLayout.isSelected();
                    var context = itemBinding.iconLayout.getContext();
                    adapter.installIcon(selected, context, iconData, position);
                }
            }
            else -> {
                var locked = adapter.lockedIcons.contains(iconData);
                var itemBinding = binding as ChangeIconItemBinding;
                if (locked) {
                    var toastRoot = LayoutInflater.from(itemBinding.iconLayout.getContext()).inflate(R.layout.toast, null);
                    var context = itemBinding.iconLayout.getContext();
                    var v = toastRoot.findViewById(R.id.toast) as TextView;
                    v.setText(itemBinding.iconLayout.getContext().getString(R.string.vip_icon_toast));
                    var toast = Toast(context);
                    toast.setView(toastRoot);
                    toast.show();
                } else {
                    var selected = itemBinding.iconLayout.isSelected();
                    var context = itemBinding.iconLayout.getContext();
                    adapter.installIcon(selected, context, iconData, position);
                }
            }
        }
    }
}
