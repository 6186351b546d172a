package unnamed;

import android.app.AlarmManager;

/** An alarm that runs its job; TaskAdapter's alarm kind cancels it. */
public final class AlarmIntent implements AlarmManager.OnAlarmListener {
    public final Runnable task;

    public AlarmIntent(Runnable task) {
        this.task = task;
    }

    @Override
    public void onAlarm() {
        task.run();
    }
}
