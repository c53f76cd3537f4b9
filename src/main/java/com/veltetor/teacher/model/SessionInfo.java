package com.veltetor.teacher.model;

/**
 * The teacher's profile. Only name can be read back; the other fields are write-only here. All
 * strings are kept as given, and emailAvailable defaults to false.
 */
public class SessionInfo {
    private String email;
    private String name;
    private String language;
    private String organization;
    private String phone;
    private boolean emailAvailable;

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmailAvailable(boolean emailAvailable) {
        this.emailAvailable = emailAvailable;
    }
}
