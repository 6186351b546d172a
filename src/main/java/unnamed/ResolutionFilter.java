package unnamed;

import android.util.Rational;
import android.util.Size;

/** What kind 6 knows of the camera: its full-size ratio and how a target size turns onto the sensor. */
public final class ResolutionFilter {
    public final BufferConfig config;
    public final Rational fullSizeRatio;
    /** Landscape unless the full-size ratio is known to be portrait. */
    public final boolean isLandscape;

    public ResolutionFilter(BufferConfig config, Rational fullSizeRatio) {
        this.config = config;
        this.fullSizeRatio = fullSizeRatio;
        this.isLandscape = fullSizeRatio == null || fullSizeRatio.getNumerator() >= fullSizeRatio.getDenominator();
    }

    /** The target size in sensor orientation: swapped when the display is a quarter turn from the sensor. */
    public Size getTargetSize(OptionsDefaults options) {
        Size size = (Size) options.retrieveOptionOrDefault(OptionsDefaults.OPTION_TARGET_SIZE, null);
        if (size == null) {
            return null;
        }
        int display = options.getRotation(0) * 90;
        int sensor = config.getRotationDegrees();
        int relative = config.getFacing() == BufferConfig.FACING_BACK ? (sensor - display + 360) % 360 : (sensor + display) % 360;
        return relative % 180 == 90 ? new Size(size.getHeight(), size.getWidth()) : size;
    }
}
