/*
 * Sets up a Box2D world sized to the view and maps each drawable element to a physics body, using
 * a fixed scale of 50 pixels per metre. `resize` runs when the view size changes: it fits the
 * background, builds the world and its four static walls on the first size, then creates bodies
 * for elements still waiting without one. `createBody` turns an element into a dynamic box or
 * circle at the view centre with a small random starting velocity. `bodies` is shared with the
 * loader: a null value marks an element that `resize` has yet to place.
 */
package com.valvobex.jbox2d

import android.graphics.drawable.Drawable
import android.util.ArrayMap
import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.PolygonShape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.Body
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.World
import kotlin.random.Random

// Pixels per metre of the physics world
private const val PX_PER_METER = 50f

class BoxRenderer(val view: GravitySensorListener) : Renderer {
    var viewWidth: Int = 0
    var viewHeight: Int = 0
    var background: Drawable? = null
    var scale = 1f
    var offsetX = 0f
    var offsetY = 0f
    var dirty = false

    /**
     * Scales the background to cover the whole view, possibly cropping one axis. Example: a
     * 1080x1920 view with a 1000x1000 image gives scales 1.08 and 1.92, so 1.92 wins; offsetX =
     * (1080 − 1920) / 2 / 1.92 = −218.75 and offsetY = 0. Offsets are divided by the scale, so
     * they are in unscaled image units.
     */
    fun fitBackground() {
        val background = background ?: return

        // Calculate scale to fill viewport
        var newScale = viewWidth.toFloat() / background.intrinsicWidth
        val scaleY = viewHeight.toFloat() / background.intrinsicHeight
        // Keeps the larger ratio so neither side leaves an empty border.
        if (!(newScale > scaleY)) newScale = scaleY

        // Compute translation to center the background
        val newOffsetX = ((viewWidth - background.intrinsicWidth * newScale) / 2f) / newScale
        val newOffsetY = ((viewHeight - background.intrinsicHeight * newScale) / 2f) / newScale

        scale = newScale
        offsetX = newOffsetX
        offsetY = newOffsetY
    }

    var world: World? = null
    /**
     * A null body means the element was added before the world existed.
     */
    val bodies = ArrayMap<DrawableElement, Body?>()

    fun createBody(world: World, element: DrawableElement): Body {
        val bd = BodyDef()
        bd.type = BodyType.DYNAMIC
        // Converts the view centre from pixels to metres, so a 1000 px wide view spawns bodies at
        // x = 10.
        bd.position.set(viewWidth / 2f / PX_PER_METER, viewHeight / 2f / PX_PER_METER)

        val drawable = element.drawable
        val shape = if (element.circle) {
            CircleShape().apply {
                // The circle radius comes from the drawable's width only.
                radius = drawable.intrinsicWidth / 2f / PX_PER_METER
            }
        } else {
            PolygonShape().apply {
                setAsBox(
                    (drawable.intrinsicWidth / 2f) / PX_PER_METER,
                    (drawable.intrinsicHeight / 2f) / PX_PER_METER
                )
            }
        }

        val fd = FixtureDef()
        fd.shape = shape
        fd.friction = 0.3f
        fd.restitution = 0.3f
        fd.density = element.density

        return world.createBody(bd).apply {
            createFixture(fd)
            // Each component falls in [0, 1), so bodies start drifting right and down at up to 1
            // m/s per axis.
            val vec = Vec2(Random.nextFloat(), Random.nextFloat())
            if (type != BodyType.STATIC) {
                // A zero vector leaves the body asleep.
                if (Vec2.dot(vec, vec) > 0) {
                    setAwake(true)
                }
                linearVelocity.set(vec)
            }
        }
    }

    internal fun resize(w: Int, h: Int) {
        // Runs only on a real size change, so repeated calls with the same size do nothing.
        if (viewWidth != w || viewHeight != h) {
            viewWidth = w
            viewHeight = h

            fitBackground()

            if (world == null) {
                // Positive y gravity pulls bodies toward the bottom of the screen, matching screen
                // coordinates where y grows downward.
                world = World(Vec2(0f, 10f))

                // The walls are built only once, from the first size seen; later resizes keep
                // them.
                world!!.apply {
                    val kit = PolygonShape()
                    val fix = FixtureDef()
                    fix.shape = kit
                    fix.density = 0.5f
                    fix.friction = 0.3f
                    fix.restitution = 0.5f

                    // One BodyDef and one shape are reused for all four walls, and each is changed
                    // before the next createBody call.
                    val bodyDef = BodyDef()
                    bodyDef.type = BodyType.STATIC

                    val halfWidth = viewWidth / PX_PER_METER
                    val halfHeight = viewHeight / PX_PER_METER

                    bodyDef.position.set(0f, -1f) // top
                    kit.setAsBox(halfWidth, 1f)
                    createBody(bodyDef).createFixture(fix)

                    bodyDef.position.set(0f, halfHeight + 1f) // bottom
                    kit.setAsBox(halfWidth, 1f)
                    createBody(bodyDef).createFixture(fix)

                    bodyDef.position.set(-1f, halfHeight) // left
                    kit.setAsBox(1f, halfHeight)
                    createBody(bodyDef).createFixture(fix)

                    bodyDef.position.set(halfWidth + 1f, 0f) // right
                    kit.setAsBox(1f, halfHeight)
                    createBody(bodyDef).createFixture(fix)
                }
            }

            // Places elements that arrived before the world was ready.
            bodies.forEach { (element, body) ->
                // Check if it's a new one, if yes add to the world
                if (element != null && body == null) {
                    bodies[element] = createBody(world!!, element)
                }
            }
        }
    }
}
