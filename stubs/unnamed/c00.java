// Stand-in for a bundled window and frame-metrics library internal: only the members the fragments call.
package unnamed;

public class c00 {
    public void setWindowInfoListenerDisplayFeatures(z71 info) {
    }
}
