package com.valvobex.wallpaper.icon.compose.ui.widgets;

import androidx.compose.foundation.interaction.m_2;
import androidx.compose.foundation.layout.B0_2;
import androidx.compose.foundation.p_2;
import androidx.compose.material.Q0;
import androidx.compose.runtime.V_2;
import androidx.compose.runtime.j_2;
import androidx.compose.runtime.n_2;
import androidx.compose.runtime.x0_2;
import androidx.compose.ui.q;

import app.util3.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Selector 0 uses content as a Function0 click action on an image. Any other selector passes
 * content, as a Function2, to c_2.b.
 */
public final class ButtonComposable implements Function2 {
    public final kotlin.Function content;
    public final int selector;

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.selector) {
            case 0: {
                j_2 composer = (j_2) object;
                n_2 composerImpl;
                // When the low two bits equal 2 and y() is true, O() is called and nothing else
                // runs in this pass.
                if ((((Number) object2).intValue() & 3) == 2 && (composerImpl = (n_2) composer).y()) {
                    composerImpl.O();
                    return Unit.INSTANCE;
                }
                q modifier = B0_2.l(androidx.compose.ui.n_2.b, 17);
                n_2 composerImpl2 = (n_2) composer;
                composerImpl2.U(-2136936494);
                Object remembered = composerImpl2.K();
                V_2 empty = androidx.compose.runtime.i_2.a;
                // The stored value is reused unless it is the i_2.a marker. Only then is a new one
                // made by foundation.m_2.e.
                m_2 interactionSource = (m_2) (remembered == empty ? androidx.compose.foundation.m_2.e(composerImpl2) : remembered);
                composerImpl2.q(false);
                composerImpl2.U(-2136941944);
                Function0 onClick = (Function0) this.content;
                boolean changed = composerImpl2.f(onClick);
                Object rememberedClick = composerImpl2.K();
                // Recreate the click callback only when it changed.
                if (changed || rememberedClick == empty) {
                    // The empty-marker check matters on first composition, when nothing is stored
                    // yet and the cast below needs a real Function0.
                    rememberedClick = new ThunkFunction(onClick, 0);
                    composerImpl2.e0(rememberedClick);
                }
                Function0 function = (Function0) rememberedClick;
                composerImpl2.q(false);
                q clickable = p_2.b(modifier, interactionSource, null, false, null, function, 28);
                Q0.a(AppUtils.painterResource(composerImpl2, 2131231389), null, clickable, 0L, composerImpl2, 48, 8);
                return Unit.INSTANCE;
            }
            default: {
                j_2 composer = (j_2) object;
                n_2 composerImpl;
                if ((((Number) object2).intValue() & 3) == 2 && (composerImpl = (n_2) composer).y()) {
                    composerImpl.O();
                    return Unit.INSTANCE;
                }
                // The x0_2 array is empty. content must be a Function2 here, or the cast throws
                // ClassCastException.
                androidx.compose.runtime.c_2.b(new x0_2[0], (Function2) this.content, composer, 0);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * n picks the branch, and content's type must match it: Function0 for 0, Function2 otherwise.
     */
    public ButtonComposable(kotlin.Function content, int n) {
        this.selector = n;
        this.content = content;
    }
}
