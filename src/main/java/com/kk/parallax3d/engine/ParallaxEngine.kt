package com.kk.parallax3d.engine

import holder.RotationHelper
import math.Quaternion
import render.ParallaxRenderer
import sensor.orientation.RotationVectorTracker
import sensor.orientation.SensorSmoother

/**
 * The parallax library's engine is the app's [parallax.ParallaxController]; this package's
 * callbacks name its parts by the library's names, mapped below onto the controller's.
 */
typealias ParallaxEngine = parallax.ParallaxController

/** The gyroscope tracker whose rotation matrix gives the tilt. */
typealias OrientationSensor = RotationVectorTracker

internal val ParallaxEngine.sensor: RotationVectorTracker get() = orientation
internal val ParallaxEngine.filter: SensorSmoother get() = smoother
internal val ParallaxEngine.settings: RotationHelper get() = rotation

/** When smoothing last restarted (construction or resume), in ms. */
internal val ParallaxEngine.lastUpdate: Long get() = lastUpdateTime

/** Told once every layer and mask has been delivered. */
internal val ParallaxEngine.onLoaded: (() -> Unit)? get() = onReady

/** Folds an angle into -1..1, NaN to 0. */
internal fun RotationVectorTracker.Companion.wrapAngle(value: Float): Float = clamp(value)

internal var RotationVectorTracker.enabled: Boolean
    get() = initialized
    set(value) {
        initialized = value
    }
internal val RotationVectorTracker.textures: Quaternion get() = deltaQuaternion
internal val RotationVectorTracker.masks: Quaternion get() = orientation
internal var RotationVectorTracker.startTime: Long
    get() = lastTimestamp
    set(value) {
        lastTimestamp = value
    }
internal val RotationVectorTracker.transforms: Quaternion get() = rotationVector

/** Back to the identity rotation. */
internal fun Quaternion.clear() = reset()

internal var SensorSmoother.startNanos: Float
    get() = firstTime
    set(value) {
        firstTime = value
    }
internal var SensorSmoother.lastNanos: Float
    get() = lastTime
    set(value) {
        lastTime = value
    }
internal val SensorSmoother.filtered: FloatArray get() = smoothed

/** 1 sends (roll, pitch), anything else (pitch, roll). */
internal val RotationHelper.orientation: Int get() = mode
internal val RotationHelper.listener: ((Any?) -> Any?)? get() = dispatcher

internal val ParallaxRenderer.bitmaps get() = layerCache
internal val ParallaxRenderer.masks get() = maskCache

/** Forgets the loaded image (see [ParallaxRenderer.reset]). */
internal fun ParallaxRenderer.clear() = reset()

/** Frees the textures of the previous image (see [ParallaxRenderer.releaseTextures]). */
internal fun ParallaxRenderer.prepare() = releaseTextures()

internal var ParallaxRenderer.background: FloatArray
    get() = clearColor
    set(value) {
        clearColor = value
    }
