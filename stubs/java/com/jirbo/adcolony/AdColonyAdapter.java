// Stands in for the AdColony mediation adapter (plain: only named as a key for extras).
package com.jirbo.adcolony;

public class AdColonyAdapter {
}
