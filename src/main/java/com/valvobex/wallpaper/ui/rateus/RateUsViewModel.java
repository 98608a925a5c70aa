package com.valvobex.wallpaper.ui.rateus;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.Transformations;

import com.valvobex.ad.loader.LoaderFunction;

public final class RateUsViewModel extends ViewModel {
    /**
     * Defaults to "navi" until a caller overwrites it.
     */
    public String source = "navi";
    public final MutableLiveData mutableTab;
    public final MutableLiveData tab;
    public final LiveData tabLabel;
    public final MutableLiveData mutableFirst = new MutableLiveData();
    public final MutableLiveData first = mutableFirst;
    public final MutableLiveData mutableSecond = new MutableLiveData();
    public final MutableLiveData second = mutableSecond;
    public final MutableLiveData mutableThird = new MutableLiveData();
    public final MutableLiveData third = mutableThird;
    public final MutableLiveData mutableFourth = new MutableLiveData();
    public final MutableLiveData fourth = mutableFourth;

    public RateUsViewModel() {
        // The tab starts at 0, not null, so tab observers get a value at once. tabLabel is built
        // from this same LiveData.
        MutableLiveData tabData = new MutableLiveData(Integer.valueOf(0));
        this.mutableTab = tabData;
        this.tab = tabData;
        this.tabLabel = Transformations.map(tabData, new LoaderFunction(6));
    }

}
