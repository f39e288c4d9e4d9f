package cn.solmenix.im.ui.interfaces;

/**
 * clear is expected to undo whatever state search has built up.
 */
public interface SearchableInterface{
    /**
     * Search after input（Executed when you need to update）
     * @param searchKey
     */
    void search(String searchKey);

    /**
     * Pull out the search box（Execute when you need to clear the search）
     */
    void clear();

}
