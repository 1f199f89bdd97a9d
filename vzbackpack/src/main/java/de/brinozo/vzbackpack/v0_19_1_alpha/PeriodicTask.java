/*
 * Timer task that runs one stored Runnable each time the timer fires. The package-private
 * constructor builds that Runnable as an update-check call with the arguments null and true.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.TimerTask;

public class PeriodicTask extends TimerTask
{
    final Runnable check;

    PeriodicTask( UpdateChecker updateChecker )
    {
        this.check = () -> updateChecker.checkAsync( null, true );
    }

    public PeriodicTask( Runnable check )
    {
        this.check = check;
    }

    @Override
    public void run()
    {
        check.run();
    }
}
