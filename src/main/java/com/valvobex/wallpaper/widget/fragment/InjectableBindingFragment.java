/*
 * Adds dependency injection to BindingFragment. On attach it wraps the host context in a
 * FragmentContextWrapper, performs an entry point lookup, and fills the ThemeDetailWidgetFragment
 * subclass's dialog presenter once. The fragment component comes from a FragmentComponentManager
 * created lazily under a lock. getContext and the layout inflater both go through a
 * FragmentContextWrapper, so callers see that context rather than the raw host.
 */
package com.valvobex.wallpaper.widget.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BindingFragment;

import binding.ViewBindingRef;

import com.google.common.collect.ImmutableSet;
import com.valvobex.wallpaper.FragmentComponentImpl;
import com.valvobex.wallpaper.widget.dialog.WidgetDialogPresenter;

import app.AppContextHolder;

import component.ComponentSource;

import entrypoint.GeneratedEntryPoint;

import java.util.Set;

import manager.FragmentComponentManager;


public abstract class InjectableBindingFragment<Bind extends ViewBindingRef> extends BindingFragment<Bind> implements ComponentSource {
    public FragmentContextWrapper contextWrapper;
    /**
     * Starts false and is set only inside ensureContextWrapper; getContext reads it to decide
     * whether to return null before attach.
     */
    public boolean contextFixDisabled;
    public volatile FragmentComponentManager componentManager;
    /**
     * Lock object guarding the one-time creation of componentManager.
     */
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Double-checked locking: the volatile field makes the unlocked read see a fully built
     * manager. The second check under the lock keeps two threads from each building one.
     */
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Before attach, super.getContext() is null and contextFixDisabled is still false, so null
        // is returned. The wrapper is built only once a host context exists or the fix was already
        // found disabled.
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        // The app's view models are all made by their screens' own factories (AppViewModelFactory),
        // so no injected view model needs a factory of its own here: the default one serves.
        return defaultViewModelProviderFactory;
    }

    /**
     * Builds the wrapper and sets contextFixDisabled only on the first call; later calls keep both
     * as they are.
     */
    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            hilt.EntryPointLookup.lookup(super.getContext(), GeneratedEntryPoint.class);
            Set<Boolean> flags = ImmutableSet.of();
            // ImmutableSet.of() yields an empty set, so this check passes and the next step takes
            // the empty branch.
            if (flags.size() > 1) {
                throw new IllegalStateException("Cannot bind the flag @DisableFragmentGetContextFix more than once.");
            }
            // Without a bound flag the fix counts as disabled.
            contextFixDisabled = flags.isEmpty() ? true : flags.iterator().next().booleanValue();
        }
    }

    /**
     * Injects at most once per instance: the flag is set before the work, so a second attach skips
     * it. Casting this to ThemeDetailWidgetFragment means any other subclass fails here with
     * ClassCastException.
     */
    public final void injectIfNeeded() {
        if (!injected) {
            injected = true;
            GeneratedComponentOwner owner = (GeneratedComponentOwner) generatedComponent();
            ThemeDetailWidgetFragment fragment = (ThemeDetailWidgetFragment) this;
            FragmentComponentImpl fragmentComponentImpl = (FragmentComponentImpl) owner;
            // The presenter comes from the app component's secondProvider and is stored in the
            // fragment's widgetDetailDialog field.
            fragment.widgetDetailDialog = (WidgetDialogPresenter) fragmentComponentImpl.appComponent.secondProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        Context contextWrapper = this.contextWrapper;
        boolean isEqual = true;
        if (contextWrapper != null) {
            // Peels ContextWrapper layers until an Activity or a plain Context is reached, to find
            // the activity the existing wrapper was built on. On the first attach the wrapper is
            // null, so the check is skipped and isEqual stays true.
            while (contextWrapper instanceof ContextWrapper && !(contextWrapper instanceof Activity)) {
                contextWrapper = ((ContextWrapper) contextWrapper).getBaseContext();
            }
            isEqual = contextWrapper == activity;
        }
        // Example: a fragment first attached to activity A and later to activity B finds A under
        // its wrapper, A != B, and this throws.
        if (!isEqual) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final void onAttach(Context context) {
        // Unlike the Activity overload, this one does no same-activity check before reusing the
        // existing wrapper.
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned with a wrapper built from it and this fragment, so inflation goes
        // through that context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }
}
