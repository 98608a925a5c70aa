/*
 * A ViewModel holding the LiveData channels between a detail screen and its views. Four request
 * methods each set a fresh ValueHolder on their own channel: apply, progress event, download done
 * and retry. status and apply are the same objects as mutableStatus and mutableApply.
 */
package com.valvobex.wallpaper.ui.detail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valvobex.wallpaper.ValueHolder;

import kotlin.Unit;

public final class DetailViewModel extends ViewModel {

	public final MutableLiveData mutableStatus;
	public final MutableLiveData status;

	public final MutableLiveData mutableProgress;
	public final MutableLiveData mutableApply;

	public final MutableLiveData apply;

	public final MutableLiveData mutableDownloadState;
	public final MutableLiveData mutableError;

	public final MutableLiveData mutableDownloadDone;

	public final MutableLiveData mutableRetry;

	public final MutableLiveData mutableProgressEvent;

	public DetailViewModel() {
		MutableLiveData statusData = new MutableLiveData();
		this.mutableStatus = statusData;
		// status is not a copy; its observers see every value set on mutableStatus.
		this.status = statusData;
		this.mutableProgressEvent = new MutableLiveData();
		this.mutableApply = new MutableLiveData();
		this.apply = this.mutableApply;
		this.mutableDownloadDone = new MutableLiveData();
		this.mutableError = new MutableLiveData();
		this.mutableDownloadState = new MutableLiveData();
		this.mutableProgress = new MutableLiveData();
		this.mutableRetry = new MutableLiveData();
	}

	/**
	 * Each request wraps a new ValueHolder, so repeated requests are distinct values.
	 */
	public final void requestApply() {
		// LiveData.setValue only works on the main thread, so each request method here has to be
		// called from it.
		this.mutableApply.setValue(new ValueHolder(Unit.INSTANCE));
	}

	/**
	 * The progress value is wrapped in a ValueHolder, not posted raw.
	 */
	public final void updateProgress(int progress) {
		this.mutableProgressEvent.setValue(new ValueHolder(progress));
	}

	public final void requestDownload() {
		this.mutableDownloadDone.setValue(new ValueHolder(Unit.INSTANCE));
	}

	public final void requestRetry() {
		this.mutableRetry.setValue(new ValueHolder(Unit.INSTANCE));
	}
}
