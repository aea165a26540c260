// Stands in for the Leonids particle renderer (plain: draws nothing).
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;

public class ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
    }

    /**
     * Speed and fade settings are dropped; only the chaining works.
     */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        return this;
    }

    public ParticleSystem setFadeOut(long millisecondsBeforeEnd) {
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
    }
}
