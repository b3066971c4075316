// Stand-in for the Avocarrot SDK's native ad handle.
package com.avocarrot.sdk.nativeassets;

public class NativeAssetsAd {
}
