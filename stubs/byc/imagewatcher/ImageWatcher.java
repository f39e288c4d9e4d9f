// Stand-in for the ImageWatcher library: a full-screen black view showing one picture of a list through the Loader;
// fling left / right pages, tap closes, long press and the top-right button report to their listeners.
package byc.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {
    public static final int STATE_ENTER_DISPLAYING = 3, STATE_EXIT_HIDING = 4;

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface IndexProvider {
        View initialView(Context context);

        void onPageChanged(ImageWatcher imageWatcher, int position, List<Uri> dataList);
    }

    public interface LoadingUIProvider {
        View initialView(Context context);

        void start(View loadView);

        void stop(View loadView);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }

    public interface OnStateChangedListener {
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag);
    }

    public interface OnTopRightClickListener {
        void onTopRightClick(ImageWatcher imageWatcher, int position, Uri uri);
    }

    final ImageView picture, topRight;
    Loader loader;
    IndexProvider indexProvider;
    LoadingUIProvider loadingUIProvider;
    OnPictureLongPressListener longPressListener;
    OnTopRightClickListener topRightListener;
    final List<OnStateChangedListener> stateListeners = new ArrayList<>();
    int errorImageRes;
    private View indexView, loadingView;
    private List<Uri> uris = new ArrayList<>();
    private int position;
    private ImageView clicked;
    private final GestureDetector gestures;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        topRight = new ImageView(context);
        topRight.setImageResource(android.R.drawable.ic_menu_delete);
        topRight.setVisibility(GONE);
        topRight.setOnClickListener(v -> {
            if (topRightListener != null && !uris.isEmpty()) topRightListener.onTopRightClick(this, position, uris.get(position));
        });
        addView(topRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                handleBackPressed();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longPressListener != null && !uris.isEmpty()) longPressListener.onPictureLongPress(picture, uris.get(position), position);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int to = position + (vx < 0 ? 1 : -1);
                if (to >= 0 && to < uris.size()) showPage(to);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    void setProviders() {
        if (indexProvider != null && indexView == null) {
            indexView = indexProvider.initialView(getContext());
            if (indexView != null) addView(indexView);
        }
        if (loadingUIProvider != null && loadingView == null) {
            loadingView = loadingUIProvider.initialView(getContext());
            if (loadingView != null) addView(loadingView);
        }
    }

    /** Shows uris from index position; clicked is the thumbnail that was tapped (may be null). */
    public void show(ImageView clicked, List<Uri> uris, int position) {
        this.clicked = clicked;
        this.uris = uris != null ? uris : new ArrayList<>();
        setVisibility(VISIBLE);
        bringToFront();
        showPage(Math.max(0, Math.min(position, this.uris.size() - 1)));
        if (this.uris.isEmpty()) return;
        for (OnStateChangedListener l : stateListeners) {
            // Entry is reported once with animatedValue 1f and nothing is animated in this stub;
            // the ImageWatcher library animates the picture out of the tapped thumbnail and calls
            // onStateChangeUpdate repeatedly while the value moves.
            l.onStateChangeUpdate(this, clicked, this.position, this.uris.get(this.position), 1f, STATE_ENTER_DISPLAYING);
            l.onStateChanged(this, this.position, this.uris.get(this.position), STATE_ENTER_DISPLAYING);
        }
    }

    private void showPage(int to) {
        position = to;
        picture.setImageDrawable(null);
        if (indexProvider != null) indexProvider.onPageChanged(this, to, uris);
        if (uris.isEmpty() || loader == null) return;
        if (loadingView != null) loadingUIProvider.start(loadingView);
        loader.load(getContext(), uris.get(to), new LoadCallback() {
            @Override
            public void onResourceReady(Drawable resource) {
                if (position != to) return;
                picture.setImageDrawable(resource);
                if (loadingView != null) loadingUIProvider.stop(loadingView);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (position == to && placeholder != null) picture.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (position != to) return;
                if (errorDrawable != null) picture.setImageDrawable(errorDrawable);
                else if (errorImageRes != 0) picture.setImageResource(errorImageRes);
                if (loadingView != null) loadingUIProvider.stop(loadingView);
            }
        });
    }

    /** Closes the viewer if it is shown; true when it was. */
    public boolean handleBackPressed() {
        if (getVisibility() != VISIBLE || getParent() == null) return false;
        setVisibility(GONE);
        if (!uris.isEmpty()) {
            for (OnStateChangedListener l : stateListeners) {
                l.onStateChangeUpdate(this, clicked, position, uris.get(position), 1f, STATE_EXIT_HIDING);
                l.onStateChanged(this, position, uris.get(position), STATE_EXIT_HIDING);
            }
        }
        ((ViewGroup) getParent()).removeView(this);
        return true;
    }
}
