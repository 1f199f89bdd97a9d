package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.TimerTask;

class PeriodicTask extends TimerTask
{
    final UpdateChecker owner;

    PeriodicTask( UpdateChecker owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.checkAsync( null, true );
    }
}
