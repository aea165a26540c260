/*
 * Holds the articles update value from the account's messages add-on. There is no no-argument
 * constructor, so Gson creates it without running a constructor.
 */
package com.briritor.cars.models.account;

import com.google.gson.annotations.SerializedName;

public class MessageAddon {
    @SerializedName("articles_updated_at")
    public long mArticlesUpdatedAt;

    public MessageAddon(long mArticlesUpdatedAt) {
        this.mArticlesUpdatedAt = mArticlesUpdatedAt;
    }
}
