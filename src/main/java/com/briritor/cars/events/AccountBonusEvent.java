/*
 * Bus event that carries the Account behind a bonus; UserProfileFragment subscribes to it, counts
 * the credit text from the stored credits up to the account's credits, and then syncs the account
 * settings.
 */
package com.briritor.cars.events;

import com.briritor.cars.models.account.Account;

public class AccountBonusEvent {

    //---------------------------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------------------------

    public final Account account;

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    public AccountBonusEvent(Account acc) {
        this.account = acc;
    }
}
