/*
 * Starts a search in an AppListViewModel each time the text in an input field changes. Only
 * onTextChanged does anything. For non-null text it launches a coroutine in the view model's
 * viewModelScope that calls searchFromText with the current text, so the work is cancelled when
 * the view model is cleared.
 */
package com.valvobex.wallpaper.icon.viewmodel;

import android.text.Editable;
import android.text.TextWatcher;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class SearchTextWatcher implements TextWatcher {
    public final AppListViewModel viewModel;

    public SearchTextWatcher(AppListViewModel appListViewModel) {
        this.viewModel = appListViewModel;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Launches are neither cancelled nor debounced here, so typing three characters quickly
        // starts three searches, and none is stopped by a later one.
        if (charSequence != null) {
            AppListViewModel appListViewModel = this.viewModel;
            BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(appListViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SearchTextChangedLambdaKt.searchFromText(appListViewModel, charSequence, cont));
        }
    }
}
