/*
 * Reads and writes rows of the user table. getUserById wraps getUserByIdSync in a QueryLiveData
 * that runs again after each user write. insertUser replaces a whole row. The update methods
 * change selected columns through update(), which notifies observers and returns the number of
 * rows changed.
 */
package cn.solmenix.im.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;

import cn.solmenix.im.db.model.UserInfo;

public class UserDao {
    private final SQLiteDatabase db;

    public UserDao(SQLiteDatabase db) {
        this.db = db;
    }

    public LiveData<UserInfo> getUserById(String id) {
        return new QueryLiveData<>(() -> getUserByIdSync(id), "user");
    }

    public UserInfo getUserByIdSync(String id) {
        try (Cursor c = db.rawQuery("SELECT id, name, name_spelling, portrait_uri, st_account, gender, is_energy_member,"
                + " alias, phone_number, user_type FROM user WHERE id = ?", new String[]{id})) {
            // With no row for the id, the result is null, and that is also the LiveData value.
            if (!c.moveToFirst()) {
                return null;
            }
            UserInfo info = new UserInfo();
            info.setId(c.getString(0));
            info.setName(c.getString(1));
            info.setNameSpelling(c.getString(2));
            info.setPortraitUri(c.getString(3));
            info.setStAccount(c.getString(4));
            info.setGender(c.getString(5));
            // The isNull check keeps a missing value null; getInt alone would turn it into 0.
            info.setIsEnergyMember(c.isNull(6) ? null : c.getInt(6));
            info.setAlias(c.getString(7));
            info.setPhoneNumber(c.getString(8));
            info.setUserType(c.getString(9));
            return info;
        }
    }

    public void insertUser(UserInfo info) {
        ContentValues v = new ContentValues();
        v.put("id", info.getId());
        v.put("name", info.getName());
        v.put("name_spelling", info.getNameSpelling());
        v.put("portrait_uri", info.getPortraitUri());
        v.put("st_account", info.getStAccount());
        v.put("gender", info.getGender());
        // A null Integer is stored as SQL NULL.
        v.put("is_energy_member", info.getIsEnergyMember());
        v.put("alias", info.getAlias());
        v.put("phone_number", info.getPhoneNumber());
        v.put("user_type", info.getUserType());
        // REPLACE deletes any old row with this id and inserts a new one, so every column takes
        // its value from info.
        db.insertWithOnConflict("user", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        QueryLiveData.tableChanged("user");
    }

    public int updateNameAndPortrait(String id, String name, String nameSpelling, String portraitUri) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("name_spelling", nameSpelling);
        v.put("portrait_uri", portraitUri);
        // Returns the rows changed: 1 when the id exists, 0 otherwise; no row is created.
        return update(id, v);
    }

    public int updateSAccount(String id, String stAccount) {
        ContentValues v = new ContentValues();
        v.put("st_account", stAccount);
        return update(id, v);
    }

    public int updateGender(String id, String gender) {
        ContentValues v = new ContentValues();
        v.put("gender", gender);
        return update(id, v);
    }

    public int updateIsEnergyMember(String id, Integer isEnergyMember) {
        ContentValues v = new ContentValues();
        v.put("is_energy_member", isEnergyMember);
        return update(id, v);
    }

    private int update(String id, ContentValues v) {
        // Observers are notified even when no row matched.
        int rows = db.update("user", v, "id = ?", new String[]{id});
        QueryLiveData.tableChanged("user");
        return rows;
    }
}
