/*
 * Callback that receives a single Result through onResult.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(Result result);
}
