/*
 * Declares the `search` table operations: insert records, fetch the twelve newest distinct rows of
 * one type, and delete records.
 */
package app.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.example.a9hifi.model.SearchBean;

import java.util.List;

@Dao
public interface SearchDao {

    // 插入（支持多条）
    @Insert
    void insertSearches(SearchBean... searchBeans);

    // 按 type 查询最近 12 条搜索记录
    @Query("select distinct * from search where type=:type order by sid desc limit 12")
    List<SearchBean> findRecentSearches(int type);

    // 删除
    @Delete
    void deleteSearches(SearchBean... searchBeans);
}
