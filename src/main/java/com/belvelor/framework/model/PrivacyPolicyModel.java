/*
 * A plain holder for whether the privacy policy was shown and for its version number.
 */
package com.belvelor.framework.model;

public class PrivacyPolicyModel {

    public boolean isShowed;
    public int version;
}
