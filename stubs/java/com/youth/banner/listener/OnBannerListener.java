// Stand-in for youth banner 1.x: com.youth.banner.listener.OnBannerListener.
// Told which banner page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
