// Stand-in for a bundled camera library internal: only the members the fragments call.
package unnamed;

public final class ImageAnalysisImpl implements q41 {
    public ImageAnalysisImpl(MutableOptions config) {
    }
}
