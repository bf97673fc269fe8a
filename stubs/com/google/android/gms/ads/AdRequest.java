// Stand-in for the ads library's AdRequest, which is not served here: a plain request that
// carries nothing, built through its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
