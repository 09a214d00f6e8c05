/*
 * Stand-in for MagicIndicator's IPagerNavigator (not served by any registry here): what a MagicIndicator
 * shows and forwards its page events to.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    /** Called once the navigator view has been added to its MagicIndicator. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
