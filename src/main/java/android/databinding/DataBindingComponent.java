package android.databinding;

/**
 * The component that binding classes receive with their views. The layouts of this app bind no
 * custom adapters through a component, so it carries no members.
 */
public interface DataBindingComponent {
}
