/*
 * Bus event that carries an updated Account; UserProfileFragment handles it the same way as the
 * bonus event, counting the credit display toward the new value and syncing the account settings.
 */
package com.briritor.cars.events;

import com.briritor.cars.models.account.Account;

public class AccountUpdateEvent {

    //---------------------------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------------------------
    public final Account account;


    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public AccountUpdateEvent(Account acc) {
        this.account = acc;
    }
}
