/*
 * Stand-in for the theme holder of the BuzzAd Benefit ad SDK (com.zenvitec.buzzad), which no registry
 * serves: it keeps the resource ids of a theme and the one set for all its ad views.
 */
package com.zenvitec.buzzad.benefit.presentation;

public class BuzzAdTheme {
    private static BuzzAdTheme globalTheme;

    private int participatedIcon;
    private int ctaBackgroundSelector;
    private int rewardIcon;
    private int ctaTextSize;
    private int ctaTextColorSelector;
    private int colorPrimary;
    private int colorPrimaryLighter;

    public BuzzAdTheme participatedIcon(int drawableRes) {
        participatedIcon = drawableRes;
        return this;
    }

    public BuzzAdTheme ctaBackgroundSelector(int drawableRes) {
        ctaBackgroundSelector = drawableRes;
        return this;
    }

    public BuzzAdTheme rewardIcon(int drawableRes) {
        rewardIcon = drawableRes;
        return this;
    }

    public BuzzAdTheme ctaTextSize(int dimenRes) {
        ctaTextSize = dimenRes;
        return this;
    }

    public BuzzAdTheme ctaTextColorSelector(int colorRes) {
        ctaTextColorSelector = colorRes;
        return this;
    }

    public BuzzAdTheme colorPrimary(int colorRes) {
        colorPrimary = colorRes;
        return this;
    }

    public BuzzAdTheme colorPrimaryLighter(int colorRes) {
        colorPrimaryLighter = colorRes;
        return this;
    }

    public static void setGlobalTheme(BuzzAdTheme theme) {
        globalTheme = theme;
    }
}
