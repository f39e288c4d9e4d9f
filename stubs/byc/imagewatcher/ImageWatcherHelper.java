// Stand-in for the ImageWatcher library: keeps the viewer's settings for an activity and adds the ImageWatcher over
// the activity's content when a picture list is shown.
package byc.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImageWatcherHelper {
    private final Activity activity;
    private final ImageWatcher watcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        watcher = new ImageWatcher(activity);
        watcher.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setTranslucentStatus(int statusBarHeight) {
        watcher.setPadding(0, statusBarHeight, 0, 0);
        return this;
    }

    public ImageWatcherHelper setErrorImageRes(int res) {
        watcher.errorImageRes = res;
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener l) {
        watcher.longPressListener = l;
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener l) {
        watcher.stateListeners.add(l);
        return this;
    }

    public ImageWatcherHelper setOnTopRightClickListener(ImageWatcher.OnTopRightClickListener l) {
        watcher.topRightListener = l;
        return this;
    }

    public ImageWatcherHelper setTopRightImageVisible(boolean visible) {
        watcher.topRight.setVisibility(visible ? ImageWatcher.VISIBLE : ImageWatcher.GONE);
        return this;
    }

    public ImageWatcherHelper setIndexProvider(ImageWatcher.IndexProvider p) {
        watcher.indexProvider = p;
        return this;
    }

    public ImageWatcherHelper setLoadingUIProvider(ImageWatcher.LoadingUIProvider p) {
        watcher.loadingUIProvider = p;
        return this;
    }

    public void show(List<Uri> urlList, int initPos) {
        show(null, urlList, initPos);
    }

    /** Opens at the tapped thumbnail: its key in imageGroupList is the index in urlList. */
    public void show(ImageView clicked, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        int pos = imageGroupList == null ? -1 : imageGroupList.indexOfValue(clicked);
        show(clicked, urlList, pos < 0 ? 0 : imageGroupList.keyAt(pos));
    }

    private void show(ImageView clicked, List<Uri> urlList, int pos) {
        if (watcher.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        watcher.setProviders();
        watcher.show(clicked, urlList, pos);
    }

    /** True when the viewer was open and has been closed (the back press is used up). */
    public boolean handleBackPressed() {
        return watcher.handleBackPressed();
    }
}
