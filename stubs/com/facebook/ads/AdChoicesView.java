package com.facebook.ads;

/**
 * Stand-in for the Audience Network AdChoices view, as there is no ad server here; the app only
 * declares a field of this type.
 */
public class AdChoicesView {
}
