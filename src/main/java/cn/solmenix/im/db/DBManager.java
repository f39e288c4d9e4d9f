/*
 * Keeps one process-wide manager for the local SQLite database and hands out DAO objects.
 * getInstance builds the singleton with double-checked locking. db() creates the SQLiteOpenHelper
 * on demand, and closeDb discards it so the next DAO request opens the file again. Each DAO keeps
 * the SQLiteDatabase it was built with, so a DAO obtained before closeDb still refers to the
 * closed database.
 */
package cn.solmenix.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.solmenix.im.db.dao.FriendDao;
import cn.solmenix.im.db.dao.GroupDao;
import cn.solmenix.im.db.dao.UserDao;

/**
 * 本地数据库（用户、黑名单、通讯录群组），第一次取 dao 时打开，closeDb 后再取时重新打开。
 */
public class DBManager {
    private static final String DB_NAME = "sealtalk.db";
    /**
     * volatile, so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile DBManager instance;
    private Context context;
    private SQLiteOpenHelper helper;

    private DBManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager(context);
                }
            }
        }
        // While no helper exists, the caller's application context replaces the stored one, so the
        // next open uses it; once the database is open, the context stays.
        synchronized (instance) {
            if (instance.helper == null) {
                instance.context = context.getApplicationContext();
            }
        }
        return instance;
    }

    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            // Version 1 with an empty onUpgrade: onCreate runs only when the database file does
            // not exist yet.
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE user (id TEXT PRIMARY KEY, name TEXT, name_spelling TEXT, portrait_uri TEXT,"
                            + " st_account TEXT, gender TEXT, is_energy_member INTEGER, alias TEXT, phone_number TEXT, user_type TEXT)");
                    db.execSQL("CREATE TABLE blacklist (id TEXT PRIMARY KEY)");
                    db.execSQL("CREATE TABLE group_info (id TEXT PRIMARY KEY, name TEXT, portrait_uri TEXT, member_count INTEGER,"
                            + " name_spelling TEXT, name_spelling_initial TEXT, order_spelling TEXT, is_in_contact INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Every DAO getter calls this, so all DAOs created before the next closeDb share one
        // writable database.
        return helper.getWritableDatabase();
    }

    public UserDao getUserDao() {
        return new UserDao(db());
    }

    public FriendDao getFriendDao() {
        return new FriendDao(db());
    }

    public GroupDao getGroupDao() {
        return new GroupDao(db());
    }

    public synchronized void closeDb() {
        if (helper != null) {
            helper.close();
            // Setting the helper to null is what lets db() open the database again later.
            helper = null;
        }
    }
}
