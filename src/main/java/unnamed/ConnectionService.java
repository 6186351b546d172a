/*
 * Binder interface that processes j50 input with metadata, and has configure, initialize and
 * release calls.
 */
package unnamed;

import android.os.IInterface;

import java.util.List;

public interface ConnectionService extends IInterface {

    List process(j50 input, wg1 metadata);

    List processWithOptions(j50 input, wg1 metadata, ne1 options);

    void initialize();

    void configure(re1 config);

    void release();
}
