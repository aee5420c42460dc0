package androidx.databinding;

/**
 * Stands in for the merged mapper the data-binding compiler
 * generates for an app. DataBindingUtil loads it; it joins the app's mapper and the video
 * library's mapper (whose dependencies, the base adapters mapper, MergedDataBinderMapper adds).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.example.a9hifi.DataBinderMapperImpl());
    addMapper(new com.example.videolibrary.DataBinderMapperImpl());
  }
}
