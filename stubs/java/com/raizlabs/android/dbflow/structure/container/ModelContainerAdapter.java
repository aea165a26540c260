// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.structure.container;

/**
 * Stands in for DBFlow 2's ModelContainerAdapter, the base of the generated X$Container classes.
 * Nothing in the app goes through it, so it declares nothing.
 */
public abstract class ModelContainerAdapter<ModelClass> {
}
