/*
 * Wraps a list of group database entities returned as one result.
 */
package cn.solmenix.im.model;

import cn.solmenix.im.db.model.GroupEntity;
import java.util.List;

public class ContactGroupResult {
    private List<GroupEntity> list;

    public List<GroupEntity> getList() {
        return list;
    }
}
