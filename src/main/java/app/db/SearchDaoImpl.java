/*
 * Saves, lists and deletes search-history rows in the `search` table, implementing `SearchDao`
 * over a `RoomDatabase`. The constructor builds an insertion adapter and a deletion adapter, each
 * turning a `SearchBean` into bound statement arguments. Both writes run their adapter inside a
 * transaction, and the query maps cursor rows back to new beans.
 */
package app.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.a9hifi.model.SearchBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDaoImpl implements SearchDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfSearchBean;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfSearchBean;

  public SearchDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchBean = new EntityInsertionAdapter<SearchBean>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` sends a `sid` of 0 as NULL, so a new bean with the default id does not
        // insert a literal 0; a bean with `sid` 7 is inserted with 7.
        return "INSERT OR ABORT INTO `search`(`sid`,`stitle`,`type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchBean value) {
        stmt.bindLong(1, value.sid);
        if (value.stitle == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.stitle);
        }
        stmt.bindLong(3, value.type);
      }
    };
    this.__deletionAdapterOfSearchBean = new EntityDeletionOrUpdateAdapter<SearchBean>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on `sid` alone, so a bean needs the same `sid` as the stored row; its
        // `stitle` and `type` play no part.
        return "DELETE FROM `search` WHERE `sid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchBean value) {
        stmt.bindLong(1, value.sid);
      }
    };
  }

  @Override
  public void deleteSearches(SearchBean... searchBeans) {
    __db.beginTransaction();
    try {
      // Each bean runs the delete once inside a single transaction; a bean whose `sid` matches no
      // row changes nothing.
      __deletionAdapterOfSearchBean.handleMultiple(searchBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSearches(SearchBean... searchBeans) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchBean.insert(searchBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SearchBean> findRecentSearches(int type) {
    // Ordering by `sid` descending puts the highest ids first, so with sids 1 to 20 of one type
    // the result holds 20 down to 9.
    final String _sql = "select distinct * from search where type=? order by sid desc limit 12";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfStitle = _cursor.getColumnIndexOrThrow("stitle");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final List<SearchBean> _result = new ArrayList<SearchBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchBean _item;
        _item = new SearchBean();
        _item.sid = _cursor.getInt(_cursorIndexOfSid);
        _item.stitle = _cursor.getString(_cursorIndexOfStitle);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled statement is returned only after the cursor is closed.
      _statement.release();
    }
  }
}
