/*
 * Three fixed scale steps, each carrying a float multiplier: half, unchanged and one and a half
 * times.
 */
package app.floatwindow;

public enum ScaleLevel {
    LOW(0.5f),
    NORMAL(1.0f),
    HIGH(1.5f);
    
    private final float multiplier;

    ScaleLevel(float multiplier) {
        this.multiplier = multiplier;
    }

    public float getMultiplier() {
        return this.multiplier;
    }
}
