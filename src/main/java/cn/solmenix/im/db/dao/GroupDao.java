/*
 * Stores group rows in group_info and serves the contact groups as LiveData. Every write ends with
 * one tableChanged call so observed queries refresh.
 */
package cn.solmenix.im.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.db.model.GroupEntity;

/**
 * 群组：is_in_contact 为 1 的是保存到通讯录的群组。
 */
public class GroupDao {
    private final SQLiteDatabase db;

    public GroupDao(SQLiteDatabase db) {
        this.db = db;
    }

    public void insertGroup(List<GroupEntity> groups) {
        for (GroupEntity g : groups) {
            ContentValues v = new ContentValues();
            v.put("id", g.getId());
            v.put("name", g.getName());
            v.put("portrait_uri", g.getPortraitUri());
            v.put("member_count", g.getMemberCount());
            v.put("name_spelling", g.getNameSpelling());
            v.put("name_spelling_initial", g.getNameSpellingInitial());
            v.put("order_spelling", g.getOrderSpelling());
            v.put("is_in_contact", g.getIsInContact());
            // REPLACE overwrites the whole row for an existing id, including is_in_contact.
            db.insertWithOnConflict("group_info", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Called once after the loop, even for an empty list.
        QueryLiveData.tableChanged("group_info");
    }

    public void clearAllGroupContact() {
        ContentValues v = new ContentValues();
        v.put("is_in_contact", 0);
        // Clears the contact flag on every row instead of deleting rows, so the group rows
        // themselves remain.
        db.update("group_info", v, null, null);
        QueryLiveData.tableChanged("group_info");
    }

    public LiveData<List<GroupEntity>> getContactGroupInfoList() {
        return new QueryLiveData<>(this::contactGroups, "group_info");
    }

    private List<GroupEntity> contactGroups() {
        List<GroupEntity> list = new ArrayList<>();
        // Returns only flagged rows, ordered by order_spelling. The spelling columns are not read,
        // so those fields stay null in the returned entities.
        try (Cursor c = db.rawQuery("SELECT id, name, portrait_uri, member_count FROM group_info"
                + " WHERE is_in_contact = ? ORDER BY order_spelling", new String[]{"1"})) {
            while (c.moveToNext()) {
                GroupEntity g = new GroupEntity();
                g.setId(c.getString(0));
                g.setName(c.getString(1));
                g.setPortraitUri(c.getString(2));
                g.setMemberCount(c.getInt(3));
                // Set directly because the WHERE clause already guarantees the value 1.
                g.setIsInContact(1);
                list.add(g);
            }
        }
        return list;
    }
}
