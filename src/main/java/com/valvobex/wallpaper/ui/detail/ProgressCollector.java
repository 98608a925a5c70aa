/*
 * Collects integer progress values for a NewPreDownFragment, showing each one as a percentage on
 * the download button and finishing the fragment at 100.
 */
package com.valvobex.wallpaper.ui.detail;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * 进度收集器
 */
public final class ProgressCollector implements FlowCollector {
    public final NewPreDownFragment fragment;

    public ProgressCollector(NewPreDownFragment newPreDownFragment) {
        this.fragment = newPreDownFragment;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Each value must be a Number; intValue truncates, so 99.7 becomes 99 and shows "99%".
        int intValue = ((Number) obj).intValue();
        NewPreDownFragment.Companion companion = NewPreDownFragment.Companion;
        NewPreDownFragment fragment = this.fragment;
        fragment.getBinding().downloadButton.setText(intValue + "%");
        // Only exactly 100 triggers completion; a stream that jumps from 98 to 101 never
        // dismisses.
        if (intValue == 100) {
            // Dismisses immediately when resumed. Otherwise it hands off to
            // a launchWhenResumed block instead of dismissing now.
            if (fragment.isResumed()) {
                fragment.sendResultAndDismiss();
            } else {
                // The block belongs to the fragment's lifecycle scope, so it is cancelled if the
                // fragment is destroyed before it resumes.
                androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment).launchWhenResumed((scope, cont) -> {
                    fragment.sendResultAndDismiss();
                    return Unit.INSTANCE;
                });
            }
        }
        return Unit.INSTANCE;
    }
}
