package com.LanraTix.lanratix;

/**
 * Receives taps from a CategoryAdapter row. CategoryAdapter passes 1 as action and the row index
 * as position.
 */
public interface CategoryAdapterEvents {
    public void onCategoryClicked(AdsArr ad, int action,int position);

}
