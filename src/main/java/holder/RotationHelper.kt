package holder

/**
 * Rotation settings shared by a parallax controller and its renderer.
 *
 * [mode] picks which orientation angles drive the layers: 1 sends (roll, pitch), any other value
 * (pitch, roll). [inverted] flips the direction the layers move for a given tilt.
 * [onChange] is polled by the renderer once per frame to read the current orientation, which the
 * poller hands to [dispatcher] (the renderer installs its offset setter there).
 */
class RotationHelper(var mode: Int, var inverted: Boolean) {
    var onChange: (() -> Any?)? = null
    var dispatcher: ((Any?) -> Any?)? = null
}
