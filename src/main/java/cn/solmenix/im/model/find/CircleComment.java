/*
 * Empty class with no fields or methods, so it carries no data.
 */
package cn.solmenix.im.model.find;

public class CircleComment {
}
