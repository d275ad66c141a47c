/*
 * Callback for a tapped chat row, given its chatArr and row index.
 */
package com.LanraTix.lanratix;

public interface ChatAdapterEvents {
    public void onCategoryClicked(chatArr chat, int position);

}
