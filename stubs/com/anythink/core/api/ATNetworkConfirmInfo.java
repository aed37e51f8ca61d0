/* Stand-in for the TopOn (AnyThink) ad SDK, com.anythink: see com.adstandin.AdStandIn. */
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
