/*
 * Integer slider labelled "Frame: " plus its value. The superclass holds a 0 to 1 fraction in
 * field_22753, which is mapped onto min..max both for the label and for onChange.
 */
package org.bridazo.horizonui.core.gui.slider;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_357;

public class ConfigSlider extends class_357 {
    private final Consumer<Integer> onChange;
    private final int min;
    private final int max;

    public ConfigSlider(int x, int y, int width, int height, int min, int max, int currentValue, Consumer<Integer> onChange) {
        super(x, y, width, height, class_2561.method_43470("Frame: " + currentValue),
                (float) (currentValue - min) / (max - min));
        this.min = min;
        this.max = max;
        this.onChange = onChange;
    }

    @Override
    protected void method_25346() {
        method_25355(class_2561.method_43470("Frame: " + getIntValue()));
    }

    @Override
    protected void method_25344() {
        int val = getIntValue();
        onChange.accept(val);
    }

    private int getIntValue() {
        // The cast truncates, so with min 0 and max 10 a fraction of 0.99 gives 9, and max is
        // reached only at 1.0.
        return min + (int) ((max - min) * this.field_22753);
    }
}
