/*
 * Ties a query to the tables it reads. The constructor runs the query once on the calling thread.
 * onActive adds the instance to a shared set and runs the query again, and onInactive removes it.
 * tableChanged reruns every instance in the set that reads the written table.
 */
package cn.solmenix.im.db.dao;

import androidx.lifecycle.LiveData;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Supplier;

/**
 * 数据库查询的 LiveData: 创建时和有观察者时查询, 之后它读的表每次写入(tableChanged)后再查询一次, 给出新值
 */
class QueryLiveData<T> extends LiveData<T> {
    /**
     * Copy-on-write, so tableChanged can iterate while requery removes an entry.
     */
    private static final Set<QueryLiveData<?>> ACTIVE = new CopyOnWriteArraySet<>();
    private final Supplier<T> query;
    private final List<String> tables;

    QueryLiveData(Supplier<T> query, String... tables) {
        super(query.get());
        this.query = query;
        this.tables = Arrays.asList(tables);
    }

    @Override
    protected void onActive() {
        ACTIVE.add(this);
        // setValue is used here because LiveData calls onActive on the main thread.
        setValue(query.get());
    }

    @Override
    protected void onInactive() {
        ACTIVE.remove(this);
    }

    /**
     * 写入 table 之后调用(写入所在线程), 正在被观察的、读这张表的查询重新查询
     */
    static void tableChanged(String table) {
        for (QueryLiveData<?> data : ACTIVE) {
            if (data.tables.contains(table)) {
                data.requery();
            }
        }
    }

    private void requery() {
        try {
            // postValue is used because tableChanged runs on the writer's thread, which may not be
            // the main thread.
            postValue(query.get());
        } catch (IllegalStateException e) {
            // 数据库已关闭(退出登录后), 这个查询不再更新
            ACTIVE.remove(this);
        }
    }
}
