/*
 * Stand-in for Play services' API client: the handle GameHelper gives out and Games takes.
 */
package com.google.android.gms.common.api;

/**
 * Empty here, with no connect or disconnect, unlike the real client.
 */
public class GoogleApiClient {
}
