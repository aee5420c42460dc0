package app.media;

import com.example.a9hifi.model.TypeBean;

import java.util.List;

public interface TypeListListener {

    /**
     * Called with the types to display. toggleTypeList switches the host between the form and the
     * type list.
     */
    void showTypes(List<TypeBean> typeList);

    void toggleTypeList();
}
