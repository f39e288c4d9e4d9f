// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.widget.adapter;

/** Where a list row reports clicks on its views. */
public interface IViewProviderListener<T> {
    void onViewClick(int clickType, T data);

    boolean onViewLongClick(int clickType, T data);
}
