/*
 * An idle callback that, once the main thread is idle, posts a new ValueHolder of Unit to the
 * owning MainViewModel's balance-update LiveData. Returning false makes it run only once.
 */
package com.valvobex.wallpaper.ui.main;

import android.os.MessageQueue;

import com.valvobex.wallpaper.ValueHolder;

import kotlin.Unit;

public final class PostIdleHandler implements MessageQueue.IdleHandler {

    public final MainViewModel owner;

    public PostIdleHandler(MainViewModel mainViewModel) {
        this.owner = mainViewModel;
    }

    @Override // android.os.MessageQueue.IdleHandler
    public final boolean queueIdle() {
        this.owner.mutableBalanceUpdate.setValue(new ValueHolder(Unit.INSTANCE));
        return false;
    }
}
