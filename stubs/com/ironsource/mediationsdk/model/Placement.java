// Stand-in for the IronSource SDK's Placement (an ad service, not served).
package com.ironsource.mediationsdk.model;

/**
 * Empty; the SDK's Placement carries name and reward.
 */
public class Placement {
}
