/*
 * Exercises the DAOs from DBManager on the Robolectric application. It updates a user row before
 * and after that row exists, reads a black-listed id joined with its user row, and checks which
 * groups count as in contact after a clear. Each test closes the database when it ends.
 */
package cn.solmenix.im.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.solmenix.im.db.dao.FriendDao;
import cn.solmenix.im.db.dao.UserDao;
import cn.solmenix.im.db.model.BlackListEntity;
import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.model.UserSimpleInfo;

/** Local storage: the update-then-insert path of users, the black list joined with users, contact groups. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    /**
     * Each test instance takes the manager here, and close() shuts the database after every test.
     */
    private final DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        db.closeDb();
    }

    @Test
    public void blackListShowsStoredUserAndRemoves() {
        UserDao users = db.getUserDao();
        // Returns the number of rows changed: 0 while user "7" does not exist, and 1 once
        // insertUser has stored it.
        assertEquals(0, users.updateNameAndPortrait("7", "Ann", "ann", "p"));
        UserInfo info = new UserInfo();
        info.setId("7");
        info.setName("Ann");
        users.insertUser(info);
        assertEquals(1, users.updateNameAndPortrait("7", "Bob", "bob", "p2"));

        FriendDao friends = db.getFriendDao();
        BlackListEntity entity = new BlackListEntity();
        entity.setId("7");
        friends.addToBlackList(entity);
        // getValue() is read at once, with no observer, and the joined name must be "Bob" from the
        // update, not "Ann" from the insert.
        UserSimpleInfo inList = friends.getUserInBlackList("7").getValue();
        assertEquals("Bob", inList.getName());
        friends.removeFromBlackList("7");
        assertNull(friends.getUserInBlackList("7").getValue());
    }

    @Test
    public void contactGroupsAreOnlyThoseStillInContact() {
        GroupEntity old = group("1", 1);
        db.getGroupDao().insertGroup(Arrays.asList(old, group("2", 0)));
        // Group "1" was in contact and group "2" was not; after the clear, only group "3",
        // inserted later with flag 1, may be listed.
        db.getGroupDao().clearAllGroupContact();
        db.getGroupDao().insertGroup(Arrays.asList(group("3", 1)));
        List<GroupEntity> list = db.getGroupDao().getContactGroupInfoList().getValue();
        assertEquals(1, list.size());
        assertEquals("3", list.get(0).getId());
    }

    private static GroupEntity group(String id, int inContact) {
        GroupEntity g = new GroupEntity();
        g.setId(id);
        g.setName("g" + id);
        g.setIsInContact(inContact);
        return g;
    }
}
