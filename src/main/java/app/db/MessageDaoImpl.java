/*
 * Stores and reads chat messages in the `Message` table through a `RoomDatabase`, implementing
 * `MessageDao`. The constructor builds one insertion adapter whose `bind` writes each field into a
 * fixed nine-slot INSERT, and `insertMessages` runs it inside a transaction. `findRecentMessages`
 * binds one argument into a pooled query, walks the cursor and rebuilds `Message` objects field by
 * field. Dates go through `Converters` in both directions, so a stored `createAt` is a nullable
 * long timestamp.
 */
package app.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.a9hifi.model.Converters;
import com.example.a9hifi.model.Message;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDaoImpl implements MessageDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfMessage;

  public MessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholder numbers in `bind` follow the column order in `createQuery`, so adding or
    // reordering a column means changing both together.
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Message`(`id`,`proid`,`content`,`attach`,`type`,`createAt`,`status`,`senderId`,`receiverId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Nullable reference fields are bound as SQL NULL when null; `proid`, `type` and `status`
        // are always bound as numbers.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        stmt.bindLong(2, value.proid);
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }
        if (value.attach == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.attach);
        }
        stmt.bindLong(5, value.type);
        // A null date becomes a null timestamp, which is stored as NULL rather than a number.
        final Long _tmp = Converters.dateToTimestamp(value.createAt);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        stmt.bindLong(7, value.status);
        if (value.senderId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.senderId);
        }
        if (value.receiverId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.receiverId);
        }
      }
    };
  }

  @Override
  public void insertMessages(Message... messages) {
    // With OR ABORT, a row that breaks a constraint throws before `setTransactionSuccessful`, so
    // `endTransaction` rolls back the whole batch: of three messages where the second fails, none
    // are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Message> findRecentMessages(int proId) {
    final String _sql = "select distinct * from message where proid=? order by createAt desc limit 50";
    // The statement comes from a shared pool and has one argument slot; it must be released after
    // the cursor is closed, which the `finally` block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, proId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each index lookup throws if the result set lacks that column, so a renamed column fails
      // here rather than silently reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProid = _cursor.getColumnIndexOrThrow("proid");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfAttach = _cursor.getColumnIndexOrThrow("attach");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("senderId");
      final int _cursorIndexOfReceiverId = _cursor.getColumnIndexOrThrow("receiverId");
      // The list is sized from the cursor's row count, which the LIMIT caps at 50.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.proid = _cursor.getInt(_cursorIndexOfProid);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.attach = _cursor.getString(_cursorIndexOfAttach);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        final Long _tmp;
        // NULL is checked explicitly only for `createAt`, so `Converters.fromTimestamp` gets null
        // instead of a zero timestamp.
        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreateAt);
        }
        _item.createAt = Converters.fromTimestamp(_tmp);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.senderId = _cursor.getString(_cursorIndexOfSenderId);
        _item.receiverId = _cursor.getString(_cursorIndexOfReceiverId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
