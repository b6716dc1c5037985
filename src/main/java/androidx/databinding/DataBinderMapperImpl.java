package androidx.databinding;

/**
 * What the data-binding compiler generates for each app: the mapper DataBindingUtil starts from.
 * It merges the app's own mapper, which brings in the base adapters' mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.velsalin.kamino.DataBinderMapperImpl());
    }
}
