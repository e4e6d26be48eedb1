package androidx.databinding;

/**
 * The binding component the data-binding compiler writes into the app in a Gradle build. It holds
 * a getter for each binding adapter that is an instance method; the app has none.
 */
public interface DataBindingComponent {
}
