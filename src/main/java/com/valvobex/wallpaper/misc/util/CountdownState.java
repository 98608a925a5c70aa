/*
 * Shared countdown data: the fragments that IconCountdownTimer updates on each tick and on finish,
 * the running timer, and the last remaining time in milliseconds.
 */
package com.valvobex.wallpaper.misc.util;

import com.valvobex.wallpaper.icon.fragment.ShortcutHelper;

import java.util.ArrayList;

/**
 * CountdownState：管理倒计时状态和订阅者
 */
public final class CountdownState {

    public final ArrayList fragments = new ArrayList<>();

    public IconCountdownTimer timer;

    public long remainingMillis;

    public static CountdownState instance;

    public static final ShortcutHelper sharedPool = new ShortcutHelper(4);
}
