/*
 * Float-typed property whose boxed set call unboxes the value and forwards it to the subclass's
 * applyFloat.
 */
package unnamed;

import com.calldorado.ui.wic.animation.Property;

public abstract class FloatProperty extends Property<Float> {

    public FloatProperty(String name) {
        super(Float.class, name);
    }

    public final void set(Object propertyObject, Float value) {
        applyFloat(propertyObject, value);
    }

    public abstract void applyFloat(Object propertyObject, float value);
}
