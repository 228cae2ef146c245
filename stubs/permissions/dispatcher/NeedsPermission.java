// Stand-in for the PermissionsDispatcher library (permissions.dispatcher, not served): the
// annotation that marks a method for its generated dispatcher (the dispatchers are in the tree).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
