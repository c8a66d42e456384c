/*
 * Holds member-card length limits and two registration switches, all as text that callers must
 * parse or compare; each getter turns a missing value into "".
 */
package com.ralrarix.eurofresh.models;

import java.io.Serializable;

/**
 * Reply of GetContactInfo: flat text values, no error object.
 */
public class GetContactInfo implements Serializable {

    /**
     * Arrives as text rather than a number, so callers parse it, and "" means the reply had no
     * value.
     */
    private String MemberCardMinLength;
    private String MemberCardMaxLength;
    private String AllowLinkCardRegistration;
    private String AllowNewRegistration;

    public String getMemberCardMinLength() {
        return (MemberCardMinLength != null) ? MemberCardMinLength : "";
    }

    public String getMemberCardMaxLength() {
        return (MemberCardMaxLength != null) ? MemberCardMaxLength : "";
    }

    public String getAllowLinkCardRegistration() {
        return (AllowLinkCardRegistration != null) ? AllowLinkCardRegistration : "";
    }

    public String getAllowNewRegistration() {
        return (AllowNewRegistration != null) ? AllowNewRegistration : "";
    }
}
