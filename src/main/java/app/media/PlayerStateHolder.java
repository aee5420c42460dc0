package app.media;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class PlayerStateHolder {

    public static PlayerStateHolder instance;

    public MutableLiveData<PlayerState> stateData = new MutableLiveData<>();

    public MutableLiveData<Integer> indexData = new MutableLiveData<>();

    /**
     * Lazy creation without synchronization, so concurrent first calls could create two instances.
     */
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

    public void postState(int code, int position, int duration) {

        PlayerState tmpPlayerState = new PlayerState();
        tmpPlayerState.position = position;
        tmpPlayerState.code = code;
        tmpPlayerState.duration = duration;

        // postValue can be called from any thread. Several posts made before the main thread runs
        // deliver only the last one.
        stateData.postValue(tmpPlayerState);
    }

    public void postIndex(int index) {

        // The index is also written to the session as its message count before being published.
        UserSession.getInstance().setMessageCount(index);
        indexData.postValue(index);
    }


    public static class PlayerState {

        public int position;

        public int duration;

        public int code;
    }
}
