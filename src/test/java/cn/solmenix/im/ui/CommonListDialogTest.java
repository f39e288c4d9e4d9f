/*
 * Robolectric tests that open CommonListDialog in a bare FragmentActivity, lay out its
 * RecyclerView by hand and click rows. They check the reported index through the picked list and
 * check that the dialog's fragment is gone from the fragment manager afterwards.
 */
package cn.solmenix.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.dialog.CommonListDialog;

/** The bottom list dialog of the nearby screen: the items, a trailing cancel row, the picked index. */
@RunWith(RobolectricTestRunner.class)
public class CommonListDialogTest {
    /**
     * Collects every index the dialog passes to its callback; a click on the cancel row must leave
     * it empty.
     */
    private final List<Integer> picked = new ArrayList<>();
    private FragmentActivity activity;

    private RecyclerView show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonListDialog dialog = new CommonListDialog(activity, picked::add, "筛选");
        dialog.setList(Arrays.asList("只看女生", "只看男生"));
        // The second setList must replace the first: three items plus cancel make the four rows
        // asserted below, where appending would give six.
        dialog.setList(Arrays.asList("只看女生", "只看男生", "全部"));
        dialog.show(activity.getSupportFragmentManager(), "list");
        // Runs the pending main-thread work so the fragment transaction commits and getView()
        // returns the dialog's view.
        ShadowLooper.idleMainLooper();
        RecyclerView rv = dialog.getView().findViewById(R.id.rc_commont_list);
        // A manual measure and a 1000x2000 layout make the RecyclerView bind its rows, so
        // findViewHolderForAdapterPosition finds holders for them.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /**
     * Returns the button of row i; it throws NullPointerException if that row was not laid out.
     */
    private static Button row(RecyclerView rv, int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.btn_common_string);
    }

    @Test
    public void itemsEndWithOneCancelRow() {
        RecyclerView rv = show();
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("取消", row(rv, 3).getText().toString());
    }

    @Test
    public void pickingAnItemReportsItsIndexAndCloses() {
        RecyclerView rv = show();
        row(rv, 1).performClick();
        // The looper is idled again so the click's dismissal has run before the fragment tag is
        // looked up.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(1), picked);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("list"));
    }

    @Test
    public void cancelClosesWithoutReporting() {
        RecyclerView rv = show();
        row(rv, 3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, picked.size());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("list"));
    }
}
