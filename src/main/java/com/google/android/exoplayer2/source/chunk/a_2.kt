/*
 * Adapts one object to many unrelated library callback, factory and converter interfaces, with the
 * integer given at construction choosing which branch each method takes. Each method receives the
 * library's argument, casts it to the type its branch expects, and passes it to a static helper or
 * a default implementation, returning that result as is. Several methods never read the selector
 * and always delegate to one fixed target. Apart from the selector, nothing is kept between calls;
 * the only outside write is the preference stored when a task completes.
 */
package com.google.android.exoplayer2.source.chunk

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.SurfaceView
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.google.android.datatransport.Transformer
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.util.DebugViewProvider
import com.google.android.exoplayer2.video.ColorInfo
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.vungle.ads.internal.ui.AdActivity
import com.vungle.ads.internal.util.FileUtility
import com.valvobex.wallpaper.ui.detail.WallpaperPreviewActivity
import com.valvobex.wallpaper.ui.diy.action.DiyActionActivity

import java.io.InputStream
import java.io.ObjectInputStream

import app.utils.SPUtils

/**
 * The selector b is fixed for the instance's life, so one instance always takes the same branch in
 * every method. Each method checks only its own case values and sends every other value to its
 * else branch. For example, b = 0 picks the bundled extractor below, but fromBundle reads a
 * VideoSize for that same instance.
 */
class a_2(@JvmField val b: Int): ChunkExtractor.Factory,
  Bundleable.Creator<Bundleable>,
  CacheKeyFactory,
  DebugViewProvider,
  ShapeAppearanceModel.CornerSizeUnaryOperator,
  TextInputLayout.LengthCounter,
  LibraryVersionComponent.VersionExtractor<Any?>,
  OnFailureListener,
  Transformer<Any?, Any>,
  Continuation<Any?, Any?>,
  SuccessContinuation<Any?, Any?>,
  OnApplyWindowInsetsListener,
  FileUtility.ObjectInputStreamProvider,
  MaxAdRevenueListener,
  OnCompleteListener<Any?>,
  ActivityResultCallback<Any?>
{
  /**
   * Both branches are identical, so b has no effect here: the shared holder is read on each call
   * and invoked with the ad only when it is non-null, otherwise nothing happens.
   */
  override fun onAdRevenuePaid(ad: MaxAd) {
    when (b) {
      25 -> {
        val listener = com.bumptech.glide.cachedSemanticsHolder
        listener?.invoke(ad)
      }

      else -> {
        val listener = com.bumptech.glide.cachedSemanticsHolder
        listener?.invoke(ad)
      }
    }
  }

  /**
   * Ignores b and returns whatever the delegate returns for these insets.
   */
  override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    return AdActivity.a(v, insets)
  }

  override fun onActivityResult(obj: Any?) {
    // Only the cast and the access to the activity class take place; nothing is stored.
    when (b) {
      28 -> {
        // Throws ClassCastException if anything other than an ActivityResult arrives when b is 28.
        val result = obj as ActivityResult
        val requestCode = WallpaperPreviewActivity.REQUEST_CODE_REWARDED_AD
      }

      else -> {
        // Throws if obj is null or not an Int, because the cast unboxes to a non-null Int.
        val type = obj as Int
        val activityClass = DiyActionActivity::class.java
      }
    }
  }

  /**
   * Turns each library object into the payload form its sender expects. When b is 18, the result
   * is the serialised bytes of a messaging event. Every value other than 15 or 18 casts to
   * PerfMetric, so a mismatched argument fails with ClassCastException instead of falling through.
   */
  override fun apply(obj: Any?): Any {
    return when (b) {
      15 -> {
        DataTransportCrashlyticsReportSender.a(obj as CrashlyticsReport)
      }

      18 -> {
        (obj as MessagingClientEventExtension).toByteArray()
      }

      else -> {
        (obj as PerfMetric).toByteArray()
      }
    }
  }

  /**
   * Does not read b. Sizes of any non-absolute kind, such as relative ones, come back as the same
   * object.
   */
  override fun apply(size: CornerSize): CornerSize {
    // MaskableFrameLayout's own operator (private there): absolute sizes are clamped to the bounds.
    return if (size is AbsoluteCornerSize) ClampedCornerSize.createFromCornerSize(size) else size
  }

  /**
   * Ignores b and uses the library's default key, which is the DataSpec's custom key when one is
   * set, otherwise its URI string.
   */
  override fun buildCacheKey(spec: DataSpec): String {
    return CacheKeyFactory.DEFAULT.buildCacheKey(spec)
  }

  override fun countLength(it: Editable?): Int {
    // TextInputLayout's default counter (private there): a null text counts as 0.
    return it?.length ?: 0
  }

  /**
   * Only b = 0 selects the bundled factory, and every other value uses the MediaParser-based one.
   * All five arguments are forwarded unchanged, and a null result from the factory is returned as
   * null.
   */
  override fun createProgressiveMediaExtractor(
    i: Int,
    format: Format,
    eventMessageTrack: Boolean,
    captionFormats: List<Format>,
    trackOutput: TrackOutput?
  ): ChunkExtractor? {
    return when (b) {
      0 -> {
        BundledChunkExtractor.FACTORY.createProgressiveMediaExtractor(
          i,
          format,
          eventMessageTrack,
          captionFormats,
          trackOutput
        )
      }

      else -> {
        MediaParserChunkExtractor.FACTORY.createProgressiveMediaExtractor(
          i,
          format,
          eventMessageTrack,
          captionFormats,
          trackOutput
        )
      }
    }
  }

  /**
   * The cast throws if the argument is not a Context. The values 10, 11 and 12 each pick their own
   * registrar helper, and any other value, such as 13, uses the fourth.
   */
  override fun extract(context: Any?): String {
    val context = context as Context
    return when (b) {
      10 -> {
        return FirebaseCommonRegistrar.c(context)
      }

      11 -> {
        return FirebaseCommonRegistrar.b(context)
      }

      12 -> {
        return FirebaseCommonRegistrar.d(context)
      }

      else -> {
        return FirebaseCommonRegistrar.a(context)
      }
    }
  }

  override fun fromBundle(bundle: Bundle): Bundleable {
    return when (b) {
      2 -> {
        // ExoPlayer 2.14.2's Cue is not Bundleable: the cue comes back as a one-cue group.
        CueGroup(listOf(CueGroup.cue(bundle)), 0L)
      }

      3 -> {
        CueGroup.a(bundle)
      }

      6 -> {
        // ExoPlayer 2.14.2's ColorInfo is Parcelable only, with no bundle form to read.
        throw UnsupportedOperationException("ColorInfo has no Bundleable form in this ExoPlayer version")
      }

      else -> {
        // Every value other than 2, 3 or 6 lands here, so an instance built for another role, for
        // example b = 0, decodes any bundle it is given as a VideoSize.
        VideoSize.CREATOR.fromBundle(bundle)
      }
    }
  }

  /**
   * Ignores b and both dimensions are passed straight through.
   */
  override fun getDebugPreviewSurfaceView(i: Int, i1: Int): SurfaceView? {
    return DebugViewProvider.b(i, i1)
  }

  /**
   * Stores true only when the task completed without failure or cancellation, and false otherwise.
   * Each call overwrites the earlier value under that key, and the task's result value itself is
   * never read.
   */
  override fun onComplete(task: Task<Any?>) {
    val taskIsSuccessful = task.isSuccessful
    SPUtils.putBoolean("has_subscribe_topic", taskIsSuccessful)
  }

  override fun onFailure(exception: Exception) {
    FirebaseCrashlytics.a(exception)
  }

  override fun provideObjectInputStream(inputStream: InputStream): ObjectInputStream {
    return FileUtility.a(inputStream)
  }

  /**
   * Values 20 and 21 choose specific helpers, and any other value treats the input as a fetch
   * response. The cast to Task<Any?> is unchecked because of generic erasure, so a wrong element
   * type only fails later, when a caller reads the task's result.
   */
  @Suppress("UNCHECKED_CAST")
  override fun then(obj: Any?): Task<Any?> {
    return when (b) {
      20 -> {
        FirebaseRemoteConfig.g(obj as ConfigFetchHandler.FetchResponse) as Task<Any?>
      }

      21 -> {
        FirebaseRemoteConfig.d(obj as ConfigContainer) as Task<Any?>
      }

      else -> {
        FirebaseRemoteConfig.f(obj as ConfigFetchHandler.FetchResponse) as Task<Any?>
      }
    }
  }

  /**
   * Overloads the other then by parameter type: this one receives the finished task itself. Only b
   * = 16 takes the first helper, and all other values take the second.
   */
  override fun then(task: Task<Any?>): Any? {
    return when (b) {
      16 -> {
        FcmBroadcastProcessor.d(task)
      }

      else -> {
        FcmBroadcastProcessor.c(task)
      }
    }
  }
}
