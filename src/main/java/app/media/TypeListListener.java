package app.media;

import com.example.a9hifi.model.TypeBean;

import java.util.List;

public interface TypeListListener {

    /**
     * Called with the types to display. showEmpty covers the case with nothing to show.
     */
    void showTypes(List<TypeBean> typeList);

    void showEmpty();
}
