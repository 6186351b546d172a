/*
 * Sends every task to the main looper through one Handler that is created once, in the
 * constructor, and reused for every post.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the main thread.
 */
public final class MainThreadExecutor implements TaskExecutor {

  public final Handler handler;

  public MainThreadExecutor() {
    final Looper mainLooper = Looper.getMainLooper();
    // From Android P on, the handler is asynchronous, so its posts are not held behind
    // synchronization barriers. Older versions use an ordinary handler on the same looper.
    handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            ? Handler.createAsync(mainLooper)
            : new Handler(mainLooper);
  }

  @Override
  public final void execute(QueuedTask command) {
    handler.post(command);
  }
}
