/*
 * Callback that deletes the cart entry at a given list position.
 */
package com.cyratra.kbrmtkapp.SpecialClesses;

public interface CartListner {
       void DeleteCart(int pos);
}
