/*
 * Each constructor fixes the integer type and fills ref, helper and extra with the objects that
 * one role's methods later cast back. Calling a method on an instance built for another role
 * therefore fails with ClassCastException. The roles are: Room reads and writes of SystemIdInfo
 * rows (type 1), a serial executor (type 2), Lottie mask animations (type 3), ViewModel lookup
 * (type 16), view-binding roots (types 10 to 14), MAX interstitial callbacks and emoji matching
 * (type 9). For emoji, segmentEmoji steps a tree state machine over the text. Unless it runs in
 * strict mode, it asks processEmoji whether the paint already has a glyph for a match before
 * reporting that match to the callback.
 */
package com.valvobex.ad.loader

import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Selection
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.work.impl.WorkDatabase_Impl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.valvobex.view.RatioImageView
import com.valvobex.wallpaper.icon.fragment.ShortcutHelper
import com.valvobex.wallpaper.widget.widgethelper.InflateCallback
import kotlinx.coroutines.CompletableDeferred
import java.io.File
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.ExecutorService
import kotlin.reflect.KClass

/**
 * Holder shared by several unrelated roles; [type] tells which role an instance plays
 * and what [ref], [helper] and [extra] hold.
 */
class LoaderHelper(
    var ref: Any?,
    val type: Int,
    var helper: Any?,
    var extra: Any?,
) : MaxAdListener,
    g1.a_2,
    o0.g_2,
    androidx.viewbinding.ViewBinding {

    /**
     * Only type 6 gets extra setup: an empty HashSet in ref, and ShortcutHelper instances built
     * with 26 and 25 in helper and extra. Any other type leaves all three fields null.
     */
    constructor(type: Int) : this(null, type, null, null) {
        when (type) {
            6 -> {
                val systemLoader = ShortcutHelper(26)
                val installer = ShortcutHelper(25)
                this.ref = HashSet<Any?>()
                this.helper = systemLoader
                this.extra = installer
            }
        }
    }

    /**
     * Binding with a LinearLayout root, type 14: ref holds view1, helper holds view2 and extra
     * holds view4. view3 and view5 are not kept.
     */
    constructor(view1: LinearLayout, view2: AppCompatTextView, view3: LinearLayout, view4: ProgressBar, view5: AppCompatTextView) : this(view1, 14, view2, view4)

    /**
     * ViewModel role, type 16, read by getViewModel: ref is the store, helper is the factory and
     * extra holds the default creation extras.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) : this(store, 16, factory, extras)

    /**
     * Database role, type 1: ref holds the database, helper holds the object insertSystemIdInfo
     * calls, and extra holds the statement holder that deleteSystemIdInfo acquires from.
     */
    constructor(database: WorkDatabase_Impl) : this(database, 1, e1.b_2(database, 2), e1.e(database, 0))

    /**
     * Emoji role, type 9: helper supplies the tree root that segmentEmoji starts from. extra
     * supplies, in its field a, the paint that processEmoji passes to hasGlyph.
     */
    constructor(
        helperArg: c1.h_2,
        spanWatcher: androidx.emoji2.text.EmojiCompat.SpanFactory,
        compatHelper: t0.c_2,
        set: Set<*>
    ) : this(spanWatcher, 9, helperArg, compatHelper) {
        if (!set.isEmpty()) {
            for (emoji in set) {
                // Each element must be an IntArray of code points, and any other element throws
                // ClassCastException. The String constructor builds text from code points, so one
                // supplementary code point becomes a two-char string.
                emoji as IntArray
                val emojiStr = String(emoji, 0, emoji.size)
                // Strict mode with a limit of one match: the glyph check is skipped, and scanning
                // stops after the first reported match.
                segmentEmoji(
                    emojiStr,
                    0,
                    emojiStr.length,
                    1,
                    true,
                    kotlinx.coroutines.internal.t_2(emojiStr, 2)
                )
            }
        }
    }

    /**
     * Lottie mask role, type 3: ref and helper become parallel lists, so index i in each holds the
     * path animation and the opacity animation of mask i. extra keeps the original list.
     */
    constructor(entries: List<*>) : this(null, 3, null, entries) {
        this.ref = ArrayList<Any?>(entries.size)
        this.helper = ArrayList<Any?>(entries.size)
        for (i in entries.indices) {
            val keyframes = (entries[i] as com.airbnb.lottie.model.content.Mask).maskPath
            (this.ref as ArrayList<Any?>).add(com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation(keyframes.keyframes))
            val animatable = (entries[i] as com.airbnb.lottie.model.content.Mask).opacity
            (this.helper as ArrayList<Any?>).add(animatable.createAnimation())
        }
    }

    /**
     * Executor role, type 2: ref runs tasks one at a time on service. helper is a main-looper
     * Handler, and extra is an Executor that posts to that handler.
     */
    constructor(service: ExecutorService) : this(null, 2, null, null) {
        this.helper = Handler(Looper.getMainLooper())
        this.extra = androidx.core.os.ExecutorCompat.create(this.helper as Handler)
        this.ref = androidx.work.impl.utils.SerialExecutorImpl(service)
    }

    /**
     * Type 4 stores only the first three arguments; attrHelper is dropped.
     */
    constructor(
        eventBus: Any?,
        holderViewModel: Any?,
        databaseAttr: Any?,
        attrHelper: Any?
    ) : this(eventBus, 4, holderViewModel, databaseAttr)

    /**
     * Type 8 stores the arguments in ref, helper and extra in a different order from the one they
     * are passed in.
     */
    constructor(
        extra: Any?,
        ref: Any?,
        helper: Any?
    ) : this(ref, 8, helper, extra)

    /**
     * Runs the prepared statement from extra with workSpecId bound to its only parameter; a null
     * id is bound as SQL NULL.
     */
    fun deleteSystemIdInfo(workSpecId: String?) {
        val database: androidx.room.RoomDatabase = this.ref as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        val statementHolder: androidx.room.SharedSQLiteStatement = this.extra as e1.e
        val statement: androidx.sqlite.db.SupportSQLiteStatement = statementHolder.acquire()
        if (workSpecId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, workSpecId)
        }
        database.beginTransaction()
        // The transaction is marked successful only after the delete returns. It is ended, and the
        // statement returned to its holder, even when the delete throws.
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            statementHolder.release(statement)
        }
    }

    fun executeOnTaskThread(runnable: Runnable) {
        (this.ref as androidx.work.impl.utils.SerialExecutorImpl).execute(runnable)
    }

    /**
     * Returns the first row whose work_spec_id matches, or null when none matches; any further
     * rows are ignored.
     */
    fun getSystemIdInfo(workSpecId: String?): androidx.work.impl.model.SystemIdInfo? {
        val acquire =
            androidx.room.RoomSQLiteQuery.acquire("SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?", 1)
        if (workSpecId == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, workSpecId)
        }
        val database: androidx.room.RoomDatabase = this.ref as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        val cursor = database.query(acquire)
        val base: androidx.work.impl.model.SystemIdInfo? = try {
            val columnIndexOrThrow: Int = androidx.room.util.getColumnIndexOrThrow(cursor, "work_spec_id")
            val columnIndexOrThrow2: Int = androidx.room.util.getColumnIndexOrThrow(cursor, "system_id")
            if (cursor.moveToFirst()) {
                // The middle constructor argument is always 0 here and is not read from the
                // cursor.
                androidx.work.impl.model.SystemIdInfo(cursor.getString(columnIndexOrThrow), 0, cursor.getInt(columnIndexOrThrow2))
            } else {
                null
            }
        } finally {
            // The cursor is closed and the query is returned to Room's pool on both success and
            // exception.
            cursor.close()
            acquire.release()
        }
        return base
    }

    fun insertSystemIdInfo(systemIdInfo: androidx.work.impl.model.SystemIdInfo) {
        val database: androidx.room.RoomDatabase = this.ref as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        // The transaction is marked successful only if the insert returns; it is always ended.
        try {
            (this.helper as e1.b_2).e(systemIdInfo)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Takes a request object from c.acquire(), or creates one when that returns null, and fills it
     * with this helper, layoutResId and the callback. It then puts the request on b, and an
     * interrupt during put is rethrown as a RuntimeException.
     */
    fun enqueueInflate(layoutResId: Int, inflateCallback: InflateCallback) {
        val inflateQueue = this.extra as l.c_2
        var poll = inflateQueue.c.acquire() as l.b_2?
        poll = poll ?: l.b_2()
        poll.a = this
        poll.b = layoutResId
        poll.d = inflateCallback
        try {
            inflateQueue.b.put(poll)
        } catch (e: InterruptedException) {
            throw RuntimeException("Failed to enqueue async inflate request", e)
        }
    }

    /**
     * Types 10 to 14 pick the root view class. Any other type casts ref to RelativeLayout and
     * throws ClassCastException if ref is something else.
     */
    override fun getRoot(): View {
        return when (this.type) {
            10 -> this.ref as CoordinatorLayout
            11 -> this.ref as RelativeLayout
            12 -> this.ref as CardView
            13 -> this.ref as ConstraintLayout
            14 -> this.ref as LinearLayout
            else -> this.ref as RelativeLayout
        }
    }

    override fun a(): Any? {
        return null
    }

    /**
     * b, d and getDescription return ref, extra and helper unchanged, cast to Uri, Uri and
     * ClipDescription.
     */
    override fun b(): Uri? {
        return this.ref as Uri?
    }

    override fun d(): Uri? {
        return this.extra as Uri?
    }

    override fun getDescription(): ClipDescription? {
        return this.helper as ClipDescription?
    }

    override fun c() {}

    /**
     * Returns the ViewModel stored under key when it is already an instance of modelClass.
     * Otherwise it creates a new one and stores it under key, replacing an entry of any other
     * class.
     */
    fun <T : ViewModel> getViewModel(key: String, modelClass: KClass<T>): T {
        val store = this.ref as ViewModelStore
        val existing = store[key]
        val viewModelProvider = this.helper as ViewModelProvider.Factory
        if (modelClass.isInstance(existing)) {
            // An OnRequeryFactory is called back each time an existing instance is reused.
            if (viewModelProvider is ViewModelProvider.OnRequeryFactory) {
                viewModelProvider.onRequery(existing!!)
            }
            @Suppress("UNCHECKED_CAST")
            return existing as T
        }
        // The key is added to a copy of the default extras, so the factory can read it through
        // VIEW_MODEL_KEY while the stored extras stay unchanged.
        val extras = MutableCreationExtras(this.extra as CreationExtras)
        extras[ViewModelProvider.VIEW_MODEL_KEY] = key
        val viewModel: T =
            try {
                viewModelProvider.create(modelClass, extras)
            } catch (e: AbstractMethodError) {
                try {
                    viewModelProvider.create(modelClass.java, extras)
                } catch (e2: AbstractMethodError) {
                    viewModelProvider.create(modelClass.java)
                }
            }
        store.put(key, viewModel)
        return viewModel
    }

    override fun onAdClicked(ad: MaxAd) {
    }

    /**
     * A display failure is reported through onAdClosed, the same call that onAdHidden makes.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        val loadController = this.helper as AdLoadController
        loadController.listener.onAdClosed(loadController.oid)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        val loadController = this.helper as AdLoadController
        loadController.listener.onAdShown(loadController.oid, loadController.adId)
    }

    override fun onAdHidden(ad: MaxAd) {
        val loadController = this.helper as AdLoadController
        loadController.listener.onAdClosed(loadController.oid)
    }

    /**
     * The failure text joins the MAX error and its load failure info on two lines. The deferred in
     * extra is then completed, so code awaiting the load resumes.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val controller = this.helper as AdLoadController
        controller.reportFailure(error.toString() + "\n" + error.adLoadFailureInfo)
        (this.extra as CompletableDeferred<Unit?>).complete(null)
    }

    /**
     * Reports the ad and completes the deferred only when the interstitial in ref is ready. If it
     * is not ready, nothing is reported and the deferred stays pending.
     */
    override fun onAdLoaded(ad: MaxAd) {
        val loadController = this.ref as MaxInterstitialAd
        if (loadController.isReady) {
            (this.helper as AdLoadController).reportLoaded(loadController)
            (this.extra as CompletableDeferred<Unit?>).complete(null)
        }
    }

    /**
     * Builds the path without creating the file. mapLibraryName gives the platform file name, for
     * example libpl_droidsonroids_gif.so on Android, inside the app-private lib directory that
     * getDir creates if it is missing.
     */
    fun getNativeLibFile(applicationContext: Context): File {
        return File(applicationContext.getDir("lib", Context.MODE_PRIVATE), System.mapLibraryName("pl_droidsonroids_gif"))
    }

    /** Checks whether the paint draws the text range as one glyph and caches the answer in the metadata flags. */
    fun processEmoji(charSequence: CharSequence, start: Int, end: Int, emojiMetadata: t0.s_2): Boolean {
        // The low two bits of c cache the answer: 0 means not checked yet, 2 means a glyph is
        // present and 1 means none; the bit with value 4 is kept. For example, c = 4 is checked
        // and becomes 6 when a glyph exists, so later calls see 6 and 3 = 2 and return true
        // without checking again.
        if ((emojiMetadata.c and 3) == 0) {
            val emojiCompatHelper = this.extra as t0.c_2
            val compatInternal = emojiMetadata.b()
            val offset = compatInternal.a(8)
            if (offset != 0) {
                (compatInternal.e as ByteBuffer).getShort(offset + compatInternal.b)
            }
            // The builder in t0.c_2.b is created on first use and then reused. It is cleared with
            // setLength(0) before it collects the chars from start up to end.
            val builderHolder = t0.c_2.b
            if (builderHolder.get() == null) {
                builderHolder.set(StringBuilder())
            }
            val stringBuilder = builderHolder.get() as StringBuilder
            stringBuilder.setLength(0)
            for (index in start until end) {
                stringBuilder.append(charSequence[index])
            }
            // hasGlyph is asked whether the paint in extra's field a renders the collected string
            // as a single glyph.
            val hasGlyph = androidx.core.graphics.PaintCompat.hasGlyph(
                emojiCompatHelper.a,
                stringBuilder.toString()
            )
            val cacheFlag = emojiMetadata.c and 4
            if (hasGlyph) {
                emojiMetadata.c = cacheFlag or 2
            } else {
                emojiMetadata.c = cacheFlag or 1
            }
        }
        // True only when the cached bits equal 2, whether they were just computed or set by an
        // earlier call.
        return (emojiMetadata.c and 3) == 2
    }

    /** Walks the text through the emoji metadata tree and reports each match to [callback]. */
    fun segmentEmoji(
        charSequence: CharSequence, start: Int, end: Int, maxSegments: Int, isPlaceholderStrict: Boolean,
        callback: t0.k_2
    ): Any? {
        // Each outer pass sets segmentStart to index. The inner loop then handles one code point
        // per step with one of three actions. Action 1 means no match and restarts one code point
        // after segmentStart. Action 2 means advance to the next code point. Action 3 means a
        // match ends just before the current code point.
        val emojiTree = t0.m_2((this.helper as c1.h_2).e_3 as t0.p_2)
        var index = start
        // The first code point is read before index is compared with end, so start must be below
        // the text length.
        var codePointAt = Character.codePointAt(charSequence, index)
        var keepGoing = true
        var segmentCount = 0
        base@ while (true) {
            val segmentStart = index
            // Stops when index reaches end, when maxSegments matches have been reported, or when
            // the callback has returned false.
            while (index < end && segmentCount < maxSegments && keepGoing) {
                val children = emojiTree.c.a
                // Children are looked up by code point, and a node without a children map has no
                // child.
                val child: t0.p_2? = if (children == null) null else children.get(codePointAt) as t0.p_2?
                val action: Int
                // Outside state 2, a matching child enters state 2 at depth f = 1; with no child,
                // a() is called and action 1 is taken.
                if (emojiTree.a != 2) {
                    if (child == null) {
                        emojiTree.a()
                        action = 1
                    } else {
                        emojiTree.a = 2
                        emojiTree.c = child
                        emojiTree.f = 1
                        action = 2
                    }
                } else if (child != null) {
                    emojiTree.c = child
                    emojiTree.f++
                    action = 2
                } else if (codePointAt == 65038) {
                    emojiTree.a()
                    action = 1
                } else if (codePointAt != 65039) {
                    // Any other unmatched code point closes the sequence. If the current node has
                    // b set, it is saved in d and action 3 reports it, but a depth-1 match also
                    // needs b() to return true. Otherwise action 1 is taken.
                    val node = emojiTree.c
                    if (node.b != null) {
                        if (emojiTree.f == 1) {
                            if (!emojiTree.b()) {
                                emojiTree.a()
                                action = 1
                            } else {
                                emojiTree.d = emojiTree.c
                                emojiTree.a()
                                action = 3
                            }
                        } else {
                            emojiTree.d = node
                            emojiTree.a()
                            action = 3
                        }
                    } else {
                        emojiTree.a()
                        action = 1
                    }
                } else {
                    action = 2
                }
                // e keeps the last code point examined, whatever action was taken.
                emojiTree.e = codePointAt
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue
                        }
                        // When not strict and processEmoji finds a glyph, the match is skipped
                        // with no callback and no count. Both branches restart at index, so the
                        // code point that closed the match starts the next segment.
                        if (!isPlaceholderStrict && processEmoji(charSequence, segmentStart, index, emojiTree.d.b)) {
                            continue@base
                        }
                        // The callback's return value decides whether scanning goes on, and each
                        // reported match counts toward maxSegments.
                        keepGoing = callback.b(charSequence, segmentStart, index, emojiTree.d.b)
                        segmentCount++
                        continue@base
                    }
                    // charCount is 2 for a supplementary code point, so index moves past both
                    // chars of a surrogate pair. The next code point is read only while index <
                    // end.
                    index += Character.charCount(codePointAt)
                    if (index < end) {
                        codePointAt = Character.codePointAt(charSequence, index)
                    }
                    continue
                }
                // Action 1 drops everything read in this segment and restarts one code point after
                // segmentStart. For example, with segmentStart 3 and a surrogate pair at 3,
                // scanning restarts at 5.
                index = segmentStart + Character.charCount(Character.codePointAt(charSequence, segmentStart))
                if (index < end) {
                    codePointAt = Character.codePointAt(charSequence, index)
                }
                continue@base
            }
            // A sequence still open when the loop stops is reported when all of these hold: its
            // node has b set, it is deeper than one code point or b() holds, the limits allow, and
            // the strict or glyph test passes. This keeps a match that runs up to end. The
            // callback's return value is not checked here.
            if (emojiTree.a == 2 && emojiTree.c.b != null && (emojiTree.f > 1 || emojiTree.b()) && segmentCount < maxSegments && keepGoing &&
                (isPlaceholderStrict || !processEmoji(charSequence, segmentStart, index, emojiTree.c.b))
            ) {
                callback.b(charSequence, segmentStart, index, emojiTree.c.b)
            }
            // The caller gets whatever the callback gathered, through getResult.
            return callback.getResult()
        }
    }

    companion object {

        /** Deletes a whole emoji span when a plain delete key press would remove only part of it. */
        @JvmStatic
        fun deleteSpanOnKey(text: Editable, event: KeyEvent, backward: Boolean): Boolean {
            // Acts only on a key press without meta modifiers and with a collapsed cursor;
            // otherwise it returns false.
            if (KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                val selStart = Selection.getSelectionStart(text)
                val selEnd = Selection.getSelectionEnd(text)
                if (selStart != -1 && selEnd != -1 && selStart == selEnd) {
                    val spans = text.getSpans(selStart, selEnd, androidx.emoji2.text.EmojiSpan::class.java)
                    if (!spans.isNullOrEmpty()) {
                        for (span in spans) {
                            val start = text.getSpanStart(span)
                            val end = text.getSpanEnd(span)
                            // A span is deleted whole when a backward delete sits at its start, a
                            // forward delete sits at its end, or the cursor is strictly inside it.
                            // For example, a span from 4 to 6 with the cursor at 5 deletes chars 4
                            // and 5. Only the first such span is deleted.
                            if (backward && start == selStart ||
                                !backward && end == selStart ||
                                (selStart > start) and (selStart < end)
                            ) {
                                text.delete(start, end)
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): LoaderHelper {
            // Inflates without attaching to parent. Both child views must exist, and the exception
            // names the first missing id in the order checked.
            val view = inflater.inflate(2131558841, parent, false)
            var missingId = 2131362389
            val ratioImage = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, 2131362389) as RatioImageView?
            if (ratioImage != null) {
                missingId = 2131363323
                val image = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, 2131363323) as ImageView?
                if (image != null) {
                    // Type 12 makes getRoot return the CardView; helper holds the ratio image and
                    // extra holds the second image.
                    return LoaderHelper(view as CardView, 12, ratioImage, image)
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        @JvmStatic
        fun logFormat(format: String, vararg args: Any?) {
            String.format(Locale.US, format, *args)
        }

        /** The library loader's log call: formats [format] with the elements of [args]. */
        @JvmStatic
        fun log(format: String, args: Array<Any?>) {
            logFormat(format, *args)
        }
    }
}
