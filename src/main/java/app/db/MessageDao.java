package app.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.example.a9hifi.model.Message;

import java.util.List;

/**
 * Rows are keyed by proid. Reads are capped so that only the newest messages are returned.
 */
@Dao
public interface MessageDao {

    // 插入（支持多条）
    @Insert
    void insertMessages(Message... messages);

    /**
     * 核心查询方法：
     * 1. distinct * ：去除重复行
     * 2. where proid=:proId：按 proid 过滤消息
     * 3. order by createAt desc：按时间降序
     * 4. limit 50：只取前 50 条最新的
     */
    @Query("select distinct * from message where proid=:proId order by createAt desc limit 50")
    List<Message> findRecentMessages(int proId);
}
