package converter;

/** Room type converters of AppDatabase: Draft's columns are all plain types, so none is needed. */
public class DataConverters {
}
