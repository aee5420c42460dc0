package com.example.a9hifi.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.example.a9hifi.model.Message;
import com.example.a9hifi.model.SearchBean;

import app.core.AppContext;
import app.db.MessageDao;
import app.db.SearchDao;

/**
 * The app's Room database (search history and chat messages). The
 * fragments query it on the main thread, so main-thread queries are allowed.
 */
@Database(entities = {SearchBean.class, Message.class}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {

    private static AppDataBase instance;
    private static Context instanceContext;

    public static synchronized AppDataBase getInstance() {
        Context context = AppContext.get();
        // one database per application context (tests start a new application each time)
        if (instance == null || instanceContext != context) {
            instance = Room.databaseBuilder(context, AppDataBase.class, "a9hifi.db")
                    .allowMainThreadQueries()
                    .build();
            instanceContext = context;
        }
        return instance;
    }

    public abstract SearchDao getSearchDao();

    public abstract MessageDao getMessageDao();
}
