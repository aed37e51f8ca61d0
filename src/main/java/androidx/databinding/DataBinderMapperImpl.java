package androidx.databinding;

/** DataBindingUtil does `new androidx.databinding.DataBinderMapperImpl()`: the app normally generates it. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.lanrorex.popstar.DataBinderMapperImpl());
    }
}
