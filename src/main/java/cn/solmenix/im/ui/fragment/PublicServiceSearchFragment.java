/*
 * Search-result variant of PublicServiceFragment: search passes the query to the view model, and
 * onLoad does nothing.
 */
package cn.solmenix.im.ui.fragment;

/**
 * 公众号 - 搜索结果
 */
public class PublicServiceSearchFragment extends PublicServiceFragment {

    public void search(String match) {
        viewModel.searchPublicServices(match);
    }

    @Override
    protected void onLoad() {
    }
}
