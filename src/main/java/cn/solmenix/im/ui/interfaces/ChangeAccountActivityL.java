/*
 * Two callbacks that each receive one integer index.
 */
package cn.solmenix.im.ui.interfaces;

public interface ChangeAccountActivityL {
    void initClick(int p);
    void initClickDel(int p);
}
