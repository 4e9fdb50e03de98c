/*
 * Callback that deletes the market cart entry at a given list position.
 */
package com.cyratra.kbrmtkapp.SpecialClesses;

public interface MarketCartListener {
    public void DeleteCarts(int pos);
}
