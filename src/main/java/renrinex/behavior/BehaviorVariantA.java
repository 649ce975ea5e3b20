/*
 * Abstract BehaviorFactory subclass that declares no members of its own.
 */
package renrinex.behavior;

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory;

public abstract class BehaviorVariantA extends BehaviorFactory {
}
