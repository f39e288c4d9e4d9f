/*
 * Empty interface with no members; implementers share only this type.
 */
package cn.solmenix.im.ui.test.viewmodel;

public interface ChatRoomEvent {
}
