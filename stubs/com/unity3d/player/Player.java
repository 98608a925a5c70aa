// Stand-in for com.unity3d.player.Player, the UnityPlayer subclass that UnityWallpaperService
// creates for a service context (no Activity); see UnityPlayer.
package com.unity3d.player;

import android.content.Context;
import androidx.annotation.NonNull;

public class Player extends UnityPlayer {
    public Player(@NonNull Context context) {
        super(context);
    }
}
