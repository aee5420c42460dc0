/*
 * Lazily created singleton exposing two LiveData streams: player state (position, hit, jid) and a
 * message count. Both are updated with postValue, so any thread may publish, observers run on the
 * main thread, and several posts before it runs deliver only the last.
 */
package app.media;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class PlayerStateHolder {

    public static PlayerStateHolder instance;

    public MutableLiveData<PlayerState> stateData = new MutableLiveData<>();

    public MutableLiveData<Integer> indexData = new MutableLiveData<>();

    public static PlayerStateHolder getInstance() {

        if (instance == null) {
            instance = new PlayerStateHolder();
        }

        return instance;
    }

    public LiveData<PlayerState> getStateData() {
        return stateData;
    }

    public LiveData<Integer> getIndexData() {
        return indexData;
    }

    public void postState(int position, int hit, int jid) {

        // A new object per post, so a value already delivered is never changed afterward.
        PlayerState state = new PlayerState();
        state.hit = hit;
        state.position = position;
        state.jid = jid;

        stateData.postValue(state);
    }

    public void postIndex(int messageCount) {

        // The count is also written to the session as its message count before being published.
        UserSession.getInstance().setMessageCount(messageCount);
        indexData.postValue(messageCount);
    }


    public static class PlayerState {

        public int hit;

        public int jid;

        public int position;
    }
}
