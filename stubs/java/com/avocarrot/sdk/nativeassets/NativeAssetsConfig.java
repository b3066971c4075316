// Stand-in for the Avocarrot SDK's native ad options.
package com.avocarrot.sdk.nativeassets;

public class NativeAssetsConfig {
    public static class Builder {
    }
}
