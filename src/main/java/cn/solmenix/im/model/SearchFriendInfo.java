/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package cn.solmenix.im.model;

public class SearchFriendInfo {
}
