package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.Timer;
import java.util.TimerTask;

import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;

// The seconds left to type the code (VerificationManager.countdowns); at 0 its Timer ends, CodeEntryTask then cancels the request
@RequiredArgsConstructor
class CountdownTask extends TimerTask {

    final Player player;

    @Override
    public void run() {
        // merge subtracts one and returns the new value. A missing entry starts at -1, which also
        // stops the timer.
        if (VerificationManager.countdowns.merge(player, -1, Integer::sum) <= 0) {
            Timer timer = VerificationManager.countdownTimers.get(player);
            if (timer != null) timer.cancel();
            else cancel();
        }
    }
}
