// Stand-in for the XPopup library: animator type returned by getPopupAnimator() (the stand-in does not animate).
package com.lxj.xpopup.animator;

public abstract class PopupAnimator {
}
