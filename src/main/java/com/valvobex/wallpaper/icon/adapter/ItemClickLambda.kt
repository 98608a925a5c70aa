/*
 * Handles a tap on an icon cell. If the adapter's lockedIcons contains the cell's IconData, a
 * custom toast layout is inflated, given the vip_icon_toast text and shown. Otherwise the
 * adapter's installIcon is called with the cell's current selected state, its context and its
 * position. Both type branches run exactly these steps.
 */
package com.valvobex.wallpaper.icon.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.model.IconData
import app.databinding.ChangeIconItemBinding

/**
 * Click handler for one icon cell (a ChangeIconItemBinding row); type 0 is a subscriber row and
 * any other value a row with the VIP lock. Both install the icon unless it is locked.
 */
class ItemClickLambda(private val adapter: ChangeIconAdapter, private val iconData: IconData, private val binding: ViewDataBinding, private val position: Int, private val type: Int) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (type) {
            0 -> {
                // lockedIcons is read at tap time through contains, so the check follows
                // IconData's equals and reflects any change made to the set after the cell was
                // bound.
                var locked = adapter.lockedIcons.contains(iconData);
                var itemBinding = binding as ChangeIconItemBinding
                if (locked) {
                    // Locked icon: show the custom toast instead of installing
                    val toastRoot = LayoutInflater.from(itemBinding.iconLayout.getContext()).inflate(R.layout.toast, null);
                    var context = itemBinding.iconLayout.getContext();
                    var v = toastRoot.findViewById(R.id.toast) as TextView;
                    v.setText(itemBinding.iconLayout.getContext().getString(R.string.vip_icon_toast));
                    var toast = Toast(context);
                    // setView puts the inflated layout in place of the default toast text. No
                    // duration is set, so the toast keeps its default.
                    toast.setView(toastRoot);
                    toast.show();
                } else {
                    // The selected state is read from iconLayout when the tap happens, not when
                    // the cell was bound, so installIcon gets the view's current state.
                    var selected = itemBinding.iconLayout.isSelected();
                    var context = itemBinding.iconLayout.getContext();
                    // position is the value captured when this lambda was built, not the holder's
                    // live layout position.
                    adapter.installIcon(selected, context, iconData, position);
                }
            }
            else -> {
                // Any type other than 0 repeats the type 0 steps line for line.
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
