// Stand-in for the Kuaishou (KS) ad SDK: KsVideoPlayConfig.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
