package androidx.databinding;

/**
 * The interface the data-binding compiler generates for an app. All
 * binding adapters of this app are static (view/CustomImageView), so it declares no getters.
 */
public interface DataBindingComponent {
}
