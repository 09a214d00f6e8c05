/*
 * Stand-in for MagicIndicator's IPagerTitleView (not served by any registry here): a title of a
 * CommonNavigator (a View) told when it becomes the selected one and when it stops being it.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
