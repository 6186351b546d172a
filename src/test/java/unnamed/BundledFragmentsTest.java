/*
 * Checks rules of several bundled library classes on their own: equality of capture sessions built
 * without processors, how a result callback treats success and errors, the use-case classes the
 * options builder yields, and how the analysis task clips a crop to the image it delivers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.Rect;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bundled-library fragments' own rules, outside the plug-in's jobs. */
@RunWith(RobolectricTestRunner.class)
public class BundledFragmentsTest {
    @Test
    public void captureSessionsWithoutProcessorsHashAlike() {
        CaptureSessionHandle handle = new CaptureSessionHandle() {
        };
        // Two sessions with the same handle and null processors must be equal and hash alike, as
        // the equals and hashCode contract requires.
        ConfiguredCameraCaptureSession a = new ConfiguredCameraCaptureSession(handle, null, null);
        ConfiguredCameraCaptureSession b = new ConfiguredCameraCaptureSession(handle, null, null);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
    }

    @Test
    public void syncCallbackReturnsOnSuccessAndRethrowsOtherErrors() {
        ResultCallback callback = new ResultCallback(new Synchronizer(), null, null, null);
        // A null error counts as success and returns Unit; any other error comes back out as the
        // same exception object.
        assertSame(Unit.INSTANCE, callback.invoke(null));
        IllegalStateException other = new IllegalStateException("other");
        assertSame(other, assertThrows(IllegalStateException.class, () -> callback.invoke(other)));
    }

    @Test
    public void optionsBuilderBuildsTheUseCaseItsTypeNames() {
        assertTrue(new UseCaseOptionsBuilder(0).l() instanceof ImageAnalysisImpl);
        assertTrue(new UseCaseOptionsBuilder(1).l() instanceof ImageCaptureImpl);
        assertTrue(new UseCaseOptionsBuilder(2).l() instanceof PreviewImpl);
    }

    @Test
    public void analysedImageCarriesTheCropClippedToItsBounds() {
        AnalysisSettings analysis = new AnalysisSettings();
        analysis.attached = true;
        ImageSource source = new ImageSource();
        source.width = 40;
        source.height = 30;
        ImageProxyHolder[] delivered = new ImageProxyHolder[1];
        c9 completer = new c9() {
            public void a(Object value) {
            }

            public void c(Throwable error) {
                throw new AssertionError(error);
            }
        };
        // The crop from 10,10 to 50,50 runs past the 40 by 30 source, so the delivered crop must
        // be cut to 10,10 to 40,30.
        new VpnTaskRunnable(analysis, source, new Matrix(), source, new Rect(10, 10, 50, 50),
                (ImageProxyCallback) proxy -> delivered[0] = proxy, completer, 2).run();
        assertEquals(new Rect(10, 10, 40, 30), delivered[0].cropRect);
    }
}
