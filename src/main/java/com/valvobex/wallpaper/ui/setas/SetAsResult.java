/*
 * An immutable pair of flags telling whether a set-as action succeeded and whether a toast should
 * be shown. Equality, hashing and the text form are all built from both flags.
 */
package com.valvobex.wallpaper.ui.setas;

public final class SetAsResult {
    public final boolean showToast;
    public final boolean success;

    /**
     * Arguments come in the order success, then showToast, which is the reverse of the field
     * declarations.
     */
    public SetAsResult(boolean success, boolean showToast) {
        this.success = success;
        this.showToast = showToast;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SetAsResult)) {
            return false;
        }
        SetAsResult setAsResult = (SetAsResult) other;
        if (this.success != setAsResult.success) {
            return false;
        }
        return this.showToast == setAsResult.showToast;
    }

    @Override
    public final int hashCode() {
        int result = Boolean.hashCode(this.success);
        // Example: success true and showToast false give 1231 × 31 + 1237 = 39398.
        return (result * 31) + Boolean.hashCode(this.showToast);
    }

    @Override
    public final String toString() {
        return "Result(success=" + this.success + ", showToast=" + this.showToast + ")";
    }
}
