// Stand-in replacing Banner 1.x (com.youth.banner), which no registry serves.
package com.youth.banner.listener;

/**
 * Stand-in for Banner 1.x's click listener (only the 2.x API is served): position is the
 * 0-based index of the clicked image in the list given to setImages.
 */
public interface OnBannerListener {
    void onBannerClick(int position);
}
