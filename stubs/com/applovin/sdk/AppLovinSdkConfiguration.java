/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): the configuration the start reports. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
