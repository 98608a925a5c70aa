/*
 * ViewModel that holds six LiveData streams and a first-load flag. Each mutableStateX field and
 * its matching stateX field point to the same MutableLiveData object, so a value set through one
 * is seen by observers of the other.
 */
package com.valvobex.wallpaper.ui.my.diy;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class DiyViewModel extends ViewModel {
    public final MutableLiveData mutableStateA;
    public final MutableLiveData stateA;
    public final MutableLiveData mutableStateB;
    public final MutableLiveData stateB;
    public final MutableLiveData mutableStateC;
    public final MutableLiveData stateC;
    public final MutableLiveData mutableStateD;
    public final MutableLiveData stateD;
    public final MutableLiveData mutableStateE;
    public final MutableLiveData stateE;
    public final MutableLiveData mutableStateF;
    public final MutableLiveData stateF;
    /**
     * Set to true on construction and never changed inside this class. It is public and non-final,
     * so code outside this class decides when it flips.
     */
    public boolean firstLoad;

    public DiyViewModel() {
        // All six streams start with no value, so observers receive nothing until something sets
        // them.
        MutableLiveData mutableLiveData = new MutableLiveData();
        this.mutableStateA = mutableLiveData;
        this.stateA = mutableLiveData;
        MutableLiveData mutableLiveData2 = new MutableLiveData();
        this.mutableStateB = mutableLiveData2;
        this.stateB = mutableLiveData2;
        MutableLiveData mutableLiveData3 = new MutableLiveData();
        this.mutableStateC = mutableLiveData3;
        this.stateC = mutableLiveData3;
        MutableLiveData mutableLiveData4 = new MutableLiveData();
        this.mutableStateD = mutableLiveData4;
        this.stateD = mutableLiveData4;
        MutableLiveData mutableLiveData5 = new MutableLiveData();
        this.mutableStateE = mutableLiveData5;
        this.stateE = mutableLiveData5;
        MutableLiveData mutableLiveData6 = new MutableLiveData();
        this.mutableStateF = mutableLiveData6;
        this.stateF = mutableLiveData6;
        this.firstLoad = true;
    }

}
