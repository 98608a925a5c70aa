/*
 * ViewModel for the rate-us screen. It holds the selected tab, a boolean derived from that tab,
 * four event streams of ValueHolder of Unit, and a source string. Each public read-only field
 * refers to the same object as its mutable partner.
 */
package com.valvobex.wallpaper.ui.rateus;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.Transformations;

import com.valvobex.ad.loader.LoaderFunction;
import com.valvobex.wallpaper.ValueHolder;

import kotlin.Unit;

public final class RateUsViewModel extends ViewModel {
    /**
     * Defaults to "navi"; it is public and non-final, so callers may replace it.
     */
    public String source = "navi";
    public final MutableLiveData<Integer> mutableTab;
    public final MutableLiveData<Integer> tab;
    public final LiveData<Boolean> tabLabel;
    public final MutableLiveData<ValueHolder<Unit>> mutableFirst = new MutableLiveData<>();
    public final MutableLiveData<ValueHolder<Unit>> first = mutableFirst;
    public final MutableLiveData<ValueHolder<Unit>> mutableSecond = new MutableLiveData<>();
    public final MutableLiveData<ValueHolder<Unit>> second = mutableSecond;
    public final MutableLiveData<ValueHolder<Unit>> mutableThird = new MutableLiveData<>();
    public final MutableLiveData<ValueHolder<Unit>> third = mutableThird;
    public final MutableLiveData<ValueHolder<Unit>> mutableFourth = new MutableLiveData<>();
    public final MutableLiveData<ValueHolder<Unit>> fourth = mutableFourth;

    public RateUsViewModel() {
        // The tab starts at 0, so tabLabel has an input value as soon as it is observed.
        MutableLiveData<Integer> tabData = new MutableLiveData<>(Integer.valueOf(0));
        this.mutableTab = tabData;
        this.tab = tabData;
        // tabLabel is recomputed by LoaderFunction(6) on each tab change, and only while it has
        // active observers.
        this.tabLabel = (LiveData) Transformations.map((LiveData) tabData, new LoaderFunction(6));
    }

}
