/*
 * Bus event that wraps a DriveTurn for subscribers. The turn can be read through the public final
 * field driveTurn or through getDriveTurn(); both give the same reference set once in the
 * constructor, so subscribers may use either one.
 */
package com.briritor.cars.events;

import com.briritor.cars.models.DriveTurn;

public class DriveTurnEvent {

    //---------------------------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------------------------

    public final DriveTurn driveTurn;

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public DriveTurnEvent(DriveTurn turn) {
        driveTurn = turn;
    }

    //---------------------------------------------------------------------------------------
    // Getter Methods
    //---------------------------------------------------------------------------------------

    public DriveTurn getDriveTurn() {
        return driveTurn;
    }
}
