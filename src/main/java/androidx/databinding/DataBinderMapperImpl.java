package androidx.databinding;

/**
 * The mapper DataBindingUtil creates, which the data-binding compiler writes into the app in a
 * Gradle build: it hands on the app module's mapper, which brings in its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.lorvotro.voicerecording.voicememo.DataBinderMapperImpl());
  }
}
