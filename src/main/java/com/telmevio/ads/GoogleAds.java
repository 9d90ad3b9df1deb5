package com.telmevio.ads;

/**
 * Held by ViewPagers for its banner ads; it has no members of its own.
 */
public class GoogleAds {
}
