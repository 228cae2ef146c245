// Stand-in for the PermissionsDispatcher library (permissions.dispatcher, not served): marks a
// screen whose permission dispatcher is generated (the dispatchers are in the tree).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
