/*
 * Gathers small static helpers, each bundling a few calls that would otherwise be repeated at call
 * sites: string assembly with a preset buffer size, paired map writes, parcel reads, native ad
 * view updates, span and layout rule setup. No helper keeps state; maps, builders, bundles,
 * parcels and views passed in are changed in place. Most helpers return either nothing or the
 * freshly built string, so callers depend on these side effects.
 */
package com.google.android.exoplayer2.text.cea

import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.collection.SimpleArrayMap

import com.google.android.gms.ads.internal.zzv
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.ads.zzdx
import com.google.android.gms.internal.ads.zzgxa
import com.google.android.gms.internal.play_billing.zzgr
import com.mbridge.msdk.foundation.controller.c_2
import com.mbridge.msdk.foundation.same.report.l_2
import com.mbridge.msdk.foundation.tools.o0_2
import com.mbridge.msdk.foundation.tools.t0_2
import com.mbridge.msdk.setting.g_2
import com.mbridge.msdk.setting.h_2

import java.util.HashMap

abstract class a_2 {
  companion object {
    /**
     * Appends the throwable's message, or the text "null" when it has none, to the caller's
     * builder, which keeps that text afterwards. The whole builder is then passed on with the tag.
     */
    @JvmStatic
    fun A(e: Throwable, builder: StringBuilder, tag: String) {
      builder.append(e.message)
      o0_2.a(tag, builder.toString())
    }

    /**
     * A null value0 is stored as null. If both keys are equal, the second put wins, so ("k", 1, 2,
     * "k") leaves k mapped to 2.
     */
    @JvmStatic
    fun B(map: HashMap<String, Any?>, key0: String, value0: Int?, value1: Int, key1: String) {
      map.put(key0, value0)
      map.put(key1, value1)
    }

    @JvmStatic
    fun C(value: Int, add0: Int, add1: Int): Int = zzgr.zzz(value) + add0 + add1

    @JvmStatic
    fun D(prefix: String, message: String, tag: String) {
      o0_2.a(tag, StringBuilder(prefix).append(message).toString())
    }

    @JvmStatic
    fun a(value: Float): Int = t0_2.a(c_2.m().d(), value)

    @JvmStatic
    fun b(value: Int, add0: Int, add1: Int): Int = zzgxa.zzD(value) + add0 + add1

    /**
     * A null text becomes the string "null", so c(5, null) returns 4 + 5 = 9.
     */
    @JvmStatic
    fun c(value: Int, text: String?): Int = text.toString().length + value

    /**
     * Uses the given class's loader, and throws NullPointerException when the parcel holds a null
     * entry.
     */
    @JvmStatic
    fun d(clazz: Class<*>, parcel: Parcel): Parcelable {
      val parcelable = parcel.readParcelable<Parcelable>(clazz.classLoader)
      return parcelable!!
    }

    @JvmStatic
    fun e(parcel: Parcel): IObjectWrapper {
      val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
      // The parcel is recycled here, so the caller must not touch it after this call.
      parcel.recycle()
      return wrapper
    }

    @JvmStatic
    fun f(unitId: String): l_2 = l_2.b_2(unitId).a()

    @JvmStatic
    fun g(setting: h_2): g_2 = setting.d(c_2.m().b())

    /**
     * Any previous entry under key is replaced, and its old value is discarded. The returned value
     * is just the result argument, whatever the map held.
     */
    @JvmStatic
    fun h(value: Int, map: SimpleArrayMap<Any?, Any?>, key: Int?, result: Int): Int? {
      map.put(key, value)
      return result
    }

    /**
     * capacity only sizes the starting buffer, which grows if the text is longer. The text comes
     * before the number, so i(16, 7, "id=") gives "id=7".
     */
    @JvmStatic
    fun i(capacity: Int, value: Int, text: String): String = StringBuilder(capacity).append(text).append(value).toString()

    @JvmStatic
    fun j(capacity: Int, value1: String, value2: String): String = StringBuilder(capacity).append(value1).append(value2).toString()

    @JvmStatic
    fun k(capacity: Int, value1: String, value2: String, value3: String): String = StringBuilder(capacity).append(value1).append(value2).append(value3).toString()

    @JvmStatic
    fun l(capacity: Int, value1: String, value2: String, value3: String, value4: String): String = StringBuilder(capacity).append(value1).append(value2).append(value3).append(value4).toString()

    /**
     * Puts the prefix before the builder's contents and leaves the builder unchanged.
     */
    @JvmStatic
    fun m(builder: StringBuilder, prefix: String): String = StringBuilder(prefix).append(builder).toString()

    /**
     * Same as l, but returns the builder so the caller can keep appending.
     */
    @JvmStatic
    fun n(capacity: Int, value1: String, value2: String, value3: String, value4: String): StringBuilder = StringBuilder(capacity).append(value1).append(value2).append(value3).append(value4)

    /**
     * The message goes only to component.a, and the returned builder holds just the prefix.
     */
    @JvmStatic
    fun o(e: Throwable, component: com.mbridge.msdk.video.bt.component.a_2, target: Any?, prefix: String): StringBuilder {
      component.a(target, e.message)
      return StringBuilder(prefix)
    }

    /**
     * Color.rgb sets full alpha and expects channels in 0..255, so (255, 0, 0) stores 0xFFFF0000,
     * which is -65536 as an Int.
     */
    @JvmStatic
    fun p(red: Int, green: Int, blue: Int, map: HashMap<String, Any?>, key: String) {
      map.put(key, Color.rgb(red, green, blue))
    }

    /**
     * setSpan throws IndexOutOfBoundsException when start or end lies outside the builder or end
     * is before start.
     */
    @JvmStatic
    fun q(style: Int, builder: SpannableStringBuilder, start: Int, end: Int, flags: Int) {
      builder.setSpan(StyleSpan(style), start, end, flags)
    }

    @JvmStatic
    fun r(value: Int, prefix: String, tag: String) {
      zzdx.zzf(tag, StringBuilder(prefix).append(value).toString())
    }

    @JvmStatic
    fun s(value0: Int, map: HashMap<String, Any?>, key0: String, value1: Int, key1: String) {
      map.put(key0, value0)
      map.put(key1, value1)
    }

    @JvmStatic
    fun t(bundle: Bundle, key: String) {
      bundle.putLong(key, zzv.zzC().currentTimeMillis())
    }

    /**
     * Visibility is applied before the text, and a null body leaves the view empty.
     */
    @JvmStatic
    fun u(view: TextView, visibility: Int, nativeAd: NativeAd) {
      view.setVisibility(visibility)
      view.setText(nativeAd.getBody())
    }

    @JvmStatic
    fun v(image: NativeAd.Image, view: ImageView, visibility: Int) {
      view.setImageDrawable(image.getDrawable())
      view.setVisibility(visibility)
    }

    @JvmStatic
    fun w(adView: NativeAdView, nativeAd: NativeAd, container: ViewGroup, child: NativeAdView) {
      adView.setNativeAd(nativeAd)
      // Clearing first makes child the container's only child. addView throws if child still has
      // another parent.
      container.removeAllViews()
      container.addView(child)
    }

    /**
     * The anchor id is the hash of the suffix, so ("id_title", 3, …) anchors to
     * "title".hashCode(). A startIndex past the end throws.
     */
    @JvmStatic
    fun x(value: String, startIndex: Int, params: RelativeLayout.LayoutParams, verb: Int) {
      params.addRule(verb, value.substring(startIndex).hashCode())
    }

    @JvmStatic
    fun y(prefix: String, message: String, tag: String) {
      o0_2.b(tag, StringBuilder(prefix).append(message).toString())
    }

    /**
     * The throwable is appended through toString, so the text includes its class name as well as
     * its message.
     */
    @JvmStatic
    fun z(prefix: String, e: Throwable, tag: String) {
      o0_2.b(tag, StringBuilder(prefix).append(e).toString())
    }
  }
}
