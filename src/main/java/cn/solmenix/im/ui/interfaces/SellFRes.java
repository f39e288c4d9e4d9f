/*
 * Single no-argument callback that returns void.
 */
package cn.solmenix.im.ui.interfaces;

public interface SellFRes {

   public void getBool();
}
