/*
 * Looks up a work spec by id through the database's p() accessor and registers it with the
 * foreground processor if it exists and has constraints. Registration runs under the processor's
 * lock object f. The spec is put into map i under its id and added to collection j. The whole j
 * collection is then passed to k.b.
 */
package work.tracker;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.a_2;

import model.CalendarWidgetState;
import model.DateLabelView;

public final class ForegroundTrackerRunnable implements Runnable {

   
    public final WorkDatabase workDatabase;

    
    public final String workSpecId;

    
    public final a_2 foregroundProcessor;

    public ForegroundTrackerRunnable(a_2 foregroundProcessor,
            WorkDatabase workDatabase,
           String workSpecId) {
        this.foregroundProcessor = foregroundProcessor;
        this.workDatabase = workDatabase;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        CalendarWidgetState workSpec = ((DateLabelView) workDatabase.p())
                .getWorkSpec(workSpecId);
        // A missing spec, or one without constraints, leaves the processor untouched.
        if (workSpec == null || !workSpec.hasConstraints()) {
            return;
        }

        // The map insert, the collection add and the k.b call happen as one step while f is held.
        synchronized (foregroundProcessor.f) {
            foregroundProcessor.i.put(workSpecId,
                    workSpec);
            foregroundProcessor.j.add(workSpec);
            foregroundProcessor.k
                    .b(foregroundProcessor.j);
        }
    }
}
