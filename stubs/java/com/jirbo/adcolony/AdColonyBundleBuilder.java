// Stands in for the AdColony adapter's extras builder (plain: an empty extras bundle).
package com.jirbo.adcolony;

import android.os.Bundle;

public class AdColonyBundleBuilder {

    public static Bundle build() {
        return new Bundle();
    }
}
