/*
 * Runs a Box2D world behind the element renderer, converting pixels to physics units at 50 per
 * unit. The first surface size builds the world with four static boxes around the view and creates
 * any bodies that were waiting for it; later loads create bodies at once. Each frame steps the
 * world under the elementBodies lock, and computeTransform maps a body's position to a range of -1
 * to 1 for drawing.
 */
package com.valvobex.jbox2d.gl

import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.Body
import org.jbox2d.dynamics.World
import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.PolygonShape
import androidx.collection.ArrayMap
import com.valvobex.jbox2d.GravitySensorListener
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.BodyType
import app.bitmap.BitmapElement
import javax.microedition.khronos.opengles.GL10
import kotlin.random.Random

internal class BoxRenderer(
    internal val sensor: GravitySensorListener?
) : ElementRenderer() {

    internal var world: World? = null
    internal val elementBodies = ArrayMap<BitmapElement, Body?>()

    /**
     * Frees each element's bitmap and hands its GL texture to the next frame, which deletes it on
     * the GL thread, then destroys its body. A flags value of 0 means no texture, so resetting it
     * prevents a second delete.
     */
    fun clearResources() {
        // Locked because the GL thread reads elements and releasedTextures while it uploads and
        // deletes textures.
        synchronized(elements) {
            for (element in elements) {
                element.bitmap.recycle()
                if (element.flags != 0) {
                    releasedTextures.add(element.flags)
                    element.flags = 0
                }
            }
            elements.clear()
        }
        synchronized(elementBodies) {
            world?.let {
                for ((_, body) in elementBodies) {
                    body ?: continue
                    it.destroyBody(body)
                }
            }
            elementBodies.clear()
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // An unchanged size skips everything, so the projection and the bodies are not rebuilt on
        // repeated calls.
        if (viewWidth == width && viewHeight == height) return
        super.onSurfaceChanged(gl, width, height)
        if (world == null) {
            // Physics y grows downward on screen, since computeTransform flips it, so a gravity of
            // +10 pulls elements down.
            val mWorld = World(Vec2(0f, 10f))
            this.world = mWorld
            // Floor and ceiling
            val bodyDef = BodyDef()
            bodyDef.type = BodyType.STATIC
            val groundBox = PolygonShape()
            // Half width is viewWidth/50, e.g. 1080 px gives 21.6 units; the box at y -1 spans -2
            // to 0, and the one at 1 + viewHeight/50 sits just past the view height.
            groundBox.setAsBox(viewWidth / 50f, 1f)
            val fixtureDef = FixtureDef()
            fixtureDef.apply {
                shape = groundBox
                density = .5f
                friction = .3f
                restitution = .5f
            }
            bodyDef.position.set(0f, -1f)
            mWorld.createBody(bodyDef).createFixture(fixtureDef)
            bodyDef.position.set(0f, 1f + viewHeight / 50f)
            mWorld.createBody(bodyDef).createFixture(fixtureDef)
            // Left and right walls
            val boxHalfHeight = viewHeight / 50f
            val boxBodyDef = BodyDef()
            boxBodyDef.type = BodyType.STATIC
            val boxFixtureDef = FixtureDef()
            val boxBox = PolygonShape()
            boxBox.setAsBox(1f, boxHalfHeight)
            boxFixtureDef.apply {
                shape = boxBox
                density = .5f
                friction = .3f
                restitution = .5f
            }
            // The left wall, centered at x -1, spans -2 to 0, just outside the view's left edge.
            boxBodyDef.position.set(-1f, boxHalfHeight)
            mWorld.createBody(boxBodyDef).createFixture(boxFixtureDef)
            boxBodyDef.position.set(1f + viewWidth / 50f, 0f)
            mWorld.createBody(boxBodyDef).createFixture(boxFixtureDef)
        }
        synchronized(elementBodies) {
            val mWorld = world
            // A copy of the keys is walked while values are set; entries still null get a body now
            // that a world exists.
            elementBodies.keys.toList().forEach { key ->
                if (elementBodies.getOrDefault(key, null) == null) {
                    elementBodies[key] = mWorld?.let { createBody(it, key) }
                }
            }
        }
    }

    internal fun createBody(world: World, element: BitmapElement): Body {
        // Screen pixels are converted to physics units at 50 pixels per unit
        val bodyDef = BodyDef()
        bodyDef.type = BodyType.DYNAMIC
        // New bodies start at the view centre, e.g. 1080x1920 px gives (10.8, 19.2).
        bodyDef.position.set(viewWidth / 2f / 50f, viewHeight / 2f / 50f)
        val shape = if (element.circle) {
            val circle = CircleShape()
            // Circles take their radius from the width alone, so 100 px gives 1 unit.
            circle.radius = element.width / 2f / 50f
            circle
        } else {
            val polygon = PolygonShape()
            polygon.setAsBox(element.width / 2f / 50f, element.height / 2f / 50f)
            polygon
        }
        val fixtureDef = FixtureDef()
        fixtureDef.apply {
            this.shape = shape
            friction = .3f
            restitution = .3f
            density = element.density
        }
        val body = world.createBody(bodyDef)
        body.createFixture(fixtureDef)
        // Each component is in [0, 1), so elements first drift toward positive x and y.
        val velocity = Vec2(Random.nextFloat(), Random.nextFloat())
        body.apply {
            if (type != BodyType.STATIC) {
                if (Vec2.dot(velocity, velocity) > 0) {
                    setAwake(true)
                }
                linearVelocity.set(velocity)
            }
        }
        return body
    }

    override fun onDrawFrame(glUnused: GL10) {
        try {
            synchronized(elementBodies) {
                // A fixed 1/60 s step with 8 velocity and 3 position iterations, independent of
                // real frame time.
                world?.step(1f / 60f, 8, 3)
            }
            super.onDrawFrame(glUnused)
        } catch (_: Exception) {
        }
    }

    override fun computeTransform(element: BitmapElement): NormalizedTransform {
        synchronized(elementBodies) {
            val elementBody = elementBodies[element]
            if (elementBody != null) {
                val position = elementBody.transform.p
                // With viewWidth 1080, width 100 and body x 10.8 (540 px), (540 - 50) / 980 * 2 -
                // 1 gives 0, and a body at 1 unit (50 px) gives -1; y is mirrored, so the top of
                // the world maps to 1.
                val x = ((position.x * 50f - element.width / 2) / (viewWidth - element.width)) * 2 - 1
                val y =
                    -((position.y * 50f - element.height / 2) / (viewHeight - element.height)) * 2 + 1
                // Radians become degrees and are negated for GL's rotation; % keeps the value
                // within ±360.
                val angle = -(Math.toDegrees(elementBody.m_sweep.a.toDouble()).toFloat() % 360f)
                return NormalizedTransform(x, y, angle)
            }
        }
        // Elements with no body are drawn centered, with no rotation.
        return NormalizedTransform(0f, 0f, 0f)
    }
}
