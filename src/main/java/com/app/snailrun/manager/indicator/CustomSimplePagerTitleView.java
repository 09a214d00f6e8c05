package com.app.snailrun.manager.indicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title that shows selectedColor when selected and normalColor otherwise; with
 * openFakeBoldText the selected title is also drawn bold.
 */
public class CustomSimplePagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    private boolean openFakeBoldText;

    public CustomSimplePagerTitleView(Context context) {
        super(context);
        // Centres the text within the width the navigator gives the tab.
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // Bold is set only here and cleared on deselect, so a title is bold only while it is
        // selected.
        getPaint().setFakeBoldText(openFakeBoldText);
        // Fake bold is a Paint flag that setTextColor does not redraw for, so the view is
        // invalidated here.
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        getPaint().setFakeBoldText(false);
        invalidate();
    }

    public int getNormalColor() {
        return normalColor;
    }

    /**
     * A new title is not selected, so it starts in the normal colour.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        // Unlike setNormalColor, this does not repaint. The colour takes effect at the next
        // onSelected.
        this.selectedColor = selectedColor;
    }

    public boolean isOpenFakeBoldText() {
        return openFakeBoldText;
    }

    public void setOpenFakeBoldText(boolean openFakeBoldText) {
        this.openFakeBoldText = openFakeBoldText;
    }
}
