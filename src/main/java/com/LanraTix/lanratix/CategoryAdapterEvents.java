package com.LanraTix.lanratix;

/**
 * Receives taps from a CategoryAdapter row. CategoryAdapter passes 1 as position and the row index
 * as strpos.
 */
public interface CategoryAdapterEvents {
    public void onCategoryClicked(AdsArr videoModel, int position,int strpos);

}
