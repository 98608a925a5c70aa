package com.valvobex.wallpaper.ui.puzzle

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.os.Vibrator
import com.valvobex.wallpaper.data.model.Wallpaper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * State of one puzzle game: health (a wrong drop costs one), hints, extra lives, placed pieces,
 * the step record and the play time. The screen listens through the on* callbacks.
 *
 * Counts: [healthCount]/[hintCount]/[liveCount] are the level's allowances (from the puzzle's
 * props), [currentHealth]/[currentHint]/[currentLive] what is left of them; hints and lives bought
 * in the store are held apart in [storedHintCount]/[storedLiveCount] and are used after the
 * level's own.
 */
class PuzzleControl(private val context: Context, val scope: CoroutineScope) {

    var source: String = ""
    var wallpaper: Wallpaper? = null
    var extras: Bundle = Bundle()

    var onGradeChanged: ((Int) -> Unit)? = null
    var onHealthChanged: ((Int) -> Unit)? = null
    var onHealthEmpty: (() -> Unit)? = null
    var onPropsChanged: (() -> Unit)? = null
    var onPieceMismatched: ((String) -> Unit)? = null
    var onProgressChanged: ((Int) -> Unit)? = null
    var onCompletedChanged: ((Boolean) -> Unit)? = null
    /** (hints, resetStyle, shake, close) for the hint scene's counter. */
    var onHintCountChanged: ((Int, Boolean, Boolean, Boolean) -> Unit)? = null
    /** (lives, resetStyle, shake, close) for the live box's counter. */
    var onLiveCountChanged: ((Int, Boolean, Boolean, Boolean) -> Unit)? = null
    /** Fired when the player has placed nothing for [ORIGIN_ANIME_INTERVAL] ms. */
    var onSceneOriginAnime: (() -> Unit)? = null

    var healthCount: Int = DEFAULT_HEALTH
    var hintCount: Int = DEFAULT_HINT
    var liveCount: Int = DEFAULT_LIVE

    var currentHealth: Int = DEFAULT_HEALTH
        set(value) {
            val old = field
            field = value.coerceAtLeast(0)
            onHealthChanged?.invoke(field)
            // Only a game in progress (pieces cut, not finished) can run out of health.
            if (field == 0 && old > 0 && totalCount > 0 && !isCompleted) {
                onHealthEmpty?.invoke()
            }
        }

    var currentHint: Int = DEFAULT_HINT
        set(value) {
            field = value.coerceAtLeast(0)
            updateHintCount(false)
        }

    var currentLive: Int = DEFAULT_LIVE
        set(value) {
            field = value.coerceAtLeast(0)
            updateLiveCount()
        }

    /** The level's own hints left (same count as [currentHint]). */
    var levelHintCount: Int
        get() = currentHint
        set(value) {
            currentHint = value
        }

    /** The level's own lives left (same count as [currentLive]). */
    var levelLiveCount: Int
        get() = currentLive
        set(value) {
            currentLive = value
        }

    var storedHintCount: Int = 0
    var storedLiveCount: Int = 0

    /** Health, as the revive path calls it. */
    var vitality: Int
        get() = currentHealth
        set(value) {
            currentHealth = value
        }

    /** Health a revive adds; 0 or less means the default of 2. */
    var reviveBonus: Int = 0

    /** Hints an ad adds; 0 or less means the default of 2. */
    var extraBonus: Int = 0

    /** "Successful" or "Failed" for each drop on the board, in order. */
    val stepResults: MutableList<String> = mutableListOf()

    var matchedCount: Int = 0
    var totalCount: Int = 0

    var completedPieceCount: Int
        get() = matchedCount
        set(value) {
            matchedCount = value
        }

    var totalPieceCount: Int
        get() = totalCount
        set(value) {
            totalCount = value
        }

    /** Setting it from false to true fires [onGameCompleted] once with true. */
    var isCompleted: Boolean = false
        set(value) {
            val justCompleted = value && !field
            field = value
            if (justCompleted) {
                onGameCompleted?.invoke(true)
            }
        }

    /** The last piece was placed (the complete dialog). */
    var onGameCompleted: ((Boolean) -> Unit)? = null

    /** The grade shown on screen: pieces placed right minus drops that failed, never below 0. */
    var grade: Int = 0
        private set

    /** The grade the complete dialog reports. */
    val puzzleId: Int
        get() = grade

    /** Coins for finishing: one per piece, nothing for an unfinished puzzle. */
    val coinReward: Int
        get() = if (isCompleted) totalCount else 0

    var startTime: Long = 0L

    private var lastStepTime: Long = 0L

    val vibrator: Vibrator? = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

    private val toneGenerator: ToneGenerator? = try {
        ToneGenerator(AudioManager.STREAM_MUSIC, 60)
    } catch (e: RuntimeException) {
        null
    }

    init {
        // The tone generator holds a native player: free it when the screen's scope ends.
        scope.coroutineContext[Job]?.invokeOnCompletion { release() }
    }

    /** Recomputes the grade from [stepResults] and reports it. */
    fun updateRecord() {
        lastStepTime = System.currentTimeMillis()
        val successes = stepResults.count { it == STEP_SUCCESS }
        val failures = stepResults.size - successes
        grade = (successes - failures).coerceAtLeast(0)
        onGradeChanged?.invoke(grade)
    }

    /** A drop on the board missed the piece's slot: costs one health and sends the piece back. */
    fun onMismatch(tag: String) {
        stepResults.add(STEP_FAILED)
        updateRecord()
        playEffect(EFFECT_FAILED)
        onPieceMismatched?.invoke(tag)
        currentHealth -= 1
    }

    /** Plays a short tone: [effect] is a ToneGenerator tone (10 for a placed piece, 14 for the last). */
    fun playEffect(effect: Int) {
        try {
            toneGenerator?.startTone(effect, 120)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    fun updateCompletedCount() {
        isCompleted = totalCount > 0 && matchedCount >= totalCount
    }

    fun updateHealth() {
        onHealthChanged?.invoke(currentHealth)
    }

    fun updateHintCount(shake: Boolean) {
        val hints = levelHintCount + storedHintCount
        onHintCountChanged?.invoke(hints, hints > 0, shake, false)
        onPropsChanged?.invoke()
    }

    fun updateLiveCount() {
        val lives = levelLiveCount + storedLiveCount
        onLiveCountChanged?.invoke(lives, lives > 0, false, false)
        onPropsChanged?.invoke()
    }

    fun refreshVitality() {
        onHealthChanged?.invoke(currentHealth)
    }

    fun refreshScene() {
        updateHintCount(false)
        updateLiveCount()
    }

    /**
     * Grants a reward: [propType] 1 adds [amount] hints, 2 adds [amount] lives, 3 adds [amount]
     * health; [cost] coins are taken from the stored counts' purchase (0 for an ad reward).
     * [slot] is the store item index, -1 when the reward did not come from the store.
     */
    fun updateAdState(propType: Int, slot: Int, amount: Int, cost: Int) {
        when (propType) {
            1 -> {
                if (slot < 0) levelHintCount += amount else storedHintCount += amount
                updateHintCount(true)
            }
            2 -> {
                if (slot < 0) levelLiveCount += amount else storedLiveCount += amount
                updateLiveCount()
            }
            3 -> currentHealth += amount
        }
        if (cost > 0) {
            extras.putInt("last_cost", cost)
        }
    }

    /**
     * Runs while the game is on: when nothing was placed for [ORIGIN_ANIME_INTERVAL] ms, asks the
     * screen to animate the "origin picture" scene as a nudge.
     */
    suspend fun calculateSceneOriginAnime() {
        lastStepTime = System.currentTimeMillis()
        while (scope.isActive && !isCompleted) {
            delay(ORIGIN_ANIME_CHECK)
            if (System.currentTimeMillis() - lastStepTime >= ORIGIN_ANIME_INTERVAL) {
                lastStepTime = System.currentTimeMillis()
                onSceneOriginAnime?.invoke()
            }
        }
    }

    /** Seconds since [startTime], 0 before the game started. */
    fun playSeconds(): Long =
        if (startTime == 0L) 0L else (System.currentTimeMillis() - startTime) / 1000

    /** The report parameters of this game: the screen's extras plus the current state. */
    fun createExtras(): Bundle = Bundle(extras).apply {
        putString("source", source)
        putInt("piece_total", totalCount)
        putInt("piece_matched", matchedCount)
        putInt("health", currentHealth)
        putInt("hint", levelHintCount + storedHintCount)
        putInt("live", levelLiveCount + storedLiveCount)
        putInt("grade", grade)
        putLong("play_time", playSeconds())
        putBoolean("completed", isCompleted)
    }

    fun getReportParams(): Bundle = createExtras()

    fun release() {
        toneGenerator?.release()
    }

    companion object {
        const val STEP_SUCCESS = "Successful"
        const val STEP_FAILED = "Failed"
        const val DEFAULT_HEALTH = 5
        const val DEFAULT_HINT = 3
        const val DEFAULT_LIVE = 1
        const val EFFECT_FAILED = ToneGenerator.TONE_PROP_NACK
        private const val ORIGIN_ANIME_CHECK = 1000L
        private const val ORIGIN_ANIME_INTERVAL = 15_000L
    }
}
