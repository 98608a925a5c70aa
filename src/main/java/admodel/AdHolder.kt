package admodel

/**
 * A native ad that has been placed in a container. destroy() releases the ad when its container
 * goes away.
 */
interface AdHolder {
    fun destroy()
}
