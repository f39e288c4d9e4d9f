/*
 * Reads and writes the blacklist table; each write calls QueryLiveData.tableChanged so that
 * observed queries run again. Reads join blacklist to user and map each row into a UserSimpleInfo
 * of id, name and portrait.
 */
package cn.solmenix.im.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.db.model.BlackListEntity;
import cn.solmenix.im.model.UserSimpleInfo;

/**
 * 黑名单：blacklist 表只存用户 id，昵称和头像取自 user 表。查询在这两张表写入后再给出新值。
 */
public class FriendDao {
    /**
     * The LEFT JOIN keeps blacklisted ids that have no user row; their name and portrait come back
     * null.
     */
    private static final String BLACK_USERS = "SELECT b.id, u.name, u.portrait_uri FROM blacklist b LEFT JOIN user u ON u.id = b.id";
    private final SQLiteDatabase db;

    public FriendDao(SQLiteDatabase db) {
        this.db = db;
    }

    public void addToBlackList(BlackListEntity entity) {
        ContentValues v = new ContentValues();
        v.put("id", entity.getId());
        // REPLACE on the id key means adding the same id twice leaves one row.
        db.insertWithOnConflict("blacklist", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        QueryLiveData.tableChanged("blacklist");
    }

    /**
     * Adds entries one at a time, so observers are notified once per entity; ids missing from the
     * list are not removed.
     */
    public void updateBlackList(List<BlackListEntity> list) {
        for (BlackListEntity entity : list) {
            addToBlackList(entity);
        }
    }

    public void removeFromBlackList(String id) {
        db.delete("blacklist", "id = ?", new String[]{id});
        QueryLiveData.tableChanged("blacklist");
    }

    public void deleteAllBlackList() {
        db.delete("blacklist", null, null);
        QueryLiveData.tableChanged("blacklist");
    }

    public LiveData<List<UserSimpleInfo>> getBlackListUser() {
        return new QueryLiveData<>(() -> query(BLACK_USERS, null), "blacklist", "user");
    }

    public LiveData<UserSimpleInfo> getUserInBlackList(String id) {
        return new QueryLiveData<>(() -> {
            List<UserSimpleInfo> list = query(BLACK_USERS + " WHERE b.id = ?", new String[]{id});
            // Null when the id is not blacklisted.
            return list.isEmpty() ? null : list.get(0);
        }, "blacklist", "user");
    }

    private List<UserSimpleInfo> query(String sql, String[] args) {
        List<UserSimpleInfo> list = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                list.add(new UserSimpleInfo(c.getString(0), c.getString(1), c.getString(2)));
            }
        }
        return list;
    }
}
