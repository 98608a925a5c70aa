/*
 * Creates view models for ViewModelProvider in one of two ways, chosen by kind. For kind 0, create
 * builds a provider map holding one class name and an empty assisted map, looks modelClass up by
 * name and calls the matching provider, throwing when no provider matches or when the extras carry
 * a creation callback. The new view model gets a Closeable that dispatches cleared on a fresh
 * ViewModelLifecycle. For any other kind, owner must be a ComponentActivity: its entry point
 * yields a singleton component, and create returns an AppViewModel built from it and the extras.
 */
package viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

import app.AppEntryPoint
import app.AppViewModel

import com.google.common.collect.ImmutableMap
import com.valvobex.wallpaper.AppComponentImpl
import com.valvobex.wallpaper.AppDependencies
import com.valvobex.wallpaper.ClickListenerHolder
import com.valvobex.wallpaper.IndexedProvider

import hilt.EntryPointLookup

import inject.InstanceProvider

import state.ExtrasHolder

import java.io.Closeable

// kind 0 creates the Hilt-injected view models, any other kind the view model built from the activity's entry point
class ViewModelFactory(owner: Any, kind: Int) : ViewModelProvider.Factory {

    /**
     * Selects the branch in create: 0, or anything else.
     */
    val kind: Int = kind
    /**
     * Read only when kind is not 0, and then it must be a ComponentActivity or the cast throws
     * ClassCastException.
     */
    val owner: Any = owner

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        when (kind) {
            0 -> {
                // One new lifecycle per created view model, released through the Closeable added
                // below.
                val viewModelLifecycle = ViewModelLifecycle()
                extras.createSavedStateHandle()
                val component = ClickListenerHolder()
                component.provider = IndexedProvider(1)

                // Get all of the dependencies through the Hilt entry point.
                val factoryProvider =
                    EntryPointLookup.lookup(component, FactoriesEntryPoint::class.java) as ClickListenerHolder
                // With one key, only a modelClass whose name equals that string gets a creator;
                // any other class ends in the IllegalStateException about the missing
                // @HiltViewModelMap binding.
                val hiltProviderMap =
                    ImmutableMap.of("com.valvobex.wallpaper.icon.viewmodel.l", factoryProvider.provider)
                if (modelClass == null) {
                    throw IllegalArgumentException("Key must be a class")
                }
                val hiltViewModelCreator = hiltProviderMap[modelClass.name] as InstanceProvider?
                val creationCallback = extras.get(CreationKeys.CREATION_CALLBACK) as ((Any?) -> Any?)?
                EntryPointLookup.lookup(component, FactoriesEntryPoint::class.java) as ClickListenerHolder
                // The assisted map is empty, so assistedFactory is always null and only the first
                // branch can run, where a creation callback in the extras throws
                // IllegalStateException.
                val assistedFactory = ImmutableMap.of<Any, Any>()[modelClass]

                val baseViewModel: ViewModel
                if (assistedFactory == null) {
                    if (creationCallback != null) {
                        throw IllegalStateException(
                            "Found creation callback but class ${modelClass.name}" +
                                " does not have an assisted factory specified in @HiltViewModel."
                        )
                    }
                    if (hiltViewModelCreator == null) {
                        throw IllegalStateException(
                            "Expected the @HiltViewModel-annotated class ${modelClass.name}" +
                                " to be available in the multi-binding of @HiltViewModelMap but none was found."
                        )
                    }
                    // Calls the provider found by class name and casts its result to ViewModel.
                    baseViewModel = hiltViewModelCreator.get() as ViewModel
                } else {
                    if (hiltViewModelCreator != null) {
                        throw AssertionError(
                            "Found the @HiltViewModel-annotated class ${modelClass.name}" +
                                " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap."
                        )
                    }
                    if (creationCallback == null) {
                        throw IllegalStateException(
                            "Found @HiltViewModel-annotated class ${modelClass.name}" +
                                " using @AssistedInject but no creation callback was provided in CreationExtras."
                        )
                    }
                    baseViewModel = creationCallback.invoke(assistedFactory) as ViewModel
                }

                // The view-model lifecycle is released together with the view model
                val closeable = Closeable { viewModelLifecycle.dispatchCleared() }
                // If the view model is already cleared, the lifecycle is closed at once so
                // dispatchCleared still runs. Otherwise it is closed at the later clear.
                baseViewModel.addCloseable(closeable)
                return baseViewModel as T
            }
            else -> {
                // The extras reach AppViewModel through this holder.
                val extrasHolder = ExtrasHolder()
                extrasHolder.extras = extras
                // The activity's entry point yields the singleton component that AppDependencies
                // wraps.
                val singletonComponent =
                    (EntryPointLookup.lookup(owner as ComponentActivity, AppEntryPoint::class.java) as AppComponentImpl).singletonComponent
                val dependencies = AppDependencies(singletonComponent)
                // Returned whatever modelClass was requested.
                return AppViewModel(dependencies, extrasHolder) as T
            }
        }
    }
}
