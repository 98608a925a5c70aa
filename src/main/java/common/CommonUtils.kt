package common

import android.app.ActivityManager
import android.content.Context

object CommonUtils {
    /**
     * The device's total RAM in bytes, as the system reports it (ActivityManager.MemoryInfo
     * totalMem). Preview renderers divide 1,000,000,000 by it to pick their downscale factor.
     */
    @JvmStatic
    fun getMemorySize(context: Context): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        return info.totalMem
    }
}
