// Stand-in for a bundled camera library internal: only the members the fragments call.
package unnamed;

public enum CaptureMode {
    IMAGE_ANALYSIS, IMAGE_CAPTURE, PREVIEW
}
