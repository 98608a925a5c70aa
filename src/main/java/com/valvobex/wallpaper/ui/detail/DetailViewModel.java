package com.valvobex.wallpaper.ui.detail;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.ViewModel;

import com.valvobex.wallpaper.Event;

import kotlin.Unit;

public final class DetailViewModel extends ViewModel {

	public final Q_2 mutableStatus;
	/**
	 * status and mutableStatus are the same object. The same holds for apply and mutableApply.
	 */
	public final Q_2 status;

	public final Q_2 mutableProgress;
	public final Q_2 mutableApply;

	public final Q_2 apply;

	public final Q_2 mutableDownloadState;
	public final Q_2 mutableError;

	public final Q_2 mutableDownloadDone;

	public final Q_2 mutableRetry;

	public final Q_2 mutableProgressEvent;

	public DetailViewModel() {
		Q_2 statusData = new Q_2();
		this.mutableStatus = statusData;
		this.status = statusData;
		this.mutableProgressEvent = new Q_2();
		this.mutableApply = new Q_2();
		this.apply = this.mutableApply;
		this.mutableDownloadDone = new Q_2();
		this.mutableError = new Q_2();
		this.mutableDownloadState = new Q_2();
		this.mutableProgress = new Q_2();
		this.mutableRetry = new Q_2();
	}

	/**
	 * Each request wraps a new Event, so repeated requests are distinct values.
	 */
	public final void requestApply() {
		this.mutableApply.j(new Event(Unit.INSTANCE));
	}

	/**
	 * The progress value is wrapped in an Event, not posted raw.
	 */
	public final void updateProgress(int progress) {
		this.mutableProgressEvent.j(new Event(progress));
	}

	public final void requestDownload() {
		this.mutableDownloadDone.j(new Event(Unit.INSTANCE));
	}

	public final void requestRetry() {
		this.mutableRetry.j(new Event(Unit.INSTANCE));
	}
}
