/*
 * Five constant states with no fields or behaviour of their own.
 */
package com.valvobex.wallpaper.icon.model

enum class ApplyStatus {
    UNLOCK, APPLY, APPLYING, APPLIED, FAIL
}
