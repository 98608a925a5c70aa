// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener: called when a shown rewarded ad grants its
// reward; see FullScreenStandIn and AdStandIn.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
