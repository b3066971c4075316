// Stand-in for the Avocarrot SDK's genders.
package com.avocarrot.sdk.mediation;

public enum Gender {
    MALE, FEMALE, OTHER
}
