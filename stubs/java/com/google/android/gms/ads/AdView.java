package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner view, which no registry here serves; the app only names
 * it as a field type.
 */
public final class AdView {
}
