/*
 * Stand-in for MagicIndicator's IPagerIndicator (not served by any registry here): the indicator of a
 * CommonNavigator (a View laid out over the same area as the titles), given the titles' bounds and the page
 * events.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * Positions come as Rect, not the library's PositionData.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** position -1 selects no title. */
    void onPageSelected(int position);

    /** The bounds of each title, in this indicator's coordinates. */
    void onPositionDataProvide(List<Rect> positions);
}
