// Stand-in for the MoPub SDK's entry class: only probed by name.
package com.mopub.common;

public class MoPub {
}
