package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.TimerTask;

public class PeriodicTask extends TimerTask
{
    final Runnable owner;

    PeriodicTask( UpdateChecker owner )
    {
        this.owner = () -> owner.checkAsync( null, true );
    }

    public PeriodicTask( Runnable check )
    {
        this.owner = check;
    }

    @Override
    public void run()
    {
        owner.run();
    }
}
