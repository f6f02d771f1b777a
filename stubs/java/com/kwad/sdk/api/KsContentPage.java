// Stand-in for the Kuaishou (KS) ad SDK: KsContentPage.
package com.kwad.sdk.api;

import android.support.v4.app.Fragment;

public interface KsContentPage {
    Fragment getFragment();
}
