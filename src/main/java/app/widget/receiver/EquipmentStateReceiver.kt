/*
 * Listens for battery, Bluetooth and Wi-Fi state broadcasts and queues widget category updates
 * only when the reported state differs from the value cached in DeviceUtils. Each broadcast first
 * runs a one-time injector lookup, then updates the cache and enqueues work through
 * WidgetWorkHelper.
 */
package app.widget.receiver

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.BatteryManager
import hilt.EntryPointLookup
import com.valvobex.wallpaper.widget.manager.WidgetWorkHelper
import com.valvobex.wallpaper.widget.model.WidgetCategory
import com.valvobex.wallpaper.widget.utils.DeviceUtils

class EquipmentStateReceiver : android.content.BroadcastReceiver() {

    /**
     * Double-checked locking: the volatile read skips the lock once the flag is set. The second
     * check inside synchronized stops two concurrent broadcasts from both doing the lookup.
     */
    @Volatile
    var isInitialized: Boolean = false
    val lock = Any()

    fun ensureInjected(context: Context, intent: Intent) {
        if (isInitialized.not()) {
            synchronized(lock) {
                if (isInitialized.not()) {
                    // resolves the injector component once
                    EntryPointLookup.lookup(context) as EquipmentStateReceiverInjector
                    isInitialized = true
                }
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        ensureInjected(context, intent)

        val getAction = intent.action
        if (getAction == Intent.ACTION_BATTERY_CHANGED) {
            // A missing level extra yields -1, which still counts as a change whenever the cache
            // holds another value.
            val intExtra = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            if (DeviceUtils.currentBatteryLevel != intExtra) {
                DeviceUtils.currentBatteryLevel = intExtra
                WidgetWorkHelper.enqueueCategoryUpdate(context, WidgetCategory.EQUIPMENT_PANEL, getAction!!)
                WidgetWorkHelper.enqueueCategoryUpdate(context, WidgetCategory.BATTERY, getAction)
            }
        } else {
            if (BluetoothAdapter.ACTION_STATE_CHANGED == getAction) {
                val intExtra2 = intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR
                )
                // The state values 12 and 11 count as enabled; any other, including the ERROR
                // default for a missing extra, counts as disabled.
                val z = intExtra2 == 12 || intExtra2 == 11
                if (z == DeviceUtils.isBluetoothEnabled) {
                    return
                }
                DeviceUtils.isBluetoothEnabled = z
                DeviceUtils.isWifiEnabled
                WidgetWorkHelper.enqueueCategoryUpdate(context, WidgetCategory.EQUIPMENT_PANEL, getAction!!)
            }
            if (WifiManager.WIFI_STATE_CHANGED_ACTION == getAction) {
                val intExtra3 =
                    intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1)
                // Only state value 3 counts as enabled; the -1 default for a missing extra counts
                // as disabled.
                val z2 = intExtra3 == 3
                if (z2 == DeviceUtils.isWifiEnabled) {
                    return
                }
                DeviceUtils.isWifiEnabled = intExtra3 == 3
                DeviceUtils.isWifiEnabled
                WidgetWorkHelper.enqueueCategoryUpdate(context, WidgetCategory.EQUIPMENT_PANEL, getAction!!)
            }
        }
    }
}
